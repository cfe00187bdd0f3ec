// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
