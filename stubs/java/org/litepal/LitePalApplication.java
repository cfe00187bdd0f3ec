// Stand-in for the LitePal SDK (not served by any registry): only the members this app calls; it keeps the
// application Context that org.litepal.crud.DataSupport opens its SQLite database ("galnorio.db") with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    /** Keeps the application Context for the database. Call it from Application.onCreate(). */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The Context given to initialize(Context). Used by DataSupport to open the database.
     *
     * @throws IllegalStateException when initialize(Context) has not been called yet
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal is not initialised: call "
                    + "org.litepal.LitePalApplication.initialize(Context) in Application.onCreate() "
                    + "before using DataSupport");
        }
        return sContext;
    }
}
