// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
package com.baidu.mapapi.map;

/** An icon for a map overlay, by drawable resource id. */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
