// Stand-in for the ShareSDK social-share SDK (not served by any registry): only the members this app
// calls. Plain stand-in: the share / third-party sign-in services cannot be reached from this build.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
