// Stand-in for the app's REST server (not served): every endpoint of notes/api.md §6 on the JDK's HTTP server, catalogue from catalogue.json, state in memory, billing never pays.
package com.app.bimo.server;

import com.app.bimo.server.ServerState.Code;
import com.app.bimo.server.ServerState.Comment;
import com.app.bimo.server.ServerState.Order;
import com.app.bimo.server.ServerState.Read;
import com.app.bimo.server.ServerState.Reply;
import com.app.bimo.server.ServerState.Tip;
import com.app.bimo.server.ServerState.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The app's API server: answers {code, msg, result} (code 200 = success) on 127.0.0.1, keeps
 * accounts, codes, shelves, reading, comments, purchases and orders in a {@link ServerState}, and
 * hands out cover, avatar, icon, font and APK URLs that point back at itself.
 */
public class ApiServer {

    /** Secret of the share-reward sign (notes/api.md §4); the app's Constant.sign holds the same. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String PAY_SECRET = "stand-in-pay-key";
    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHARE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    // ---- catalogue (catalogue.json) ----

    static class Catalogue {
        List<Category> categories;
        List<Book> books;
        List<Module> modules;
        List<String> choiceness;
        List<Banner> banners;
        List<Hot> hotSearch;
        List<Find> discovery;
        List<Font> fonts;
        List<PayWay> payWays;
        List<Pack> recharge;
        List<Pack> vip;
        List<String> rewardItems;
        List<Discount> discounts;
        Version version;
        int shareReward;
        int newUserCoins;
        Map<String, String> pages;
    }

    static class Category {
        String categoryid, categoryName;
        int channel;
    }

    static class Book {
        String novelid, novelName, authorid, authorName, summary, wordPrice, createTime;
        List<String> categoryids;
        int isComplete, isVip, promotionType, hot;
        List<Chapter> chapters;
    }

    static class Chapter {
        String chapterid, title, time, text;
        int free, price;
    }

    static class Module {
        String moduleid, moduleName, description;
        int tag, channel, showType, isShowMore, promotionType;
        List<String> novelids;
    }

    static class Banner {
        int position, redirectType;
        String redirectPath;
    }

    static class Hot {
        String novelid;
        int isTop;
    }

    static class Find {
        int channel;
        String novelid, title, description;
    }

    static class Font {
        String id, file;
    }

    static class PayWay {
        String payid, payName, payKey, appid, partnerid;
    }

    static class Pack {
        String rechargeid, title, subtitle;
        double price;
        int coins, bonus, isFirst, isHot, days, superscript;
        List<String> payids;
    }

    static class Discount {
        int num;
        double discount;
        String discountName;
    }

    static class Version {
        int type;
        String version, remark;
    }

    /** A business error: answered as HTTP 200 with this code, or HTTP 401 for code 401. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: verb, path segments, query and form fields, headers, body. */
    static class Req {
        String method;
        String[] seg;
        final Map<String, String> params = new HashMap<>();
        HttpExchange ex;
        byte[] body;
        User user;
        String[] vars = new String[2];

        String p(String name) {
            return params.get(name);
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** True when the verb matches and each segment equals the pattern's ("*" captures). */
        boolean is(String verb, String pattern) {
            String[] ps = pattern.split("/");
            if (!method.equals(verb) || ps.length != seg.length) {
                return false;
            }
            int v = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].equals("*")) {
                    vars[v++] = seg[i];
                } else if (!ps[i].equals(seg[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalogue cat;
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Chapter> chapters = new HashMap<>();
    private final Map<String, Book> bookOfChapter = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private java.awt.Font fallback;
    private final SecureRandom random = new SecureRandom();
    private final ServerState state = new ServerState(this);
    private final String baseUrl;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IOException("catalogue.json is not on the class path");
            }
            cat = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
        }
        for (Book b : cat.books) {
            books.put(b.novelid, b);
            for (Chapter c : b.chapters) {
                chapters.put(c.chapterid, c);
                bookOfChapter.put(c.chapterid, b);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts the server on 127.0.0.1 at port (0 = a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            s.log("API server listening at " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The server's state; tests reach the test-only members from here. */
    public ServerState state() {
        return state;
    }

    /**
     * TEST ONLY: publishes another client version record (update type and version), as an
     * operator would. Nothing in the app or the server calls it.
     */
    public void setVersion(int type, String version) {
        synchronized (state) {
            cat.version.type = type;
            cat.version.version = version;
        }
    }

    /** The SMS code last sent to this mobile, as printed in the log. */
    public String smsCode(String mobile) {
        return state.smsCode(mobile);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    void log(String line) {
        System.out.println("[api] " + line);
    }

    String display(long ms) {
        return DISPLAY.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            r.seg = path.split("/");
            for (int i = 0; i < r.seg.length; i++) {
                r.seg[i] = URLDecoder.decode(r.seg[i], "UTF-8");
            }
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = r.header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            if (r.method.equals("GET") && serveFile(ex, r.seg)) {
                return;
            }
            int status = 200;
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Object result;
                synchronized (state) {
                    String token = r.header("client-token");
                    r.user = token.isEmpty() ? null : state.tokens.get(token);
                    result = route(r);
                }
                env.put("code", 200);
                env.put("msg", "");
                env.put("result", result);
            } catch (ApiError e) {
                status = e.code == 401 || e.code == 404 ? e.code : 200;
                env.put("code", e.code);
                env.put("msg", e.getMessage());
            }
            log(r.method + " " + ex.getRequestURI() + " -> " + env.get("code")
                    + (status == 200 && env.containsKey("result") ? "" : " " + env.get("msg") + " " + r.params));
            send(ex, status, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "application/json;charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Images, fonts, the update APK and web pages: plain files outside the envelope. */
    private boolean serveFile(HttpExchange ex, String[] seg) throws IOException {
        if (seg.length == 3 && seg[0].equals("img")) {
            Object[] upload;
            synchronized (state) {
                upload = state.uploads.get(seg[1] + "/" + seg[2]);
            }
            if (upload != null) {
                send(ex, 200, (String) upload[0], (byte[]) upload[1]);
            } else {
                send(ex, 200, "image/png", placeholder(seg[1], seg[2]));
            }
            return true;
        }
        if (seg.length == 2 && seg[0].equals("font")) {
            for (Font f : cat.fonts) {
                if (f.id.equals(seg[1])) {
                    send(ex, 200, "font/ttf", fontBytes(f));
                    return true;
                }
            }
        }
        if (seg.length == 2 && seg[0].equals("download") && seg[1].equals(apkName())) {
            send(ex, 200, "application/vnd.android.package-archive", apkBytes());
            return true;
        }
        if (seg.length == 2 && seg[0].equals("web") && cat.pages.containsKey(seg[1])) {
            send(ex, 200, "text/html;charset=utf-8", cat.pages.get(seg[1]).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (seg.length >= 2 && Arrays.asList("img", "font", "download", "web").contains(seg[0])) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    /**
     * A solid PNG whose colour comes from its name, so different covers and icons look different. Where the
     * picture is a control's only face (category tiles, banners, font images) it carries its word from the
     * catalogue, in the Android fallback font on the class path (the font's own face for a font's name); without
     * that font it stays a plain fill. A font's image is its name in grey, or in the app's green when selected.
     */
    private byte[] placeholder(String kind, String name) {
        return images.computeIfAbsent(kind + "/" + name, key -> {
            boolean font = kind.equals("font");
            int w = kind.equals("banner") ? 320 : kind.equals("cover") || kind.equals("category") ? 90 : font ? 120 : 48;
            int h = kind.equals("banner") ? 120 : kind.equals("cover") || kind.equals("category") ? 120 : 48;
            BufferedImage img = new BufferedImage(w, h, font ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            int rgb = !font ? Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f)
                    : name.endsWith("-selected.png") ? 0xFF00BC7E : 0xFF757B8A;
            String word = word(kind, name.substring(0, name.length() - ".png".length()));
            java.awt.Font face = word == null ? null : face(kind, word);
            if (face == null) {
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
            } else {
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(new Color(rgb));
                if (!font) {
                    g.fillRect(0, 0, w, h);
                    g.setColor(Color.WHITE);
                }
                g.setFont(face.deriveFont(Math.min(24f, h * 0.375f)));
                FontMetrics m = g.getFontMetrics();
                g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
                g.dispose();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** The word a picture carries: a category's name, the name of the book or page a banner opens, a font's name. */
    private String word(String kind, String id) {
        if (kind.equals("category")) {
            for (Category c : cat.categories) {
                if (c.categoryid.equals(id)) {
                    return c.categoryName;
                }
            }
        } else if (kind.equals("banner") && id.matches("\\d+") && Integer.parseInt(id) <= cat.banners.size()) {
            Banner b = cat.banners.get(Integer.parseInt(id) - 1);
            if (b.redirectType == 1) {
                Book book = books.get(b.redirectPath.substring(b.redirectPath.indexOf('=') + 1));
                return book == null ? null : book.novelName;
            }
            String page = cat.pages.get(b.redirectPath.substring(b.redirectPath.lastIndexOf('/') + 1));
            java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(page == null ? "" : page);
            return title.find() ? title.group(1) : null;
        } else if (kind.equals("font") && id.contains("-")) {
            String fontId = id.substring(0, id.lastIndexOf('-'));
            return fontId.contains(".") ? fontId.substring(0, fontId.lastIndexOf('.')) : fontId;
        }
        return null;
    }

    private java.awt.Font face(String kind, String word) {
        java.awt.Font face = fallback;
        try {
            if (kind.equals("font")) {
                for (Font f : cat.fonts) {
                    if (f.id.startsWith(word + ".")) {
                        face = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new java.io.ByteArrayInputStream(fontBytes(f)));
                    }
                }
            } else if (face == null) {
                try (InputStream in = ApiServer.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
                    face = fallback = in == null ? null : java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
                }
            }
        } catch (IOException | java.awt.FontFormatException e) {
            return null;
        }
        return face != null && face.canDisplayUpTo(word) == -1 ? face : null;
    }

    private byte[] fontBytes(Font f) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(f.file)) {
            if (in == null) {
                throw new IOException("font file missing: " + f.file);
            }
            return in.readAllBytes();
        }
    }

    /** The update download: a small archive that names the version (no real APK exists). */
    private byte[] apkBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(apkName().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private String apkName() {
        synchronized (state) {
            return "reader-" + cat.version.version + ".apk";
        }
    }

    // ---- routes ----

    private Object route(Req r) {
        // Account and session
        if (r.is("POST", "account/login")) return login(r);
        if (r.is("GET", "account/info")) return userJson(need(r));
        if (r.is("GET", "code")) return sendCode(r);
        if (r.is("POST", "account/mobile")) return mobileLogin(r);
        if (r.is("GET", "account/like")) return likes(r);
        if (r.is("POST", "account/like")) return setLikes(r);
        if (r.is("PATCH", "account")) return rename(r);
        if (r.is("POST", "account/avatar")) return avatar(r);
        if (r.is("POST", "account/bind")) return bind(r);
        if (r.is("POST", "account/unbind")) return unbind(r);
        if (r.is("POST", "account/bind/mobile")) return bindMobile(r);
        if (r.is("GET", "sign/web")) return map("sign", md5(need(r).uuid + System.currentTimeMillis() / 1000 + SIGN_SECRET));
        if (r.is("GET", "client/version")) return version(r);
        // Shelf, history, search, discovery, share
        if (r.is("GET", "bookshelf")) return shelf(r);
        if (r.is("POST", "bookshelf")) return addShelf(r);
        if (r.is("DELETE", "bookshelf")) return delShelf(r);
        if (r.is("GET", "account/novel/read")) return history(r);
        if (r.is("DELETE", "account/novel/read")) {
            need(r).reads.clear();
            return map();
        }
        if (r.is("GET", "hot/search")) return hotSearch(r);
        if (r.is("GET", "search")) return search(r);
        if (r.is("GET", "week/readtime")) return map("readTime", weekSeconds(need(r)), "bookCoin", r.user.bookCoin);
        if (r.is("GET", "discovery")) return discovery(r);
        if (r.is("POST", "share/reward")) return shareReward(r);
        // Store
        if (r.is("GET", "module")) return modules(r);
        if (r.is("GET", "module/choiceness")) return page(bookList(cat.choiceness, r), r, 20);
        if (r.is("GET", "module/free")) return free(r);
        if (r.is("GET", "module/*")) return moduleBooks(r);
        if (r.is("GET", "banner")) return banners(r);
        if (r.is("GET", "novel/category")) return categories(r);
        if (r.is("GET", "novel")) return filter(r);
        // Literal novel/... routes before novel/{novelid}/...
        if (r.is("GET", "novel/chapter/discounts")) return map("bookCoin", r.user == null ? 0 : r.user.bookCoin, "discounts", cat.discounts);
        if (r.is("GET", "novel/comment/*/reply")) return replies(comment(r.vars[0]));
        if (r.is("POST", "novel/comment/*/reply")) return reply(r);
        if (r.is("PUT", "novel/comment/*")) return laud(r);
        if (r.is("GET", "novel/*")) return detail(r, book(r.vars[0]));
        if (r.is("GET", "novel/*/recommend")) return recommend(book(r.vars[0]));
        if (r.is("GET", "novel/*/chapters")) return chapterList(r, book(r.vars[0]));
        if (r.is("POST", "novel/*/chapters")) return buyMore(r, book(r.vars[0]));
        if (r.is("GET", "novel/*/chapter")) return chapterTexts(r, book(r.vars[0]));
        if (r.is("POST", "novel/*/chapter/*")) return buyOne(r, book(r.vars[0]));
        if (r.is("GET", "novel/*/comment")) return commentList(r, book(r.vars[0]));
        if (r.is("POST", "novel/*/comment")) return sendComment(r, book(r.vars[0]));
        if (r.is("GET", "novel/*/reward")) return rewardInfo(book(r.vars[0]));
        if (r.is("POST", "novel/*/reward")) return reward(r, book(r.vars[0]));
        // Fonts, payments, records
        if (r.is("GET", "font")) return fonts();
        if (r.is("GET", "pay/way")) return payWays();
        if (r.is("GET", "account/recharge")) return rechargePacks(r);
        if (r.is("GET", "account/vip")) return vipPacks();
        if (r.is("POST", "recharge/*")) return createOrder(r);
        if (r.is("GET", "account/recharge/log")) return page(need(r).rechargeLog, r, 50);
        if (r.is("GET", "account/novel/buy")) return page(need(r).buyLog, r, 50);
        // Reading statistics
        if (r.is("POST", "leave/read")) return leaveRead(r);
        if (r.is("POST", "read/time")) {
            // The days it reports are the leave/read sessions already counted.
            need(r);
            return map();
        }
        throw new ApiError(404, "接口不存在");
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static User need(Req r) {
        if (r.user == null) {
            throw new ApiError(401, "请登录");
        }
        return r.user;
    }

    private static String required(Req r, String name) {
        String v = r.p(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v.trim();
    }

    private static int intParam(Req r, String name, int dflt) {
        String v = r.p(name);
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误 " + name);
        }
    }

    private static <T> List<T> page(List<T> all, Req r, int dfltSize) {
        int page = Math.max(1, intParam(r, "page", 1));
        int size = Math.max(1, intParam(r, "pagesize", dfltSize));
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String url(String path) {
        return baseUrl + path;
    }

    private String cover(Book b) {
        return url("img/cover/" + b.novelid + ".png");
    }

    private Book book(String novelid) {
        Book b = books.get(novelid);
        if (b == null) {
            throw new ApiError(400, "书籍不存在");
        }
        return b;
    }

    private Comment comment(String id) {
        Comment c = state.comments.get(id);
        if (c == null) {
            throw new ApiError(400, "评论不存在");
        }
        return c;
    }

    private static long parseTime(String display) {
        return LocalDateTime.parse(display, DISPLAY).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Limited-free promotions run until next Monday 00:00, server time. */
    private static long freeEnds() {
        return LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long restTime(Book b) {
        return b.promotionType == 1 ? Math.max(0, (freeEnds() - System.currentTimeMillis()) / 1000) : 0;
    }

    private static boolean canRead(User u, Book b, Chapter c) {
        return c.free == 1 || b.promotionType == 1
                || (u != null && (u.bought.contains(c.chapterid) || (b.isVip == 1 && u.isVip())));
    }

    private static int wordCount(String text) {
        return text.replaceAll("\\s", "").length();
    }

    private static int bookWords(Book b) {
        int n = 0;
        for (Chapter c : b.chapters) {
            n += wordCount(c.text);
        }
        return n;
    }

    private List<Map<String, Object>> classes(Book b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : b.categoryids) {
            for (Category c : cat.categories) {
                if (c.categoryid.equals(id)) {
                    list.add(map("classid", c.categoryid, "className", c.categoryName));
                }
            }
        }
        return list;
    }

    private int channelOf(Book b) {
        for (Category c : cat.categories) {
            if (b.categoryids.contains(c.categoryid)) {
                return c.channel;
            }
        }
        return 1;
    }

    /** BookData / SearchData of the catalogue (no per-user fields). */
    private Map<String, Object> bookJson(Book b) {
        return map("novelid", b.novelid, "cover", cover(b), "novelName", b.novelName, "authorName", b.authorName,
                "summary", b.summary, "promotionType", b.promotionType, "isComplete", b.isComplete, "isVip", b.isVip,
                "categoryNames", classes(b), "ext", map("restTime", restTime(b)));
    }

    private List<Map<String, Object>> bookList(List<String> ids, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Book b = books.get(id);
            if (b != null) {
                list.add(bookJson(b));
            }
        }
        return list;
    }

    private Map<String, Object> chapterJson(User u, Book b, Chapter c, boolean withContent) {
        int can = canRead(u, b, c) ? 1 : 0;
        return map("chapterid", c.chapterid, "chapterTitle", c.title, "chapterName", "第" + number(b, c) + "章",
                "chapterNumber", number(b, c), "decTime", c.time, "bookCoin", c.price, "wordNum", wordCount(c.text),
                "canRead", can, "canDownload", can, "isFree", c.free, "content", withContent && can == 1 ? c.text : null);
    }

    private static int number(Book b, Chapter c) {
        return b.chapters.indexOf(c) + 1;
    }

    private Map<String, Object> userJson(User u) {
        return map("uuid", u.uuid, "nickname", u.nickname, "avatar", u.avatar, "mobile", u.mobile,
                "channel", u.channel, "isVip", u.isVip() ? 1 : 0,
                "vipTips", u.isVip() ? "VIP有效期至" + display(u.vipUntil).substring(0, 10) : "",
                "bookCoin", u.bookCoin, "qq", u.binds.containsKey(2) ? 1 : 0,
                "wechat", u.binds.containsKey(3) ? 1 : 0, "weibo", u.binds.containsKey(1) ? 1 : 0);
    }

    // ---- account ----

    private String token(User u) {
        String t = md5(u.uuid + random.nextLong() + System.nanoTime());
        state.tokens.put(t, u);
        return t;
    }

    private User newUser(String nickname, String avatar) {
        User u = new User();
        u.uuid = String.valueOf(state.nextUser++);
        u.nickname = nickname == null || nickname.isEmpty() ? "书友" + u.uuid : nickname;
        u.avatar = avatar == null || avatar.isEmpty() ? url("img/avatar/default.png") : avatar;
        u.bookCoin = cat.newUserCoins;
        state.users.put(u.uuid, u);
        log("new user " + u.uuid);
        return u;
    }

    private static String thirdKey(Req r, int type) {
        String unionid = r.p("unionid");
        return type + ":" + (type == 3 && unionid != null && !unionid.isEmpty() ? unionid : required(r, "openid"));
    }

    private static int loginType(Req r) {
        int type = intParam(r, "type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(400, "不支持的登录方式");
        }
        return type;
    }

    private Object login(Req r) {
        int type = loginType(r);
        String key = thirdKey(r, type);
        User u = state.byThirdParty.get(key);
        int isRegister = 0;
        if (u == null) {
            u = newUser(r.p("nickname"), r.p("avatar"));
            u.sex = intParam(r, "sex", 3);
            u.binds.put(type, key);
            state.byThirdParty.put(key, u);
            isRegister = 1;
        }
        return map("token", token(u), "isRegister", isRegister);
    }

    private static String mobile(Req r) {
        String m = required(r, "mobile");
        if (!m.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return m;
    }

    private Object sendCode(Req r) {
        String m = mobile(r);
        int type = intParam(r, "type", 0);
        if (type != 1 && type != 2) {
            throw new ApiError(400, "参数错误 type");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(m + "#" + type, new Code(code, System.currentTimeMillis() + 10 * 60000L));
        state.lastCode.put(m, code);
        log("SMS code for " + m + " (type " + type + "): " + code);
        return map();
    }

    private void checkCode(Req r, String m, int type) {
        Code c = state.codes.get(m + "#" + type);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(required(r, "code"))) {
            throw new ApiError(400, "验证码错误");
        }
        state.codes.remove(m + "#" + type);
    }

    private Object mobileLogin(Req r) {
        String m = mobile(r);
        checkCode(r, m, 1);
        User u = state.byMobile.get(m);
        int isRegister = 0;
        if (u == null) {
            u = newUser(null, null);
            u.mobile = m;
            state.byMobile.put(m, u);
            isRegister = 1;
        }
        return map("token", token(u), "isRegister", isRegister);
    }

    private static int channel(Req r, int dflt) {
        int ch = intParam(r, "channel", dflt);
        if (ch != 1 && ch != 2) {
            throw new ApiError(400, "参数错误 channel");
        }
        return ch;
    }

    private Object likes(Req r) {
        User u = need(r);
        int ch = channel(r, u.channel);
        Set<String> liked = u.likes.getOrDefault(ch, Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : cat.categories) {
            if (c.channel == ch) {
                list.add(map("categoryid", c.categoryid, "categoryName", c.categoryName, "islike", liked.contains(c.categoryid) ? 1 : 0));
            }
        }
        return list;
    }

    private Object setLikes(Req r) {
        User u = need(r);
        int ch = channel(r, 0);
        Set<String> ids = new HashSet<>();
        String raw = r.p("categoryids");
        for (String id : raw == null ? new String[0] : raw.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            boolean known = false;
            for (Category c : cat.categories) {
                known |= c.channel == ch && c.categoryid.equals(id.trim());
            }
            if (!known) {
                throw new ApiError(400, "分类不存在");
            }
            ids.add(id.trim());
        }
        u.channel = ch;
        u.likes.put(ch, ids);
        return map();
    }

    private Object rename(Req r) {
        User u = need(r);
        String name = required(r, "nickname");
        if (name.length() > 15) {
            throw new ApiError(400, "昵称不能超过15个字");
        }
        u.nickname = name;
        return name;
    }

    /** Stores the multipart part "avatar" and returns where it is served. */
    private Object avatar(Req r) {
        User u = need(r);
        String type = r.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "请选择图片");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"avatar\"")) {
                continue;
            }
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            boolean png = data.startsWith("\u0089PNG");
            String name = u.uuid + "-" + state.nextId++ + (png ? ".png" : ".jpg");
            state.uploads.put("avatar/" + name, new Object[]{png ? "image/png" : "image/jpeg", data.getBytes(StandardCharsets.ISO_8859_1)});
            u.avatar = url("img/avatar/" + name);
            return map("avatar", u.avatar);
        }
        throw new ApiError(400, "请选择图片");
    }

    private Object bind(Req r) {
        User u = need(r);
        int type = loginType(r);
        String key = thirdKey(r, type);
        User other = state.byThirdParty.get(key);
        if (other != null && other != u) {
            throw new ApiError(400, "该账号已绑定其他用户");
        }
        String old = u.binds.put(type, key);
        if (old != null) {
            state.byThirdParty.remove(old);
        }
        state.byThirdParty.put(key, u);
        return map();
    }

    private Object unbind(Req r) {
        User u = need(r);
        int type = intParam(r, "type", 0);
        boolean bound = type == 4 ? !u.mobile.isEmpty() : u.binds.containsKey(type);
        if (!bound) {
            throw new ApiError(400, "未绑定该账号");
        }
        if (u.binds.size() + (u.mobile.isEmpty() ? 0 : 1) <= 1) {
            throw new ApiError(400, "至少保留一种登录方式");
        }
        if (type == 4) {
            state.byMobile.remove(u.mobile);
            u.mobile = "";
        } else {
            state.byThirdParty.remove(u.binds.remove(type));
        }
        return map();
    }

    private Object bindMobile(Req r) {
        User u = need(r);
        String m = mobile(r);
        checkCode(r, m, 2);
        User other = state.byMobile.get(m);
        if (other != null && other != u) {
            throw new ApiError(400, "该手机号已绑定其他账号");
        }
        state.byMobile.remove(u.mobile);
        u.mobile = m;
        state.byMobile.put(m, u);
        return map();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingInt(String s) {
        String d = s.replaceAll("^(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Object version(Req r) {
        Version v = cat.version;
        String client = r.header("client-version");
        int upgrade = client.isEmpty() || compareVersions(v.version, client) > 0 ? 1 : 0;
        return map("type", v.type, "version", v.version, "remark", v.remark, "url", url("download/" + apkName()), "isUpgrade", upgrade);
    }

    // ---- shelf, history, search, discovery, share ----

    private Object shelf(Req r) {
        User u = need(r);
        List<String> ids = new ArrayList<>(u.shelf.keySet());
        ids.sort(Comparator.comparingLong((String id) -> touched(u, id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Book b = books.get(id);
            Map<String, Object> m = bookJson(b);
            Read read = u.reads.get(id);
            Chapter at = read == null ? b.chapters.get(0) : chapters.get(read.chapterid);
            int updates = 0;
            if (read != null) {
                for (Chapter c : b.chapters) {
                    updates += parseTime(c.time) > read.time ? 1 : 0;
                }
            }
            m.put("lastReadTime", read == null ? "0" : String.valueOf(read.time / 1000));
            m.put("updateChapterNum", updates);
            m.put("lastChapterNumber", number(b, at));
            m.put("lastChapterName", String.valueOf(number(b, at)));
            m.put("lastChapterTitle", at.title);
            m.put("lastChapterid", at.chapterid);
            list.add(m);
        }
        return page(list, r, 20);
    }

    private static long touched(User u, String novelid) {
        Read read = u.reads.get(novelid);
        return Math.max(u.shelf.get(novelid), read == null ? 0 : read.time);
    }

    private Object addShelf(Req r) {
        User u = need(r);
        Book b = book(required(r, "novelid"));
        u.shelf.putIfAbsent(b.novelid, System.currentTimeMillis());
        return map();
    }

    private Object delShelf(Req r) {
        User u = need(r);
        for (String id : required(r, "novelid").split(",")) {
            u.shelf.remove(id.trim());
        }
        return map();
    }

    private Object history(Req r) {
        User u = need(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Read> e : u.reads.entrySet()) {
            Book b = books.get(e.getKey());
            Chapter c = chapters.get(e.getValue().chapterid);
            Map<String, Object> m = bookJson(b);
            m.put("lastReadTime", display(e.getValue().time));
            m.put("lastChapterid", c.chapterid);
            m.put("lastChapterTitle", c.title);
            m.put("lastChapterNumber", number(b, c));
            list.add(0, m);
        }
        return page(list, r, 20);
    }

    private Object hotSearch(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Hot h : cat.hotSearch) {
            Map<String, Object> m = bookJson(book(h.novelid));
            m.put("isTop", h.isTop);
            list.add(m);
        }
        return list;
    }

    private Object search(Req r) {
        String key = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase();
        List<Map<String, Object>> list = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Book b : books.values()) {
                if (b.novelName.toLowerCase().contains(key) || b.authorName.toLowerCase().contains(key)) {
                    list.add(bookJson(b));
                }
            }
        }
        return page(list, r, 20);
    }

    private void addReadSeconds(User u, String seconds) {
        if (seconds != null && seconds.matches("\\d{1,9}")) {
            u.readTimes.add(new long[]{System.currentTimeMillis(), Long.parseLong(seconds)});
        }
    }

    private static long weekSeconds(User u) {
        long monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long sum = 0;
        for (long[] t : u.readTimes) {
            sum += t[0] >= monday ? t[1] : 0;
        }
        return sum;
    }

    private Object discovery(Req r) {
        int ch = channel(r, 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Find f : cat.discovery) {
            if (f.channel == ch) {
                list.add(map("novelid", f.novelid, "cover", cover(book(f.novelid)), "title", f.title, "description", f.description));
            }
        }
        return page(list, r, 10);
    }

    private Object shareReward(Req r) {
        User u = need(r);
        int type = intParam(r, "type", 0);
        String time = required(r, "shareTime");
        if (type < 1 || type > 5) {
            throw new ApiError(400, "参数错误 type");
        }
        try {
            LocalDateTime.parse(time, SHARE_TIME);
        } catch (RuntimeException e) {
            throw new ApiError(400, "参数错误 shareTime");
        }
        if (!md5(type + time + r.header("client-device") + SIGN_SECRET).equals(required(r, "sign"))) {
            throw new ApiError(400, "签名错误");
        }
        String today = LocalDate.now().toString();
        int coins = today.equals(u.lastShareDay) ? 0 : cat.shareReward;
        u.lastShareDay = today;
        u.bookCoin += coins;
        return map("bookCoin", coins, "readTime", 0);
    }

    // ---- store ----

    private Object modules(Req r) {
        int ch = channel(r, 1);
        int tag = intParam(r, "tag", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Module m : cat.modules) {
            if (m.tag == tag && (m.channel == 0 || m.channel == ch)) {
                long rest = m.promotionType == 1 ? Math.max(0, (freeEnds() - System.currentTimeMillis()) / 1000) : 0;
                list.add(map("moduleid", m.moduleid, "moduleName", m.moduleName, "description", m.description,
                        "showType", m.showType, "promotionType", m.promotionType, "ext", map("restTime", rest),
                        "novelList", bookList(m.novelids, r), "isShowMore", m.isShowMore));
            }
        }
        return list;
    }

    private Object moduleBooks(Req r) {
        for (Module m : cat.modules) {
            if (m.moduleid.equals(r.vars[0])) {
                return page(bookList(m.novelids, r), r, 50);
            }
        }
        throw new ApiError(400, "模块不存在");
    }

    private Object free(Req r) {
        List<String> ids = new ArrayList<>();
        for (Book b : books.values()) {
            if (b.promotionType == 1) {
                ids.add(b.novelid);
            }
        }
        return map("restTime", Math.max(0, (freeEnds() - System.currentTimeMillis()) / 1000), "novelList", bookList(ids, r));
    }

    private Object banners(Req r) {
        int pos = intParam(r, "position", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        int i = 0;
        for (Banner b : cat.banners) {
            i++;
            if (b.position == pos) {
                String path = b.redirectType == 2 ? url(b.redirectPath) : b.redirectPath;
                list.add(map("imgurl", url("img/banner/" + i + ".png"), "redirectType", b.redirectType, "redirectPath", path));
            }
        }
        return list;
    }

    private Object categories(Req r) {
        int ch = channel(r, 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : cat.categories) {
            if (c.channel == ch) {
                list.add(map("categoryid", c.categoryid, "categoryName", c.categoryName, "cover", url("img/category/" + c.categoryid + ".png")));
            }
        }
        return list;
    }

    /** GET novel: category, isFree (as the app sends it: 1 收费 = some chapter paid, 0 免费 = all free), isComplete, wordNum ("min,max" or "min"), sort 1 hot / 2 updated / 3 new / 4 score. */
    private Object filter(Req r) {
        String category = r.p("categoryid");
        int isFree = intParam(r, "isFree", -1), isComplete = intParam(r, "isComplete", -1);
        long min = 0, max = Long.MAX_VALUE;
        String words = r.p("wordNum");
        if (words != null && !words.isEmpty()) {
            String[] mm = words.split(",");
            try {
                min = Long.parseLong(mm[0].trim());
                max = mm.length > 1 ? Long.parseLong(mm[1].trim()) : max;
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误 wordNum");
            }
        }
        List<Book> hits = new ArrayList<>();
        for (Book b : books.values()) {
            int words0 = bookWords(b);
            if ((category == null || category.isEmpty() || b.categoryids.contains(category))
                    && (isFree < 0 || isFree(b) != isFree) && (isComplete < 0 || b.isComplete == isComplete)
                    && words0 >= min && words0 < max) {
                hits.add(b);
            }
        }
        int sort = intParam(r, "sort", 1);
        Comparator<Book> order = sort == 2 ? Comparator.comparingLong(b -> parseTime(b.chapters.get(b.chapters.size() - 1).time))
                : sort == 3 ? Comparator.comparingLong(b -> parseTime(b.createTime))
                : sort == 4 ? Comparator.comparingDouble(this::stars)
                : Comparator.comparingInt(b -> b.hot + shelfCount(b));
        hits.sort(order.reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Book b : hits) {
            list.add(bookJson(b));
        }
        return page(list, r, 50);
    }

    private static int isFree(Book b) {
        for (Chapter c : b.chapters) {
            if (c.free == 0) {
                return 0;
            }
        }
        return 1;
    }

    private int shelfCount(Book b) {
        int n = 0;
        for (User u : state.users.values()) {
            n += u.shelf.containsKey(b.novelid) ? 1 : 0;
        }
        return n;
    }

    // ---- book, chapters, purchases ----

    private List<Comment> commentsOf(Book b) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : state.comments.values()) {
            if (c.novelid.equals(b.novelid)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** Average of the scored reviews, 0..10. */
    private double stars(Book b) {
        int n = 0, sum = 0;
        for (Comment c : commentsOf(b)) {
            if (c.isFirst == 1) {
                n++;
                sum += c.score;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    private Object detail(Req r, Book b) {
        List<Comment> all = commentsOf(b);
        int scored = 0;
        boolean commented = false;
        for (Comment c : all) {
            scored += c.isFirst;
            commented |= r.user != null && c.user == r.user;
        }
        int words = bookWords(b);
        double avg = stars(b);
        return map("novelid", b.novelid, "novelName", b.novelName, "cover", cover(b), "summary", b.summary,
                "authorid", b.authorid, "authorName", b.authorName,
                "wordNum", words >= 10000 ? String.format("%.1f万字", words / 10000.0) : words + "字",
                "wordPrice", b.wordPrice, "isComplete", b.isComplete, "isVip", b.isVip, "lengthType", 1,
                "promotionType", b.promotionType, "ext", map("restTime", restTime(b)), "categoryNames", classes(b),
                "scoreNum", scored, "commentNum", all.size(), "averageScore", String.format("%.1f", avg),
                "lastChapter", chapterJson(r.user, b, b.chapters.get(b.chapters.size() - 1), false),
                "inBookshelf", r.user != null && r.user.shelf.containsKey(b.novelid) ? 1 : 0,
                "hadComment", commented ? 1 : 0, "explain", map(), "starNum", (float) (avg / 2), "isFree", isFree(b));
    }

    private Object recommend(Book b) {
        List<Book> same = new ArrayList<>();
        for (Book o : books.values()) {
            if (o != b && channelOf(o) == channelOf(b)) {
                same.add(o);
            }
        }
        Collections.shuffle(same, random);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Book o : same.subList(0, Math.min(3, same.size()))) {
            list.add(bookJson(o));
        }
        return map("showChange", same.size() > 3 ? 1 : 0, "list", list);
    }

    private Object chapterList(Req r, Book b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chapter c : b.chapters) {
            list.add(chapterJson(r.user, b, c, false));
        }
        return list;
    }

    private List<Chapter> listed(Req r, Book b, String field) {
        List<Chapter> list = new ArrayList<>();
        for (String id : required(r, field).split(",")) {
            Chapter c = chapters.get(id.trim());
            if (c == null || bookOfChapter.get(c.chapterid) != b) {
                throw new ApiError(400, "章节不存在");
            }
            list.add(c);
        }
        return list;
    }

    /** The text of the asked chapters (locked ones come without content); reading the first one is remembered. */
    private Object chapterTexts(Req r, Book b) {
        List<Chapter> asked = listed(r, b, "chapterids");
        if (r.user != null) {
            r.user.reads.remove(b.novelid);
            r.user.reads.put(b.novelid, new Read(asked.get(0).chapterid, System.currentTimeMillis()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chapter c : asked) {
            list.add(chapterJson(r.user, b, c, true));
        }
        return list;
    }

    private void charge(User u, Book b, int cost, String description, int count) {
        if (u.bookCoin < cost) {
            throw new ApiError(400, "墨点不足，请先充值");
        }
        u.bookCoin -= cost;
        u.buyLog.add(0, map("novelName", b.novelName, "cover", cover(b), "description", description,
                "orderPrice", cost, "createTime", display(System.currentTimeMillis()), "buyNum", count));
    }

    private Object buyOne(Req r, Book b) {
        User u = need(r);
        Chapter c = chapters.get(r.vars[1]);
        if (c == null || bookOfChapter.get(c.chapterid) != b) {
            throw new ApiError(400, "章节不存在");
        }
        int cost = canRead(u, b, c) ? 0 : c.price;
        if (cost > 0) {
            charge(u, b, cost, "第" + number(b, c) + "章 " + c.title, 1);
            u.bought.add(c.chapterid);
        }
        Map<String, Object> m = chapterJson(u, b, c, true);
        m.put("bookCoin", cost);
        return m;
    }

    /** Buys every locked chapter of the list at the discount tier for their number; returns them all with text. */
    private Object buyMore(Req r, Book b) {
        User u = need(r);
        List<Chapter> asked = listed(r, b, "chapterids");
        List<Chapter> paid = new ArrayList<>();
        int sum = 0;
        for (Chapter c : asked) {
            if (!canRead(u, b, c) && !paid.contains(c)) {
                paid.add(c);
                sum += c.price;
            }
        }
        double factor = 1;
        for (Discount d : cat.discounts) {
            factor = paid.size() >= d.num ? d.discount : factor;
        }
        if (!paid.isEmpty()) {
            charge(u, b, (int) (sum * factor), "购买" + paid.size() + "章", paid.size());
            for (Chapter c : paid) {
                u.bought.add(c.chapterid);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chapter c : asked) {
            list.add(chapterJson(u, b, c, true));
        }
        return list;
    }

    // ---- comments, replies, likes, tips ----

    private Map<String, Object> replyJson(Reply p) {
        return map("replyid", p.replyid, "nickname", p.user.nickname, "replyNickname", p.replyNickname, "content", p.content);
    }

    private List<Map<String, Object>> replies(Comment c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reply p : c.replies) {
            list.add(0, replyJson(p));
        }
        return list;
    }

    private Map<String, Object> commentJson(User viewer, Comment c) {
        List<Map<String, Object>> preview = replies(c);
        return map("commentid", c.commentid, "userid", c.user.uuid, "nickname", c.user.nickname, "avatar", c.user.avatar,
                "isVip", c.user.isVip() ? 1 : 0, "isFirst", c.isFirst, "score", c.score, "content", c.content,
                "createTime", display(c.time), "laudNum", c.lauds.size(), "replyNum", c.replies.size(),
                "hadLaud", viewer != null && c.lauds.contains(viewer.uuid) ? 1 : 0,
                "replyList", preview.subList(0, Math.min(3, preview.size())));
    }

    private Object commentList(Req r, Book b) {
        List<Comment> all = commentsOf(b);
        int from = 0;
        String last = r.p("lastid");
        if (last != null && !last.isEmpty()) {
            from = all.indexOf(comment(last)) + 1;
        }
        int size = Math.max(1, intParam(r, "pagesize", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size))) {
            list.add(commentJson(r.user, c));
        }
        return list;
    }

    private static User needMobile(Req r) {
        User u = need(r);
        if (u.mobile.isEmpty()) {
            throw new ApiError(400, "请先绑定手机号");
        }
        return u;
    }

    private Object sendComment(Req r, Book b) {
        User u = needMobile(r);
        String content = required(r, "content");
        if (content.length() < 5 || content.length() > 500) {
            throw new ApiError(400, "评论内容需在5到500字之间");
        }
        boolean first = true;
        for (Comment c : state.comments.values()) {
            first &= !(c.novelid.equals(b.novelid) && c.user == u);
        }
        int stars = intParam(r, "starNum", 0);
        if (first && (stars < 1 || stars > 5)) {
            throw new ApiError(400, "请为本书评分");
        }
        Comment c = new Comment();
        c.commentid = String.valueOf(state.nextId++);
        c.novelid = b.novelid;
        c.user = u;
        c.isFirst = first ? 1 : 0;
        c.score = first ? stars * 2 : 0;
        c.content = content;
        c.time = System.currentTimeMillis();
        state.comments.put(c.commentid, c);
        return commentJson(u, c);
    }

    private Object reply(Req r) {
        Comment c = comment(r.vars[0]);
        User u = needMobile(r);
        String content = required(r, "content");
        if (content.length() < 5) {
            throw new ApiError(400, "回复内容不能少于5个字");
        }
        Reply p = new Reply();
        p.replyid = String.valueOf(state.nextId++);
        p.user = u;
        p.replyNickname = "";
        String to = r.p("replyid");
        if (to != null && !to.isEmpty()) {
            for (Reply q : c.replies) {
                if (q.replyid.equals(to)) {
                    p.replyNickname = q.user.nickname;
                }
            }
        }
        p.content = content;
        c.replies.add(p);
        return map("replyid", p.replyid);
    }

    private Object laud(Req r) {
        Comment c = comment(r.vars[0]);
        c.lauds.add(need(r).uuid);
        return map("laudNum", c.lauds.size());
    }

    private Object rewardInfo(Book b) {
        List<Tip> tips = state.tips.getOrDefault(b.novelid, Collections.emptyList());
        List<String> avatars = new ArrayList<>();
        Set<User> seen = new HashSet<>();
        for (int i = tips.size() - 1; i >= 0; i--) {
            if (seen.add(tips.get(i).user)) {
                avatars.add(tips.get(i).user.avatar);
            }
        }
        return map("rewardNum", tips.size(), "userList", avatars.subList(0, Math.min(9, avatars.size())),
                "rewardItem", cat.rewardItems, "novelInfo", bookJson(b), "userNum", seen.size());
    }

    private Object reward(Req r, Book b) {
        User u = need(r);
        Chapter c = chapters.get(required(r, "chapterid"));
        if (c == null || bookOfChapter.get(c.chapterid) != b) {
            throw new ApiError(400, "章节不存在");
        }
        int n = intParam(r, "number", 0);
        if (n <= 0) {
            throw new ApiError(400, "请选择打赏数量");
        }
        charge(u, b, n, "打赏" + n + "墨点", 0);
        state.tips.computeIfAbsent(b.novelid, k -> new ArrayList<>()).add(new Tip(u, n));
        state.authorIncome.merge(b.authorid, n, Integer::sum);
        return map();
    }

    // ---- fonts, payments ----

    private Object fonts() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Font f : cat.fonts) {
            long size;
            try {
                size = fontBytes(f).length;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            list.add(map("id", f.id, "downloadUrl", url("font/" + f.id), "fileSize", String.format("%.1fM", size / 1048576.0),
                    "imageNormal", url("img/font/" + f.id + "-normal.png"), "imageSelected", url("img/font/" + f.id + "-selected.png")));
        }
        return list;
    }

    private Object payWays() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (PayWay p : cat.payWays) {
            list.add(map("payid", p.payid, "payName", p.payName, "icon", url("img/pay/" + p.payid + ".png"), "payKey", p.payKey));
        }
        return list;
    }

    private PayWay payWay(String payid) {
        for (PayWay p : cat.payWays) {
            if (p.payid.equals(payid)) {
                return p;
            }
        }
        throw new ApiError(400, "不支持的支付方式");
    }

    private Object rechargePacks(Req r) {
        User u = need(r);
        String payid = r.p("payid");
        boolean recharged = false;
        for (Order o : state.orders.values()) {
            recharged |= o.user == u && o.paid && !o.vip;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pack p : cat.recharge) {
            if (payid == null || payid.isEmpty() || p.payids.contains(payid)) {
                list.add(map("rechargeid", p.rechargeid, "price", p.price, "title", p.title, "subtitle", p.subtitle,
                        "isFirst", p.isFirst == 1 && !recharged ? 1 : 0, "extend", map("isHot", p.isHot)));
            }
        }
        return list;
    }

    private Object vipPacks() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pack p : cat.vip) {
            list.add(map("rechargeid", p.rechargeid, "title", p.title, "subtitle", p.subtitle, "price", p.price,
                    "extend", map("superscript", p.superscript)));
        }
        return list;
    }

    /** Creates an unpaid order and the client-side payment parameters; nothing here ever pays it. */
    private Object createOrder(Req r) {
        User u = need(r);
        Pack pack = null;
        boolean vip = false;
        for (Pack p : cat.recharge) {
            pack = p.rechargeid.equals(r.vars[0]) ? p : pack;
        }
        for (Pack p : cat.vip) {
            if (p.rechargeid.equals(r.vars[0])) {
                pack = p;
                vip = true;
            }
        }
        if (pack == null) {
            throw new ApiError(400, "套餐不存在");
        }
        PayWay way = payWay(required(r, "payid"));
        Order o = new Order();
        o.orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + state.nextId++;
        o.user = u;
        o.pack = pack;
        o.vip = vip;
        o.payWay = way;
        o.time = System.currentTimeMillis();
        state.orders.put(o.orderNo, o);
        log("order " + o.orderNo + " created for user " + u.uuid + ": " + pack.title + " " + pack.price + " via " + way.payKey + " (unpaid)");
        // Alipay's app-pay order string carries its fields inside biz_content and is signed with
        // the merchant's RSA key. This one is a flat query string with an MD5 signature over a
        // local key, so an Alipay client would not accept it.
        if (way.payKey.equals("aliPay")) {
            String params = "app_id=" + way.appid + "&out_trade_no=" + o.orderNo + "&total_amount=" + pack.price
                    + "&subject=" + pack.title;
            return map("params", params + "&sign=" + md5(params + PAY_SECRET));
        }
        String nonce = md5(o.orderNo + random.nextLong()).substring(0, 16);
        long ts = System.currentTimeMillis() / 1000;
        // WeChat Pay hands out prepay ids from its unified-order call. This id is built locally
        // from the order number, so WeChat Pay has never seen it.
        String prepay = "wx" + o.orderNo;
        String signed = "appid=" + way.appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + way.partnerid
                + "&prepayid=" + prepay + "&timestamp=" + ts;
        return map("appid", way.appid, "partnerid", way.partnerid, "prepayid", prepay, "packageStr", "Sign=WXPay",
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(ts),
                "sign", md5(signed + "&key=" + PAY_SECRET).toUpperCase(), "params", "");
    }

    // ---- reading statistics ----

    private Object leaveRead(Req r) {
        User u = need(r);
        String novelid = r.p("novelid");
        String chapterid = r.p("lastReadChapterid");
        Book b = novelid == null ? null : books.get(novelid);
        if (b != null && chapterid != null && bookOfChapter.get(chapterid) == b) {
            u.reads.remove(novelid);
            u.reads.put(novelid, new Read(chapterid, System.currentTimeMillis()));
        }
        addReadSeconds(u, r.p("readTime"));
        return map();
    }
}
