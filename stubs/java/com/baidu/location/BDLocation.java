// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
// Plain stand-in: there is no location device or service in this build.
// The app only reads a location; since it never starts a LocationClient, none is ever made.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
