/*
 * Runs the app's start under Robolectric with native graphics, against the in-process server that
 * BackendRule starts before each test. launch builds SplashActivity from a MAIN intent, runs the
 * main looper until it finishes, and returns the intent it started; the tests then build that
 * screen themselves with open, because Robolectric records started activities rather than running
 * them. The first test follows a first run through the welcome pages to the main screen, prints
 * the main screen's visible texts, writes a 720 by 1280 PNG, opens the tabs and the drawer, and
 * checks a second launch. The second test picks cities through ChooseCityActivity and checks
 * HttpFactory.URL and the stored district and subway rows.
 */
package com.galnorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galnorio.app.BackendRule.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.activity.ChooseCityActivity;
import com.galnorio.app.activity.SplashActivity;
import com.galnorio.app.activity.WelcomActivity;
import com.galnorio.app.bean.City;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.http.HttpFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as the host starts it, against the backend stand-in. Its first test is the README's start
 * command: it prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Its before runs ahead of each test and its after stops the server, so each test begins with
     * the default city and fresh proxy settings.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // and can be found by id.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the launcher and follows the splash to the screen it opens. */
    private Intent launch() throws Exception {
        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // idleUntil keeps running the main looper, for up to 20 s, until the splash has finished.
        backend.idleUntil(() -> splash.isFinishing());
        // The intent the splash started tells whether this counts as a first run (welcome pages)
        // or a later one (main screen).
        return shadowOf(splash).getNextStartedActivity();
    }

    private static ListView homeList(MainActivity main) {
        return (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
    }

    /** The texts shown in a view tree, in order. */
    private static void texts(View view, List<String> into) {
        // Only visible views and their children count, so gone or invisible views and their texts
        // are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are skipped, so the printed list holds only text actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void screenshot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // An exact 720 by 1280 px measure and layout of the decor view makes the picture's size
        // independent of the emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder when it is absent, so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theFirstRunLoadsTheCityAndShowsTheWelcomePagesThenTheMainScreen() throws Exception {
        Intent next = launch();
        assertEquals(WelcomActivity.class.getName(), next.getComponent().getClassName());
        // The splash leaves after its fixed wait; the city data it asked for is saved as the replies come.
        backend.idleUntil(() -> DataSupport.findAll(City.class).size() > 0 && DataSupport.findAll(Quyu.class).size() > 0
                && DataSupport.findAll(Ditie.class).size() > 0);

        WelcomActivity welcome = open(WelcomActivity.class, next);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.vp_welcome);
        // Jumps straight to the last welcome page, where the start button is clicked.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        // started searches the welcome screen's started intents for the one aimed at MainActivity.
        MainActivity main = open(MainActivity.class, started(welcome, MainActivity.class));
        // The adapter count includes the header rows, so a count above getHeaderViewsCount means
        // at least one row from the server has arrived.
        backend.idleUntil(() -> homeList(main).getAdapter() != null
                && homeList(main).getAdapter().getCount() > homeList(main).getHeaderViewsCount());

        List<String> shown = new ArrayList<String>();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("[start] the main screen shows: " + shown);
        File picture = new File("target/main-screen.png");
        screenshot(main, picture);
        System.out.println("[start] screenshot: " + picture.getAbsolutePath());

        // Each tab and the side menu open.
        for (int tab : new int[] {R.id.rb_collect, R.id.rb_publish, R.id.rb_person, R.id.rb_home}) {
            main.findViewById(tab).performClick();
            backend.idleUntil(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        }
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening without animation makes isDrawerOpen true at once, without idling the looper.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertTrue(main.findViewById(R.id.menu_name).isShown());

        // A second start skips the welcome pages and loads nothing twice.
        int cities = DataSupport.findAll(City.class).size();
        // The same app state now sends the splash straight to the main screen, and the unchanged
        // city count shows nothing was loaded twice.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(cities, DataSupport.findAll(City.class).size());
    }

    @Test
    public void anotherCityPointsTheAppAtItsHost() throws Exception {
        // This flag, saved before the launch, makes the splash open the main screen as it would on
        // a later start.
        app.saveValue("NotFirstIn", true);
        MainActivity main = open(MainActivity.class, launch());
        backend.idleUntil(() -> homeList(main).getAdapter() != null);
        pickCity(main, "上海");
        // Picking a city rewrites the static HttpFactory.URL; BackendRule resets it before each
        // test.
        assertEquals("http://sh.rental-app.example/iosapp/", HttpFactory.URL);
        backend.idleUntil(() -> !DataSupport.findAll(Quyu.class).isEmpty() && !DataSupport.findAll(Ditie.class).isEmpty());
        // The first city's lines are kept to show they did load, so the empty table later is due
        // to the switch.
        List<Ditie> lines = DataSupport.findAll(Ditie.class);

        // A city with no subway: its districts come, and no line of the city before stays.
        pickCity(main, "海口");
        backend.idleUntil(() -> !DataSupport.findAll(Quyu.class).isEmpty());
        assertTrue(lines.size() > 0);
        assertEquals(0, DataSupport.findAll(Ditie.class).size());
    }

    /** Picks a city on ChooseCityActivity as the home tab's city label opens it. */
    private void pickCity(MainActivity main, String name) {
        main.findViewById(R.id.tv_city).performClick();
        // The city label opens the chooser for a result, and the shadow hands back that intent.
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        ChooseCityActivity cities = open(ChooseCityActivity.class, choose);
        ListView list = (ListView) cities.findViewById(R.id.citylist);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((City) list.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        // Clicks the matching row with a fresh row view, passing the row number as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Robolectric does not return results by itself, so the chooser's result code and intent
        // are handed to the main screen here.
        shadowOf(main).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }
}
