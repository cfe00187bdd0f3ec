// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
// Plain stand-in: there is no location device or service in this build.
// The app registers a listener and sets options but never calls start() or requestLocation(), so no
// location is ever delivered; those methods are left out because nothing calls them.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private BDLocationListener listener;
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }
}
