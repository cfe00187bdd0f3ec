// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
// MapView is a plain, empty View holding a BaiduMap that records state but draws nothing; a click on the view
// is a click on the map at its centre, handed to the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map;

    /** Used when the view is inflated from a layout (the app finds R.id.bmapsView). */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(null);
        setClickable(true);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(options.mapStatus);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Lifecycle calls the screen forwards; nothing is drawn, so there is nothing to pause or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean performClick() {
        map.click();
        return super.performClick();
    }
}
