// In-memory state of the stand-in API server (ApiServer): accounts, tokens, SMS codes, shelves, reading, comments, orders.
package com.app.bimo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server remembers while it runs. ApiServer reads and changes it under this
 * object's lock. Nothing survives a restart.
 */
public class ServerState {

    static class User {
        String uuid;
        String nickname;
        String avatar;
        String mobile = "";
        int channel = 1;
        int sex;
        double bookCoin;
        long vipUntil;
        /** login type (1 Weibo, 2 QQ, 3 WeChat) -> third-party key */
        final Map<Integer, String> binds = new HashMap<>();
        final Map<Integer, Set<String>> likes = new HashMap<>();
        /** novelid -> time added (ms) */
        final Map<String, Long> shelf = new LinkedHashMap<>();
        /** novelid -> last read, most recent last */
        final LinkedHashMap<String, Read> reads = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        final Set<String> liked = new HashSet<>();
        final List<Map<String, Object>> rechargeLog = new ArrayList<>();
        final List<Map<String, Object>> buyLog = new ArrayList<>();
        /** {time ms, seconds read} */
        final List<long[]> readTimes = new ArrayList<>();
        String lastShareDay;

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static class Read {
        final String chapterid;
        final long time;

        Read(String chapterid, long time) {
            this.chapterid = chapterid;
            this.time = time;
        }
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static class Comment {
        String commentid;
        String novelid;
        User user;
        int score;
        int isFirst;
        String content;
        long time;
        final Set<String> lauds = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String replyid;
        User user;
        String replyNickname;
        String content;
    }

    static class Tip {
        final User user;
        final int amount;

        Tip(User user, int amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    static class Order {
        String orderNo;
        User user;
        ApiServer.Pack pack;
        boolean vip;
        ApiServer.PayWay payWay;
        long time;
        boolean paid;
    }

    int nextUser = 10000001;
    int nextId = 1;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, User> byMobile = new HashMap<>();
    /** "type:key" -> user */
    final Map<String, User> byThirdParty = new HashMap<>();
    /** "mobile#type" -> code */
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, List<Tip>> tips = new HashMap<>();
    final Map<String, Integer> authorIncome = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** path -> {content type, bytes} of uploaded avatars */
    final Map<String, Object[]> uploads = new HashMap<>();
    private final ApiServer server;

    ServerState(ApiServer server) {
        this.server = server;
    }

    /** The SMS code last sent to this mobile (any type), as a person reads it from the log; null if none. */
    public synchronized String smsCode(String mobile) {
        return lastCode.get(mobile);
    }

    /** The number of the newest order, paid or not; null if none. */
    public synchronized String lastOrderNo() {
        String last = null;
        for (String no : orders.keySet()) {
            last = no;
        }
        return last;
    }
}
