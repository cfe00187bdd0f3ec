/*
 * Drives both sides of online lease signing through the app's screens under Robolectric, with
 * BackendRule serving the requests. Screens are chained by hand: each step builds the next
 * activity from the intent the previous one started, found with next, or with awaitStart when the
 * start follows a server reply. tenantCredit walks the tenant from the waiting list to the credit
 * form, landlordOpens walks the landlord from the contract manager to the tenant's details, and
 * photos, landlordForm and confirmSigning fill in and send those forms. sign submits the signing
 * web page's form over HTTP. Outcomes are checked by posting to the endpoints the list and
 * contract screens use.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseContractManageBean;
import com.galnorio.app.bean.StayPaymentBean;
import com.galnorio.app.downpayment.activity.ContractManagerActivity;
import com.galnorio.app.downpayment.activity.OnlineSignNumActivity;
import com.galnorio.app.downpayment.activity.StaySignedContractActivity;
import com.galnorio.app.frag.HouseContractFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Signing a lease online, the tenant's and the landlord's side, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLeaseTest {

    /**
     * Member logins for backend.logIn; the same values are expected in the phone fields the
     * screens fill in or show.
     */
    private static final String TENANT = "13900139002";
    private static final String LANDLORD = "13800138001";
    /**
     * Bytes handed to every album pick as the chosen picture.
     */
    private static final byte[] PICTURE = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3};

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The next start of this screen, or null (startActivityForResult also leaves its intent in the started list,
     * picture picks too).
     */
    private static Intent next(Activity from, Class<?> screen) {
        // Drains the started-activity queue until it reaches this screen. Intents for other
        // screens are consumed along the way and cannot be read again, so callers ask only for the
        // step they expect next.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until the screen starts this one (after a reply) and returns its intent. */
    private Intent awaitStart(Activity from, Class<?> screen) throws Exception {
        Intent[] got = new Intent[1];
        // The one-element array carries the found intent out of the lambda, which can only capture
        // effectively final variables.
        backend.idleUntil(() -> (got[0] = next(from, screen)) != null);
        return got[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a view for the position, so a fresh one is built from the
        // adapter; the looper is then idled so that work the click posts gets run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks each tile's picture from the album and waits for its upload to be reported. */
    private void photos(Activity screen, int... tiles) throws Exception {
        for (int tile : tiles) {
            // Counting toasts rather than reading the latest text lets each upload be waited for
            // even when the previous upload showed the same message.
            int shown = ShadowToast.shownToastCount();
            BackendRule.pickFromAlbum(screen, screen.findViewById(tile), PICTURE);
            backend.idleUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Confirms in the signing pop-up the screen shows. */
    private void confirmSigning() {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_confirm_sign).performClick();
    }

    /**
     * The tenant's lease from the waiting list through its terms (start 2027-01-01 from the calendar), the
     * furnishings and their confirmation, to the tenant's credit step.
     */
    private SingupPersonCreditActivity tenantCredit(String lease) throws Exception {
        StaySignedContractActivity waiting = open(StaySignedContractActivity.class, null);
        ListView rows = (ListView) waiting.findViewById(R.id.lv_stay_payment);
        // The adapter is set once the waiting list arrives; the loop then walks the rows until the
        // lease id matches.
        backend.idleUntil(() -> rows.getAdapter() != null);
        int row = 0;
        while (!lease.equals(((StayPaymentBean) rows.getAdapter().getItem(row)).getId())) {
            row++;
        }
        click(rows, row);
        OnlineSingupActivity terms = open(OnlineSingupActivity.class, next(waiting, OnlineSingupActivity.class));
        terms.findViewById(R.id.tv_house_date).performClick();
        // The date field starts the calendar for a result. The calendar is built from that intent,
        // a day is chosen through its listener (months count from 0, so 0 is January), and its
        // result is handed back to the terms screen by hand.
        Intent pick = shadowOf(terms).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = open(CalendarActivity.class, pick);
        calendar.onSelectedDayChange(null, 2027, 0, 1);
        shadowOf(terms).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        terms.findViewById(R.id.iv_houseinfo_next).performClick();

        RoomSupportActivity support = open(RoomSupportActivity.class, next(terms, RoomSupportActivity.class));
        ListView categories = (ListView) support.findViewById(R.id.room_support_category_listview);
        // Selects the second and third furnishing categories before moving on.
        click(categories, 1);
        click(categories, 2);
        support.findViewById(R.id.iv_roomsupport_next).performClick();
        RoomSupportConfirmActivity confirm = open(RoomSupportConfirmActivity.class,
                awaitStart(support, RoomSupportConfirmActivity.class));
        confirm.findViewById(R.id.iv_online_sure).performClick();
        return open(SingupPersonCreditActivity.class, next(confirm, SingupPersonCreditActivity.class));
    }

    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole stream as a single token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Signs on the signing page the screen shows, as its button does (the page's form, POSTed). */
    private static void sign(OnlineSignNumActivity page) throws Exception {
        String url = shadowOf((WebView) page.findViewById(R.id.wv_online_sign)).getLastLoadedUrl();
        String html = get(url);
        // The page is passed as the assertion message so that it is printed if the check fails.
        assertTrue(html, html.contains("确认签署"));
        // Takes the action of the page's first POST form, turns &amp; back into &, and resolves it
        // against the page URL so that relative actions also work.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(form.find());
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(url), form.group(1).replace("&amp;", "&"))
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form is sent with the single field sign=1. A 200 reply is the only check made here;
        // the effect is asserted afterwards through the lists.
        c.getOutputStream().write("sign=1".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** The lease as the contract list (HouseContractFragment) shows it to the member logged in, or null. */
    private JSONObject listed(String lease) throws Exception {
        // Posts as the logged-in member to the endpoint the contract list uses; a lease that does
        // not appear in its data yields null.
        JSONArray rows = new JSONObject(backend.post("onlinesign/contract.php", "")).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (lease.equals(rows.getJSONObject(i).getString("id"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** True when the tenant's waiting list (StaySignedContractActivity) still holds the lease. */
    private boolean waiting(String lease) throws Exception {
        // type=staysign selects the tenant's waiting list.
        JSONArray rows = new JSONObject(backend.post("staging/contract.php", "type=staysign")).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (lease.equals(rows.getJSONObject(i).getString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The contract page (ContractWebView) of a lease. */
    private String contractPage(String lease) throws Exception {
        return backend.post("public/contract.php?action=OnlineSigning", "id=" + lease);
    }

    /** The landlord's contracts tab as the personal page opens it, and the lease's 查看合同 button tapped. */
    private OnlineSignupInfoActivity landlordOpens(String lease) throws Exception {
        ContractManagerActivity manager = open(ContractManagerActivity.class, null);
        // Clicks the banner and idles so the fragment transaction runs, then waits until the
        // contracts list has its rows.
        manager.findViewById(R.id.rl_house_banner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backend.idleUntil(() -> contracts(manager) != null);
        ListView list = contracts(manager);
        int row = 0;
        while (!lease.equals(((HouseContractManageBean) list.getAdapter().getItem(row)).getId())) {
            row++;
        }
        // Builds the lease's row view and taps its button, which starts the details screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_img_but).performClick();
        OnlineSignupInfoActivity info = open(OnlineSignupInfoActivity.class, next(manager, OnlineSignupInfoActivity.class));
        // The details arrive from the server later; a non-empty name field shows they have been
        // filled in.
        backend.idleUntil(() -> !text(info, R.id.et_name).isEmpty());
        return info;
    }

    /** The contracts tab's list once it has its rows, or null (the deposits tab's list has the same id). */
    private static ListView contracts(ContractManagerActivity manager) {
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseContractFragment && f.getView() != null) {
                // The list is looked up inside the contracts fragment's own view; a list that has
                // no adapter yet counts as not loaded.
                ListView list = (ListView) f.getView().findViewById(R.id.lv_down_payment);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }

    /** The landlord's form filled in (3 ID and 2 house pictures uploaded) and sent. */
    private void landlordForm(OnlineSignuplandlordInfoActivity form, String phone, String idcard) throws Exception {
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_firm_name, "张三");
        type(form, R.id.et_Phone, phone);
        type(form, R.id.et_idcard, idcard);
        form.findViewById(R.id.iv_paybymonth_next).performClick();
    }

    @Test
    public void theTenantSignsUpAWaitingLeaseAndSignsIt() throws Exception {
        backend.logIn(TENANT);
        // Lease 1 is in this tenant's waiting list.
        SingupPersonCreditActivity credit = tenantCredit("1");
        // The phone field arrives already filled in with the logged-in member's phone.
        assertEquals(TENANT, text(credit, R.id.et_Phone));
        type(credit, R.id.et_name, "李四");
        type(credit, R.id.et_idcard, "110105199003071239");
        type(credit, R.id.et_firm_name, "北京星辰科技有限公司");
        photos(credit, R.id.iv_idcard1_per, R.id.iv_idcard2, R.id.iv_idcard3_img);
        ((CheckBox) credit.findViewById(R.id.cb_accredit)).setChecked(true);
        credit.findViewById(R.id.iv_paybymonth_next).performClick();
        confirmSigning();
        // The signing page starts only after the server accepts the form, so the test waits for
        // it.
        OnlineSignNumActivity page = open(OnlineSignNumActivity.class, awaitStart(credit, OnlineSignNumActivity.class));
        sign(page);

        // Once signed, the lease leaves the waiting list and the contract list shows it with
        // status 1 and a number starting with HT.
        assertFalse(waiting("1"));
        JSONObject lease = listed("1");
        assertEquals("1", lease.getString("status"));
        assertTrue(lease.getString("number").startsWith("HT"));
        String contract = contractPage("1");
        // The contract page names the tenant typed above, shows a one-month term from the day
        // picked in the calendar, and no longer marks the tenant's signature as missing.
        assertTrue(contract, contract.contains("承租方：李四 " + TENANT));
        assertTrue(contract, contract.contains("租期：2027-01-01 至 2027-02-01"));
        assertFalse(contract, contract.contains("承租方签署：未签署"));
    }

    @Test
    public void theLandlordSeesTheTenantsDataAndSigns() throws Exception {
        backend.logIn(LANDLORD);
        // Lease 3 already carries the tenant's data; the details screen shows it read-only, with
        // the name field disabled.
        OnlineSignupInfoActivity info = landlordOpens("3");
        assertEquals("李四", text(info, R.id.et_name));
        assertEquals(TENANT, text(info, R.id.et_Phone));
        assertEquals("110101199001011234", text(info, R.id.et_idcard));
        assertEquals("海淀区五道口路17号", text(info, R.id.et_address));
        assertEquals("7600", text(info, R.id.et_month_rent));
        assertFalse(info.findViewById(R.id.et_name).isEnabled());
        info.findViewById(R.id.iv_houseinfo_next).performClick();

        OnlineSignuplandlordInfoActivity form = open(OnlineSignuplandlordInfoActivity.class,
                next(info, OnlineSignuplandlordInfoActivity.class));
        // Five uploads: three ID pictures and two house pictures.
        photos(form, R.id.iv_idcard1_per, R.id.iv_idcard2, R.id.iv_idcard3_img, R.id.iv_house1, R.id.iv_house2);
        landlordForm(form, LANDLORD, "110101197506123454");
        confirmSigning();
        OnlineSignNumActivity page = open(OnlineSignNumActivity.class, awaitStart(form, OnlineSignNumActivity.class));
        sign(page);

        // The landlord's signature moves the lease from status 1 to status 2.
        assertEquals("2", listed("3").getString("status"));
        String contract = contractPage("3");
        assertTrue(contract, contract.contains("出租方：张三 " + LANDLORD));
        assertFalse(contract, contract.contains("出租方签署：未签署"));
    }

    @Test
    public void malformedPhoneAndIdNumbersAndARefusedStepGoNoFurther() throws Exception {
        // The tenant's screen checks no format: the server refuses a short phone and the lease stays waiting.
        backend.logIn(TENANT);
        SingupPersonCreditActivity credit = tenantCredit("2");
        type(credit, R.id.et_name, "李四");
        // Ten digits, one fewer than TENANT.
        type(credit, R.id.et_Phone, "1390013900");
        type(credit, R.id.et_idcard, "110105199003071239");
        type(credit, R.id.et_firm_name, "北京星辰科技有限公司");
        photos(credit, R.id.iv_idcard1_per, R.id.iv_idcard2, R.id.iv_idcard3_img);
        ((CheckBox) credit.findViewById(R.id.cb_accredit)).setChecked(true);
        credit.findViewById(R.id.iv_paybymonth_next).performClick();
        // Counted before confirming, so that only the one request confirmSigning sends may follow;
        // the count is compared after backend.answered returns for OnlineSignPerson.
        int sent = backend.server.requestCount();
        confirmSigning();
        backend.answered("OnlineSignPerson");
        assertEquals("nothing sent after the refusal", sent + 1, backend.server.requestCount());
        // No signing page was started, and the lease is still waiting.
        assertNull(next(credit, OnlineSignNumActivity.class));
        assertTrue(waiting("2"));

        // The landlord's screen refuses a malformed phone or ID number itself.
        backend.logIn(LANDLORD);
        // The same test then logs in as the landlord and reuses lease 3.
        OnlineSignupInfoActivity info = landlordOpens("3");
        info.findViewById(R.id.iv_houseinfo_next).performClick();
        OnlineSignuplandlordInfoActivity form = open(OnlineSignuplandlordInfoActivity.class,
                next(info, OnlineSignuplandlordInfoActivity.class));
        photos(form, R.id.iv_idcard1_per, R.id.iv_idcard2, R.id.iv_idcard3_img, R.id.iv_house1, R.id.iv_house2);
        int before = backend.server.requestCount();
        // First a ten-digit phone, then a 17-digit ID number. The screen rejects each with its own
        // toast, and the request count stays unchanged.
        landlordForm(form, "1380013800", "110101197506123454");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        landlordForm(form, LANDLORD, "11010119750612345");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.server.requestCount());

        // A well-formed phone that is not the contract's landlord's: the server refuses it.
        landlordForm(form, "13700137005", "110101197506123454");
        confirmSigning();
        // The server's refusal shows up as this toast; no signing page follows, and the lease
        // keeps status 1.
        backend.idleUntil(() -> "已经提交完毕，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(form, OnlineSignNumActivity.class));
        assertEquals("1", listed("3").getString("status"));
    }
}
