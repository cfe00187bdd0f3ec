// Stand-in for the ShareSDK OneKeyShare UI (not served by any registry): only the members this app
// calls. Plain stand-in: the share services cannot be reached from this build, so show() opens no
// platform picker and reports onError to the callback on the main thread; the content is not kept.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** Action code of a share (the same value the stand-in Platform uses). */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** No platform is ever picked, so this callback is kept for nothing. */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    /**
     * Posted: the app sets the callback right after show(), and the callback set by the time the
     * main thread runs this is the one told. No platform was picked, so the platform is null.
     */
    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(null, ACTION_SHARE,
                            new Throwable("share service is not available in this build"));
                }
            }
        });
    }
}
