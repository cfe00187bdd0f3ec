// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
// Plain stand-in: there is no location device or service in this build.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
