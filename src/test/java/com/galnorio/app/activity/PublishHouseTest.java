/*
 * Walks both publishing flows end to end. Each screen is built from the intent the previous one
 * started, read from its shadow, and results are handed back by hand with receiveResult. The
 * published house is then read back from the server's manage list. Pictures are uploaded as the
 * PICTURE bytes and fetched again over HTTP to check their length. A third test covers the form's
 * refusals and the upload screen after a refused upload. pickBorough and myHouses are shared by
 * the tests.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Publishing a house for rent and for sale, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishHouseTest {

    /**
     * The member logged in by all three tests. myHouses also sends it as the username.
     */
    private static final String PHONE = "13800138001";
    /** The head of a JPEG file followed by some picture bytes. */
    private static final byte[] PICTURE = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3};

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * setup() runs the full lifecycle, so each screen returned is already resumed and its first
     * requests may be in flight.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the compound on BoroughSearchActivity, as the form opened it, and hands the choice back. */
    private void pickBorough(Activity form, String key) throws Exception {
        // This consumes the form's pending request, so the form must have just opened the search.
        // The same intent is passed to receiveResult, so the result matches that request.
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        BoroughSearchActivity screen = open(BoroughSearchActivity.class, search);
        // Typing the key starts the search, and the list is filled when the reply arrives, hence
        // the wait below.
        type(screen, R.id.findedt, key);
        ListView list = (ListView) screen.findViewById(R.id.listview3);
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row view built for position 0 is clicked, so the first match is picked and the
        // search screen sets its result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(form).receiveResult(search, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The member's houses of a kind and state, as the manage screen asks the server for them. */
    private JSONArray myHouses(String script, String requesttype, String state) throws Exception {
        // Posts the same fields the manage screen sends. For example,
        // myHouses("member/manageRent.php", "rent", "1") posts
        // action=list&page=1&type=1&requesttype=rent plus member_id, username and token, and
        // returns the "fanhui" array of the reply.
        MyApplication app = MyApplication.getInstance();
        return new JSONObject(backend.post(script, "action=list&page=1&type=" + state + "&requesttype=" + requesttype
                + "&member_id=" + app.getStrValue("member_id") + "&username=" + PHONE + "&token="
                + app.getStrValue("token"))).getJSONArray("fanhui");
    }

    @Test
    public void publishesAHouseForRent() throws Exception {
        backend.logIn(PHONE);
        // 我要出租 on the 发布 tab, after the collect tab was switched to 合租, still publishes a whole rent.
        MainActivity main = backend.mainScreen();
        // The main looper is idled after each click, so each tab switch settles before the next
        // control is clicked.
        for (int control : new int[] {R.id.rb_collect, R.id.type_change, R.id.rb_publish, R.id.chuzu}) {
            main.findViewById(control).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // BackendRule.started supplies the intent that the main screen started for
        // MyHouseRentActivity.
        MyHouseRentActivity form = open(MyHouseRentActivity.class, BackendRule.started(main, MyHouseRentActivity.class));

        form.findViewById(R.id.tv_borough_name).performClick();
        pickBorough(form, "望京");
        assertEquals("望京花园", ((TextView) form.findViewById(R.id.tv_borough_name)).getText().toString());

        ((ViewGroup) form.findViewById(R.id.ll_photos)).getChildAt(0).performClick();
        // The first photo slot is expected to open the upload screen for a result.
        Intent photos = shadowOf(form).getNextStartedActivityForResult().intent;
        MyUploadPhotoActivity upload = open(MyUploadPhotoActivity.class, photos);
        // When the upload succeeds the second slot appears, which is what the next line waits for.
        BackendRule.pickFromAlbum(upload, upload.findViewById(R.id.one), PICTURE);
        backend.idleUntil(() -> upload.findViewById(R.id.two).getVisibility() == View.VISIBLE);
        // Back on the upload screen returns its result, which is then handed to the form.
        upload.findViewById(R.id.bt_back).performClick();
        shadowOf(form).receiveResult(photos, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());

        ((CheckBox) ((ViewGroup) form.findViewById(R.id.gl_support)).getChildAt(6)).setChecked(true);
        // The next step starts MyHouseSubmitActivity directly, not for a result.
        form.findViewById(R.id.btn_next).performClick();
        MyHouseSubmitActivity submit = open(MyHouseSubmitActivity.class, shadowOf(form).getNextStartedActivity());
        type(submit, R.id.fdname, "张三");
        type(submit, R.id.price, "5200");
        ((CheckBox) submit.findViewById(R.id.xuanze)).setChecked(true);
        // After a successful submit the submit screen finishes. The assertion below expects the
        // form and the upload screen to close with it.
        submit.findViewById(R.id.submit).performClick();
        backend.idleUntil(() -> submit.isFinishing());
        assertTrue("the whole flow closes", form.isFinishing() && upload.isFinishing());

        // The first house in state "1" is taken to be the new one. Its id must equal the
        // sharehouse_id the app stored.
        JSONObject house = myHouses("member/manageRent.php", "rent", "1").getJSONObject(0);
        assertEquals(MyApplication.getInstance().getStrValue("sharehouse_id"), house.getString("id"));
        assertEquals("望京花园", house.getString("borough_name"));
        assertEquals("5200", house.getString("house_price"));
        assertEquals("押一付三", "5", house.getString("house_deposit"));
        String picture = house.getString("house_thumb");
        // The stored picture is fetched by the path the server returned. One read into a 64-byte
        // buffer must give exactly PICTURE's length, so the bytes came back at their uploaded
        // size.
        try (java.io.InputStream in = new java.net.URL("http://img.house-share.example/" + picture).openStream()) {
            assertEquals(PICTURE.length, in.read(new byte[64]));
        }
    }

    @Test
    public void publishesAHouseForSale() throws Exception {
        backend.logIn(PHONE);
        // "rentOrsale" set to "sale" opens the sale version of the type screen.
        Intent kind = new Intent(MyApplication.getInstance(), HouseRentActivity.class).putExtra("rentOrsale", "sale");
        HouseRentActivity type = open(HouseRentActivity.class, kind);
        type.findViewById(R.id.zhuzhai).performClick();
        HouseConditionActivity details = open(HouseConditionActivity.class, shadowOf(type).getNextStartedActivity());
        details.findViewById(R.id.borough_name).performClick();
        pickBorough(details, "华清");
        type(details, R.id.house_area, "89");
        // With the count emptied, the plus control must count from zero, so it shows "1".
        type(details, R.id.jimen, "");
        details.findViewById(R.id.rl_jiajimen).performClick();
        assertEquals("+ on an emptied door count", "1", ((TextView) details.findViewById(R.id.jimen)).getText().toString());
        details.findViewById(R.id.house_time).performClick();
        Intent pickDate = shadowOf(details).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = open(CalendarActivity.class, pickDate);
        // The month is passed zero-based, as CalendarView reports it. The field then shows it one
        // higher and zero-padded, with month 2 shown as 03.
        calendar.onSelectedDayChange(null, 2027, 2, 7);
        shadowOf(details).receiveResult(pickDate, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals("2027-03-07", ((TextView) details.findViewById(R.id.house_time)).getText().toString());

        // The next step starts the upload screen directly, not for a result.
        details.findViewById(R.id.nextstep).performClick();
        HouseUploadPhotoActivity upload = open(HouseUploadPhotoActivity.class, shadowOf(details).getNextStartedActivity());
        BackendRule.pickFromAlbum(upload, upload.findViewById(R.id.one), PICTURE);
        backend.idleUntil(() -> upload.findViewById(R.id.two).getVisibility() == View.VISIBLE);
        upload.findViewById(R.id.next).performClick();
        HouseSubmitActivity earlier = open(HouseSubmitActivity.class, shadowOf(upload).getNextStartedActivity());
        // The picture URL handed on after the first photo is kept, to check it later as the first
        // of the house's pictures.
        String first = earlier.getIntent().getStringExtra("house_picture_url");
        // Back from the submit page, one more photo, 下一步 again.
        earlier.findViewById(R.id.bt_back).performClick();
        // The second photo goes into slot two, and the upload is complete when slot three appears.
        BackendRule.pickFromAlbum(upload, upload.findViewById(R.id.two), PICTURE);
        backend.idleUntil(() -> upload.findViewById(R.id.three).getVisibility() == View.VISIBLE);
        upload.findViewById(R.id.next).performClick();
        // A second submit screen, built from the intent of the second 下一步, carries both pictures.
        HouseSubmitActivity submit = open(HouseSubmitActivity.class, shadowOf(upload).getNextStartedActivity());
        type(submit, R.id.fdname, "张三");
        // Price "0" is sent to the server, which refuses it. The alert then carries the server's
        // message.
        type(submit, R.id.price, "0");
        ((CheckBox) submit.findViewById(R.id.xuanze)).setChecked(true);
        submit.findViewById(R.id.submit).performClick();
        // Waits for the reply to the sale request before reading the alert.
        backend.answered("sale");
        assertEquals("the server's refusal is shown", "请输入正确的价格", BackendRule.lastAlert());
        assertFalse("a refused house stays on the form", submit.isFinishing());
        // The same submit screen is used again with a valid price, and it closes once the house is
        // accepted.
        type(submit, R.id.price, "560");
        submit.findViewById(R.id.submit).performClick();
        backend.idleUntil(() -> submit.isFinishing());

        // Two pictures, with the first unchanged, show that the second trip kept the earlier
        // upload and added the new one.
        JSONObject house = myHouses("member/manageSale.php", "sale", "1").getJSONObject(0);
        assertEquals("华清嘉园", house.getString("borough_name"));
        assertEquals("560", house.getString("house_price"));
        assertEquals(2, house.getJSONArray("pics").length());
        assertEquals(first, house.getJSONArray("pics").getString(0));
    }

    @Test
    public void theFormAsksForACompoundAndPhotosAndAFailedUploadSaysSo() throws Exception {
        backend.logIn(PHONE);
        // A null intent opens the form as if fresh, with no compound or photos chosen.
        MyHouseRentActivity form = open(MyHouseRentActivity.class, null);
        // Without a compound, the next step only shows an alert and starts nothing.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择小区", BackendRule.lastAlert());
        form.findViewById(R.id.tv_borough_name).performClick();
        pickBorough(form, "望京");
        // With a compound but no photos, the form asks for pictures instead.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传房源图片", BackendRule.lastAlert());

        // The server refuses a "stale" token, so the upload below fails.
        MyApplication.getInstance().saveValue("token", "stale");
        MyUploadPhotoActivity upload = open(MyUploadPhotoActivity.class, null);
        BackendRule.pickFromAlbum(upload, upload.findViewById(R.id.one), PICTURE);
        backend.idleUntil(() -> "上传失败，请重新上传图片".equals(BackendRule.lastAlert()));
        // Slot two stays hidden because no photo was accepted.
        assertEquals(View.GONE, upload.findViewById(R.id.two).getVisibility());
        upload.findViewById(R.id.bt_back).performClick();
        // With nothing uploaded, back does not finish the upload screen.
        assertFalse("nothing uploaded, nothing to hand back", upload.isFinishing());
    }
}
