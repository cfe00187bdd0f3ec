package com.galnorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnorio.app.activity.SplashActivity;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/**
 * Starts the backend stand-in in-process and points the JVM's HTTP and HTTPS proxies at it (trusting its
 * certificate), so every host the app names lands on it; also idles the main looper until a reply has been handled.
 */
public class BackendRule extends ExternalResource {

    private static final double DEFAULT_LAT = Constant.lat, DEFAULT_LNG = Constant.lng;

    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        // The app keeps the current city in static fields; each test starts from the default city.
        HttpFactory.URL = Constant.HttpFactory_URL;
        Constant.lat = DEFAULT_LAT;
        Constant.lng = DEFAULT_LNG;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.httpsPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.sslSocketFactory());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Posts a form to one of the server's scripts, as the app would, and returns the reply. */
    public String post(String script, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpFactory.URL + script).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Logs the phone in on the server as PhoneLoginActivity does and stores the keys it stores; returns the
     * member_id.
     */
    public String logIn(String phone) throws Exception {
        post("login/sms.php", "username=" + phone);
        JSONObject data = new JSONObject(post("login/easy_login.php",
                "action=easy_login&username=" + phone + "&login_yanzm=" + server.lastSmsCode(phone))).getJSONObject("data");
        MyApplication app = MyApplication.getInstance();
        app.saveValue("login_flag", "succeed");
        app.saveValue("username", phone);
        app.saveValue("token", data.getString("token"));
        app.saveValue("member_id", data.getString("memberid"));
        app.saveValue("role", new JSONObject(post("staging/index.php", "action=get_user_role&member_id="
                + data.getString("memberid"))).getJSONObject("data").getString("role"));
        app.saveValue("identity", new JSONObject(post("login/identity.php", "")).getJSONObject("data").getString("identity"));
        return data.getString("memberid");
    }

    /** The member's details as the server answers them to the app (member/member.php memberinfo). */
    public JSONObject member(String phone) throws Exception {
        return new JSONObject(post("member/member.php", "action=memberinfo&username=" + phone + "&token="
                + MyApplication.getInstance().getStrValue("token"))).getJSONObject("member");
    }

    /** The text of the latest message a screen showed with alertToast (a notification), or null. */
    public static String lastAlert() {
        NotificationManager nm = (NotificationManager) MyApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Picks a picture from the album for a photo tile as the screens ask for it (HeadSelectPop, then a cropping
     * pick that writes to the "output" file): the picture's bytes are written there and the result handed back.
     */
    public static void pickFromAlbum(Activity activity, View tile, byte[] picture) throws Exception {
        tile.performClick();
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_album).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(picture);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * The latest start of this screen from the started list (startActivityForResult leaves its intent there
     * too, and picture picks leave intents without a component); fails when there is none.
     */
    public static Intent started(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The main screen as SplashActivity opens it on a later start, its home list loaded. */
    public MainActivity mainScreen() throws Exception {
        MyApplication.getInstance().saveValue("NotFirstIn", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idleUntil(() -> splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return main;
    }

    /** Runs the main looper until the app's request with this tag (its thread's name) has been answered and handled. */
    public void answered(String tag) throws Exception {
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> tag.equals(t.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from background threads). */
    public void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
