// Stand-in for the ShareSDK social-share SDK (not served by any registry): only the members this app
// calls. Plain stand-in: the share / third-party sign-in services cannot be reached from this build, so
// share() and showUser() report onError to the listener (on the main thread), never onComplete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    /** Action code of showUser (reading the signed-in user's profile). */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code of share; the app does not test it, so it is not public. */
    private static final int ACTION_SHARE = 9;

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

    /** No sign-in happens, so the SSO choice has no effect. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    /** Posted, so the listener set at call time is the one told, as with the real asynchronous SDK. */
    private void reportUnavailable(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action,
                        new Throwable(name + " share / sign-in service is not available in this build"));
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
