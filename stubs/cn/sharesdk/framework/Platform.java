// Stand-in for ShareSDK 3.x (not served): a sign-in and share service without client apps; authorize() and share() complete through the listener as a web sign-in would.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final HashMap<String, Object> identity = new HashMap<>();
    private PlatformActionListener listener;

    /** The stand-in identity this platform hands out on a web sign-in. */
    protected Platform(String name, String openid, String unionid, String userName, String gender) {
        this.name = name;
        identity.put("openid", openid);
        identity.put("unionid", unionid);
        identity.put("userID", openid);
        identity.put("nickname", userName);
        identity.put("gender", gender);
        identity.put("icon", "https://open." + name.toLowerCase() + ".example/avatar/" + openid + ".png");
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No WeChat, QQ or Weibo client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        for (String key : identity.keySet()) db.put(key, (String) identity.get(key));
        complete(ACTION_AUTHORIZING, new HashMap<>(identity));
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    /** The result arrives later on the main thread, as the return from a web page would. */
    private void complete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, result));
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
