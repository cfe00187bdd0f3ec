/*
 * Clicks each share button on the invite screen in turn and compares the latest alert recorded by
 * BackendRule with the expected text. Each share posts its outcome to the main thread, so the
 * looper is idled before every check.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnorio.app.BackendRule;
import com.galnorio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting friends through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteFragTest {

    @Test
    public void eachShareSaysHowItWent() {
        InviteFrag activity = Robolectric.buildActivity(InviteFrag.class).setup().get();
        for (int button : new int[] {R.id.share_wechat, R.id.share_wechat_friend, R.id.share_sina, R.id.share_sms}) {
            activity.findViewById(button).performClick();
            // Runs the main looper's queued work so the share result posted back to the main
            // thread has raised its alert before lastAlert is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("分享成功", BackendRule.lastAlert());
        }
        // No QQ is installed here, so its share is not offered.
        activity.findViewById(R.id.share_QQ).performClick();
        // No looper idle comes before this check, so the QQ refusal must be raised during the
        // click itself.
        assertEquals("QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！", BackendRule.lastAlert());
    }
}
