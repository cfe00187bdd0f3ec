// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
package com.baidu.mapapi.map;

/** Settings for a new MapView: its starting status, if any. */
public class BaiduMapOptions {

    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
