// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
package com.baidu.mapapi.map;

/** Something to add to the map with BaiduMap.addOverlay. */
public abstract class OverlayOptions {
}
