// Stand-in for the JPush push-notification SDK (not served by any registry): only the members this
// app calls. Plain stand-in: the push service cannot be reached from this build.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
