// Stand-in for the ShareSDK social-share SDK (not served by any registry): only the members this app
// calls. Plain stand-in for the share and third-party sign-in services, which cannot be reached from this
// build: a share on a platform the app knows is reported done (onComplete) and one on any other name fails
// (onError); showUser signs in as the local account named by the system property "sharesdk.account" and
// reports its profile, or fails when that property is unset. Results reach the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Platform {

    /** Action code of showUser (reading the signed-in user's profile). */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code of share; the app does not test it, so it is not public. */
    private static final int ACTION_SHARE = 9;
    /** The platforms whose share the app offers (the NAME constants of their classes). */
    private static final List<String> KNOWN =
            Arrays.asList("SinaWeibo", "Wechat", "WechatMoments", "QQ", "ShortMessage");

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Sign-in happens locally, so the SSO choice has no effect. */
    public void SSOSetting(boolean disable) {
    }

    /** The profile of the local account, under the keys each platform's profile uses. */
    public void showUser(String account) {
        String user = System.getProperty("sharesdk.account");
        if (user == null || !(name.equals("Wechat") || name.equals("SinaWeibo"))) {
            report(ACTION_USER_INFOR, null, name + " sign-in is not available (no sharesdk.account set)");
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        if (name.equals("Wechat")) {
            res.put("unionid", user);
            res.put("nickname", user);
            res.put("sex", "1");
            res.put("city", "");
            res.put("headimgurl", "");
        } else {
            res.put("idstr", user);
            res.put("screen_name", user);
            res.put("name", user);
            res.put("gender", "m");
            res.put("location", "");
            res.put("profile_image_url", "");
        }
        report(ACTION_USER_INFOR, res, null);
    }

    public void share(ShareParams params) {
        if (KNOWN.contains(name)) {
            report(ACTION_SHARE, new HashMap<String, Object>(), null);
        } else {
            report(ACTION_SHARE, null, "no share platform named " + name);
        }
    }

    /** Posted, so the listener set at call time is the one told, as with the real asynchronous SDK. */
    private void report(final int action, final HashMap<String, Object> res, final String error) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    l.onComplete(Platform.this, action, res);
                } else {
                    l.onError(Platform.this, action, new Throwable(error));
                }
            }
        });
    }

    /** What to share; the app writes these fields and setters. */
    public static class ShareParams {
        public String text;
        public String imagePath;
        public String address;
        public int shareType;
        private String title;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
