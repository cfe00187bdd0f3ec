/*
 * Exercises the pay-by-month flow under Robolectric against a BackendRule server.
 * PayByMonthActivity is a hub whose tenant, house, landlord and contract steps are separate
 * screens. The hub shows a score and a finished mark for each step that is done. Tests build each
 * screen from the intent the previous one started, found through next, started or startedOnReply,
 * because the shadow's started list also holds intents with no component. Some checks post
 * straight to the server to seed state, such as the landlord account or contract signatures, or to
 * read back what a screen stored.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.StagingInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Scanner;

/** Paying rent by month: the hub and its steps, the calculator, and money to the landlord, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayByMonthTest {

    /**
     * The tenant who owns the seeded application, its landlord, and the number a landlord invite
     * goes to.
     */
    private static final String PHONE = "13900139002";
    private static final String LANDLORD = "13800138001";
    private static final String INVITED = "13700137003";
    private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3};

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /** The hub's step flags live in Constant and outlive a test; each starts and leaves them as a fresh app has them. */
    @Before
    @After
    public void freshConstants() {
        Constant.PERSONFLAG = false;
        Constant.HOUSEINFOFLAG = false;
        Constant.LANDINFOFLAG = false;
        Constant.CONTRACTFLAG = false;
        Constant.FLAG = false;
        Constant.iscontract = "0";
        Constant.STATUS = "0";
        Constant.RENTERID = "";
        Constant.HOUSEINFOID = "";
        Constant.RECORDID = "";
    }

    /**
     * setup() runs the lifecycle through resume, so the screen's startup code has run by the time
     * this returns.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The latest start of this screen (startActivityForResult also leaves its intent in the started list). */
    private static Intent started(Activity from, Class<?> screen) {
        Intent i = next(from, screen);
        if (i == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return i;
    }

    /** The next start of this screen, or null (picture picks leave intents without a component). */
    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so the scan consumes them.
        // Intents for other screens are dropped on the way, and a later call sees only starts made
        // after the one returned.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for a screen that starts the next one when a reply comes, and returns its intent. */
    private Intent startedOnReply(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // write to a captured local through such a holder.
        Intent[] found = new Intent[1];
        backend.idleUntil(() -> (found[0] = next(from, screen)) != null);
        return found[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The page a screen's WebView loaded, fetched over HTTP. */
    private String page(Activity screen, int webView) throws Exception {
        return get(shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl());
    }

    /** The member's application as the hub gets it. */
    private JSONObject application() throws Exception {
        // Takes the last element of data, and an empty array makes getJSONObject throw.
        JSONArray rows = new JSONObject(backend.post("staging/index.php", "action=list&role=1")).getJSONArray("data");
        return rows.getJSONObject(rows.length() - 1);
    }

    /** The hub as the plan detail opens it for a member without a signed lease, once its list is in. */
    private PayByMonthActivity hub() throws Exception {
        // Opened without a stagingInfo extra, and the no-lease button then starts the hub.
        MyPaymentDetail detail = open(MyPaymentDetail.class, new Intent(app, MyPaymentDetail.class));
        detail.findViewById(R.id.iv_mypay_no_sign).performClick();
        return hub(started(detail, PayByMonthActivity.class));
    }

    private PayByMonthActivity hub(Intent intent) throws Exception {
        PayByMonthActivity hub = open(PayByMonthActivity.class, intent);
        // The layout already reads "目前获得0分": wait for the list request (its thread is named by its tag).
        backend.answered("userInfo");
        return hub;
    }

    /**
     * Picks a picture for a tile and waits until the screen says it was uploaded. ID and house papers go over HTTPS:
     * meanwhile plain HTTP reaches no server.
     */
    private void picture(Activity screen, int tile) throws Exception {
        // Counts toasts first, so the wait ends on a toast shown after this pick and not on an
        // older one.
        int toasts = ShadowToast.shownToastCount();
        System.clearProperty("http.proxyHost");
        try {
            BackendRule.pickFromAlbum(screen, screen.findViewById(tile), JPEG);
            backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** Ticks both agreements of a signing screen and signs; returns the screen it moves on to. */
    private Intent sign(Activity screen, Class<?> next) throws Exception {
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_householder)).setChecked(true);
        // The sign click sends the signature, and the next screen starts only once the reply is
        // in, so startedOnReply waits for it.
        screen.findViewById(R.id.iv_contract).performClick();
        return startedOnReply(screen, next);
    }

    @Test
    public void theTenantFillsTheLandlordAndContractStepsAndTheHubShowsThemDone() throws Exception {
        backend.logIn(PHONE);
        PayByMonthActivity hub = hub();
        // The seeded application has the tenant and house steps (with the credit pictures) done.
        assertEquals("目前获得60分", text(hub, R.id.bt_score));
        assertTrue(shown(hub, R.id.iv_paybymonth_tenants_finish) && shown(hub, R.id.iv_paybymonth_houseinfo_finish));
        assertFalse(shown(hub, R.id.iv_paybymonth_landlordinfo_finish));

        // Inviting a landlord does the step; he logs in as the landlord (role 2) and reaches the request.
        hub.findViewById(R.id.iv_paybymonth_landlordinfo).performClick();
        LandlordInformationActivity invite = open(LandlordInformationActivity.class,
                started(hub, LandlordInformationActivity.class));
        type(invite, R.id.et_landinfo_name, "王五");
        type(invite, R.id.et_landinfo_phone, INVITED);
        ((CheckBox) invite.findViewById(R.id.cb_is_contract)).setChecked(true);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_invite).performClick();
        backend.answered("inviteLandLord");
        // Sending the invite alone moves the score from 60 to 80, read on a newly opened hub.
        assertEquals("目前获得80分", text(hub(), R.id.bt_score));
        PhoneLoginActivity login = open(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class));
        type(login, R.id.phone_login_no, INVITED);
        login.findViewById(R.id.phone_login_yzbt).performClick();
        // The invitee logs in through the login screen itself, using the SMS code the server
        // recorded for that number.
        backend.idleUntil(() -> backend.server.lastSmsCode(INVITED) != null);
        type(login, R.id.phone_login_yzedt, backend.server.lastSmsCode(INVITED));
        login.findViewById(R.id.phone_login_denglu).performClick();
        // Login is complete once username is saved. The role request that follows must store role
        // "2".
        backend.idleUntil(() -> INVITED.equals(app.getStrValue("username")));
        backend.answered("get_user_role");
        assertEquals("2", app.getStrValue("role"));
        // As the landlord, the score is still 80, and the landlord step opens and asks for the
        // stored landlord info.
        hub = hub();
        assertEquals("目前获得80分", text(hub, R.id.bt_score));
        hub.findViewById(R.id.iv_paybymonth_landlordinfo).performClick();
        open(LandlordInformationActivity.class, started(hub, LandlordInformationActivity.class));
        backend.answered("queryLandInfo");

        // The tenant reopens the landlord step: the landlord, two house certificate pictures, then the account.
        backend.logIn(PHONE);
        hub = hub();
        hub.findViewById(R.id.iv_paybymonth_landlordinfo).performClick();
        LandlordInformationActivity landlord = open(LandlordInformationActivity.class,
                started(hub, LandlordInformationActivity.class));
        backend.answered("queryLandInfo");
        type(landlord, R.id.et_landinfo_name, "张三");
        type(landlord, R.id.et_landinfo_phone, LANDLORD);
        type(landlord, R.id.et_landinfo_idcard, "110101197506123454");
        picture(landlord, R.id.iv_housecard1);
        picture(landlord, R.id.iv_housecard2);
        landlord.findViewById(R.id.iv_landinfo_next).performClick();
        CollectionInfoActivity account = open(CollectionInfoActivity.class, started(landlord, CollectionInfoActivity.class));
        ((Spinner) account.findViewById(R.id.s_collection_bankname)).setSelection(1);
        // Selecting a Spinner item posts the selection callback, so idling the main looper runs it
        // before anything reads the chosen bank.
        shadowOf(Looper.getMainLooper()).idle();
        type(account, R.id.et_collection_bank_city, "北京");
        type(account, R.id.et_collection_bank_subbranch, "望京支行");
        type(account, R.id.et_collection_bank_no, "6225880100123456");
        account.findViewById(R.id.iv_collectioninfo_next).performClick();
        // The account step starts the hub only after the server replies. By then the landlord
        // screen, started earlier, is finishing too.
        hub = hub(startedOnReply(account, PayByMonthActivity.class));
        assertTrue(landlord.isFinishing());
        assertEquals("目前获得80分", text(hub, R.id.bt_score));
        assertTrue(shown(hub, R.id.iv_paybymonth_landlordinfo_finish));
        assertFalse(shown(hub, R.id.iv_paybymonth_signcontract_finish));
        // Reads the stored record back: the bank picked in the spinner, the typed card number, and
        // one image path per uploaded certificate, joined by commas.
        JSONObject stored = new JSONObject(backend.post("staging/landlord.php", "action=query")).getJSONObject("data");
        assertEquals("招商银行", stored.getString("bank_name"));
        assertEquals("6225880100123456", stored.getString("bank_no"));
        assertEquals(2, stored.getString("housecert_img").split(",").length);

        // The contract step: the lease, then the rent loan.
        hub.findViewById(R.id.iv_paybymonth_signcontract).performClick();
        // The lease is signed first and then the loan. Each signing screen leads to a finished
        // screen whose WebView page shows that party as signed.
        SignedContractActivity lease = open(SignedContractActivity.class, started(hub, SignedContractActivity.class));
        ContractFinishActivity leaseSigned = open(ContractFinishActivity.class, sign(lease, ContractFinishActivity.class));
        assertTrue(page(leaseSigned, R.id.wv_contract).contains("乙方签署：已签署"));
        leaseSigned.findViewById(R.id.iv_contract_next).performClick();
        PayMonthContractActivity loan = open(PayMonthContractActivity.class,
                started(leaseSigned, PayMonthContractActivity.class));
        PayMonthContractFinishedActivity loanSigned = open(PayMonthContractFinishedActivity.class,
                sign(loan, PayMonthContractFinishedActivity.class));
        assertTrue(page(loanSigned, R.id.wv_contract).contains("借款人签署：已签署"));
        loanSigned.findViewById(R.id.iv_contract_next).performClick();
        hub = hub(started(loanSigned, PayByMonthActivity.class));
        assertEquals("目前获得100分", text(hub, R.id.bt_score));
        assertTrue(shown(hub, R.id.iv_paybymonth_signcontract_finish));
        // After both signatures the score is 100 and the application's status is "5".
        assertEquals("5", application().getString("status"));
    }

    @Test
    public void theCalculatorAndThePlanDetailShowWhatTheyWorkOut() throws Exception {
        backend.logIn(PHONE);
        MonthPaymentWorkflowActivity calculator = open(MonthPaymentWorkflowActivity.class,
                new Intent(app, MonthPaymentWorkflowActivity.class));
        type(calculator, R.id.et_money, "2000");
        calculator.findViewById(R.id.iv_click).performClick();
        // 2000 × 1.03 = 2060 for the first month option, and index 1 of the month spinner gives
        // 2000 × 1.07 = 2140.
        assertEquals("3 months: 3%", "2060.0元", text(calculator, R.id.tv_pament_money));
        ((Spinner) calculator.findViewById(R.id.sp_month)).setSelection(1);
        // Runs the posted spinner selection before the second calculation reads it.
        shadowOf(Looper.getMainLooper()).idle();
        calculator.findViewById(R.id.iv_click).performClick();
        assertEquals("6 months: 7%", "2140.0元", text(calculator, R.id.tv_pament_money));
        calculator.findViewById(R.id.iv_start_payment).performClick();
        started(calculator, MyPaymentDetail.class);

        // The plan detail as the progress page opens it, with the application the server lists (no lease yet).
        StagingInfo info = JSON.parseObject(application().toString(), StagingInfo.class);
        // The application JSON from the server is parsed into StagingInfo with fastjson and passed
        // as stagingInfo, as the progress page passes it.
        MyPaymentDetail detail = open(MyPaymentDetail.class, new Intent(app, MyPaymentDetail.class).putExtra("stagingInfo", info));
        // This application already has no-lease data, so the signed-lease button shows a toast and
        // starts nothing. The no-lease button starts the hub and leaves iscontract at "0".
        detail.findViewById(R.id.iv_mypay_have_signed).performClick();
        assertEquals("您已填写了，未签合同信息，不可以填写已签合同信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.iv_mypay_no_sign).performClick();
        started(detail, PayByMonthActivity.class);
        assertEquals("0", Constant.iscontract);
    }

    /** The application's landlord account, saved as CollectionInfoActivity saves it. */
    private void landlordAccount() throws Exception {
        // Posts the account straight to landlord.php as form fields, and the reply contains
        // success when the account is stored.
        assertTrue(backend.post("staging/landlord.php", "name=张三&phone=" + LANDLORD + "&bank_id=2&bank_name=招商银行"
                + "&bank_city=北京&bank_subbranch=望京支行&bank_no=6225880100123456").contains("success"));
    }

    /** TransforLandlordActivity as the progress page opens it, once the landlord account is in. */
    private TransforLandlordActivity transfer() throws Exception {
        StagingInfo info = JSON.parseObject(application().toString(), StagingInfo.class);
        TransforLandlordActivity transfer = open(TransforLandlordActivity.class, new Intent(app, TransforLandlordActivity.class)
                .putExtra("From", "MyPaymentProgressActivity").putExtra("stagingInfo", info));
        // landloreInfoBean is private and filled after setup returns, so reflection reads it and
        // the test waits until the account is in before typing an amount.
        Field account = TransforLandlordActivity.class.getDeclaredField("landloreInfoBean");
        account.setAccessible(true);
        backend.idleUntil(() -> account.get(transfer) != null);
        return transfer;
    }

    /** Transfers this many yuan and returns the payment page that opens. */
    private String pay(TransforLandlordActivity transfer, String yuan) throws Exception {
        type(transfer, R.id.et_confirmpay_pay_amount, yuan);
        transfer.findViewById(R.id.iv_confirm_paymoney).performClick();
        WebViewActivity web = open(WebViewActivity.class, startedOnReply(transfer, WebViewActivity.class));
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aTransferGoesToTheApplicationsLandlordAndThePaymentPageSaysItWasNotMade() throws Exception {
        backend.logIn(PHONE);
        landlordAccount();
        String url = pay(transfer(), "2000");
        assertTrue(get(url).contains("支付未完成"));

        // The order number follows "ordernum=" (9 characters) in the page URL. Its last six
        // digits, parsed as an int, are the pid that trade_info takes, so an ending of 000123
        // gives 123.
        String ordernum = url.substring(url.indexOf("ordernum=") + 9);
        JSONObject order = new JSONObject(backend.post("yeepayment/trade.php", "action=trade_info&member_id=1002&token="
                + app.getStrValue("token") + "&pid=" + Integer.parseInt(ordernum.substring(ordernum.length() - 6))))
                .getJSONObject("data");
        assertEquals("张三", order.getString("bank_membername"));
        assertEquals("6225880100123456", order.getString("bank_card_no"));
        assertEquals("招商银行", order.getString("bank_name"));
        // Amounts are stored in fen: 2000 yuan is 200000, and the 30-yuan fee is 3000.
        assertEquals("fen", "200000", order.getString("foregift"));
        assertEquals("fee, fen", "3000", order.getString("other_fee"));
        assertEquals("unpaid", order.getString("state"));
    }

    @Test
    public void theTransferFeeIs30YuanBelow3000And1PercentFrom3000() throws Exception {
        backend.logIn(PHONE);
        landlordAccount();
        TransforLandlordActivity transfer = transfer();
        // 2999 is below 3000, so it pays the flat 30 for 3029.00. 3000 and 5000 pay 1%, which is
        // 30 and 50. The page shows two decimals.
        for (String[] c : new String[][] {{"2999", "3029.00"}, {"3000", "3030.00"}, {"5000", "5050.00"}}) {
            assertTrue(c[0], get(pay(transfer, c[0])).contains("支付金额：" + c[1] + "元"));
        }
        // An empty amount is refused with a toast, and the unchanged request count shows nothing
        // was sent.
        int sent = backend.server.requestCount();
        type(transfer, R.id.et_confirmpay_pay_amount, "");
        transfer.findViewById(R.id.iv_confirm_paymoney).performClick();
        assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.server.requestCount());
    }

    @Test
    public void theTenantStepRefusesAMalformedPhoneOrIdNumber() throws Exception {
        backend.logIn(PHONE);
        PayByMonthActivity hub = hub();
        hub.findViewById(R.id.iv_paybymonth_tenants).performClick();
        PersonalBasicInfoActivity tenant = open(PersonalBasicInfoActivity.class, started(hub, PersonalBasicInfoActivity.class));
        // The form fills from the stored record after setup, so waiting for the stored name keeps
        // the edits below from racing the load.
        backend.idleUntil(() -> "李四".equals(text(tenant, R.id.et_name)));
        int sent = backend.server.requestCount();

        // The screen checks the forms of the phone and the ID number itself.
        type(tenant, R.id.et_Phone, "1390013900");
        tenant.findViewById(R.id.iv_paybymonth_next).performClick();
        assertEquals("手机号格式错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(tenant, R.id.et_Phone, PHONE);
        // A 16-character ID number fails the screen's own check.
        type(tenant, R.id.et_idcard, "1101051990030712");
        tenant.findViewById(R.id.iv_paybymonth_next).performClick();
        assertEquals("身份证号码错误！请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.server.requestCount());

        // A wrong check digit passes the screen; the server refuses it and the screen stays.
        type(tenant, R.id.et_idcard, "110105199003071230");
        tenant.findViewById(R.id.iv_paybymonth_next).performClick();
        // The server's refusal is watched for in ShadowLog under the tag TAG.
        backend.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("身份证号码错误")));
        assertFalse(tenant.isFinishing());
        assertNull(shadowOf(tenant).getNextStartedActivity());
        // The stored ID number still ends in 9, so the refused one with the same first 17 digits
        // was not saved.
        assertEquals("110105199003071239", new JSONObject(backend.post("staging/renterinfo.php", "action=query"))
                .getJSONObject("data").getString("idcard"));

        // Only the second ID picture replaced: it takes the second slot, the others stay.
        picture(tenant, R.id.iv_idcard2);
        // With the stored, correct number, next goes through, and the hub is started once the
        // server replies.
        type(tenant, R.id.et_idcard, "110105199003071239");
        tenant.findViewById(R.id.iv_paybymonth_next).performClick();
        startedOnReply(tenant, PayByMonthActivity.class);
        assertEquals("the upload in the second slot", "upload/staging/1002_seed1.jpg,upload/staging/1002_1.jpg,"
                + "upload/staging/1002_seed3.jpg", new JSONObject(backend.post("staging/renterinfo.php", "action=query"))
                .getJSONObject("data").getString("idcard_img"));
    }

    @Test
    public void thePriceStepWorksTheTotalOutAgainWhenTheRentIsEdited() throws Exception {
        backend.logIn(PHONE);
        PayByMonthActivity hub = hub();
        hub.findViewById(R.id.iv_paybymonth_houseinfo).performClick();
        HouseInfoActivity house = open(HouseInfoActivity.class, started(hub, HouseInfoActivity.class));
        backend.answered("queryHouseInfo");
        house.findViewById(R.id.iv_houseinfo_next).performClick();
        RoomSupportActivity support = open(RoomSupportActivity.class, started(house, RoomSupportActivity.class));
        support.findViewById(R.id.iv_roomsupport_next).performClick();
        PriceInfoActivity price = open(PriceInfoActivity.class, started(support, PriceInfoActivity.class));
        // The total is monthly rent × 12 plus 7400, worked out again as the rent field changes:
        // 7400 × 12 + 7400 = 96200, and 7000 × 12 + 7400 = 91400.
        assertEquals("the stored 7400 × 12 + 7400", "96200", text(price, R.id.et_count));
        type(price, R.id.et_month_rent, "7000");
        assertEquals("7000 × 12 + 7400", "91400", text(price, R.id.et_count));
    }

    @Test
    public void stepsOutOfOrderOrAfterTheApplicationIsSubmittedAreNotSent() throws Exception {
        backend.logIn(PHONE);
        // Before the landlord step the contract can't be signed.
        PayByMonthActivity hub = hub();
        // The landlord step is not done yet, so the contract button shows a toast and starts
        // nothing.
        hub.findViewById(R.id.iv_paybymonth_signcontract).performClick();
        assertEquals("请先填写完毕房东信息，在签约", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Submitted: the tenant signed the lease and the loan, then the landlord signed.
        landlordAccount();
        // Sets up the submitted state through the server: the landlord account, then both tenant
        // contracts. The landlord then signs through the screen.
        assertTrue(backend.post("staging/contract.php", "type=rented").contains("success"));
        assertTrue(backend.post("staging/contract.php", "type=loan").contains("success"));
        backend.logIn(LANDLORD);
        hub = hub();
        hub.findViewById(R.id.iv_paybymonth_signcontract).performClick();
        SignedContractActivity lease = open(SignedContractActivity.class, started(hub, SignedContractActivity.class));
        sign(lease, ContractFinishActivity.class);
        // Signing the signed lease again is refused: the screen says why and does not move on.
        lease.findViewById(R.id.iv_contract).performClick();
        backend.answered("rentedContract");
        // next() returns null here partly because sign() already consumed the first finish intent,
        // so only a start after the second click could be found.
        assertNull("no finish screen", next(lease, ContractFinishActivity.class));
        assertEquals("申请已提交，信息不能修改", ShadowToast.getTextOfLatestToast());
        backend.logIn(PHONE);

        hub = hub();
        // Once the application is submitted, the score is 100 and the ID field is disabled. Next
        // goes back to the hub without sending any request.
        assertEquals("目前获得100分", text(hub, R.id.bt_score));
        hub.findViewById(R.id.iv_paybymonth_tenants).performClick();
        PersonalBasicInfoActivity tenant = open(PersonalBasicInfoActivity.class, started(hub, PersonalBasicInfoActivity.class));
        backend.idleUntil(() -> "李四".equals(text(tenant, R.id.et_name)));
        assertFalse(tenant.findViewById(R.id.et_idcard).isEnabled());
        int sent = backend.server.requestCount();
        tenant.findViewById(R.id.iv_paybymonth_next).performClick();
        started(tenant, PayByMonthActivity.class);
        assertEquals(sent, backend.server.requestCount());
    }
}
