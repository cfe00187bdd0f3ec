// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
// Plain stand-in: there is no location device or service in this build.
// The options are taken and not kept: the stand-in client never locates anything.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }
}
