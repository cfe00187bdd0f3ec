// Stand-in for the ShareSDK OneKeyShare UI (not served by any registry): only the members this app
// calls. Plain stand-in: nothing is ever shared in this build, so this callback is never called.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
