/*
 * Checks how the WeChat pay result screen reacts to a returned result: it shows a toast and
 * finishes, and it reports to the backend only for a paid answer handed straight to onResp.
 * returnFromWechat opens the screen the way WeChat's return intent would, and paid() builds the
 * paid answer that no return intent carries. The second test needs a logged-in member and a saved
 * order number before the report, because the report and its retry read both.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat pay result screen, through the WeChat stand-in (which never pays) and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds the return intent with the errcode extra under the key the WeChat SDK reads; null
     * leaves the extra out entirely, which the first test uses for a result with no code at all.
     */
    private WXPayEntryActivity returnFromWechat(Integer errCode) {
        Intent back = new Intent(MyApplication.getInstance(), WXPayEntryActivity.class);
        if (errCode != null) {
            back.putExtra("_wxapi_baseresp_errcode", errCode);
        }
        return Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
    }

    /** A paid answer, which only a test may make: the WeChat stand-in never answers paid. */
    private static BaseResp paid() {
        // BaseResp is abstract, so an anonymous subclass must supply getType; the test only needs
        // errCode set.
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        resp.errCode = 0;
        return resp;
    }

    @Test
    public void anUnpaidResultSaysSoAndReportsNothing() {
        // Three results in a row: no code, -2 and 0. Each gets its own toast, and the final check
        // on requestCount proves none of them reached the server.
        WXPayEntryActivity screen = returnFromWechat(null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        screen = returnFromWechat(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // errCode 0 in the intent still counts as a failure, so a paid result can only come
        // through onResp.
        screen = returnFromWechat(0);
        assertEquals("a paid claim is not believed", "支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.requestCount());
    }

    @Test
    public void aPaidResultIsReportedAndARefusedReportCanBeSentAgain() throws Exception {
        backend.logIn("13900139002");
        MyApplication.getInstance().saveValue("ordernum", "bad-number");
        // The screen is opened with -2 first so it exists; the paid answer is then delivered by
        // calling onResp directly.
        WXPayEntryActivity screen = returnFromWechat(-2);
        screen.onResp(paid());
        backend.idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused report leaves btn_wxpay visible, and that button resends the report with
        // whatever ordernum is saved at the time of the click.
        View retry = screen.findViewById(R.id.btn_wxpay);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A well-formed order number has no paid WeChat result behind it either: refused, and no VIP level.
        MyApplication.getInstance().saveValue("ordernum", "20261217120000000001");
        // The toast count is taken before the click, so the wait below ends on the new toast and
        // not on the earlier 请求失败.
        int toasts = ShadowToast.shownToastCount();
        retry.performClick();
        backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // The member's level is read back from the backend and is still "1", so the refused report
        // changed nothing.
        assertEquals("1", backend.member("13900139002").getString("level"));
    }
}
