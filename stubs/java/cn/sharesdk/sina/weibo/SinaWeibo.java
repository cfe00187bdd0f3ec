// Stand-in for the ShareSDK social-share SDK (not served by any registry): only the members this app
// calls. Plain stand-in: the SinaWeibo platform cannot be reached from this build; ShareSDK.getPlatform(NAME)
// gives a Platform whose actions report an error.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
