/*
 * Drives PhoneLoginActivity with a BackendRule. Typing a phone number makes the server check it,
 * which reveals the invite field. The code button makes the server issue an SMS code, which the
 * test reads back from the server and types in, and the login button stores the session in the
 * application's values. Other tests cover a wrong code, a number refused before any request, an
 * SMS broadcast filling in the code field and then leaving no receiver behind, and a memberinfo
 * reply carrying token "0". Waits go through idleUntil on a visible effect or through the main
 * looper.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.broadcastreceiver.SmsReciver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Log in by phone and SMS code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    /**
     * A number the server treats as new, as the comment in askForCode explains. Every test that
     * asks for a code uses it.
     */
    private static final String PHONE = "13700137003";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();
    private PhoneLoginActivity activity;

    private void open() {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class);
        // setup() takes the screen through create, start and resume, so it is shown and taking
        // input when each test starts.
        activity = controller.setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The order matters. The wait on the invite field shows the phone check's reply arrived before
     * the code button is pressed, and the wait on lastSmsCode shows the server issued a code.
     */
    private void askForCode() throws Exception {
        type(R.id.phone_login_no, PHONE);
        // A new phone: the server asks for an inviter, so the invite field appears.
        backend.idleUntil(() -> activity.findViewById(R.id.phone_login_huzuedt).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.phone_login_yzbt).performClick();
        backend.idleUntil(() -> backend.server.lastSmsCode(PHONE) != null);
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        open();
        askForCode();
        // The code is read from the server rather than typed as a constant, so the test does not
        // depend on how codes are generated.
        type(R.id.phone_login_yzedt, backend.server.lastSmsCode(PHONE));
        activity.findViewById(R.id.phone_login_denglu).performClick();
        // identity is the wait condition because it is stored from the member details, which
        // arrive after the login reply. The other session values are then expected to be in place.
        backend.idleUntil(() -> app.getStrValue("identity") != null);

        assertEquals("succeed", app.getStrValue("login_flag"));
        assertEquals("phone", app.getStrValue("login_method"));
        assertEquals(PHONE, app.getStrValue("username"));
        assertTrue(app.getStrValue("token").length() > 0);
        String memberId = app.getStrValue("member_id");
        assertTrue(memberId.length() > 0);
        // The member's details come from the server: a new member is a tenant.
        assertEquals("1", app.getStrValue("role"));
        assertEquals("2", app.getStrValue("identity"));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseNotestActivity.class.getName(), next.getComponent().getClassName());
        assertNull("a code is used once", backend.server.lastSmsCode(PHONE));
        // The tag screen marks the choice as made and closes at once.
        assertTrue(Robolectric.buildActivity(ChooseNotestActivity.class, next).setup().get().isFinishing());
        assertEquals("false", app.getStrValue("need_choose_tag"));
    }

    @Test
    public void aWrongCodeIsRefusedAndNothingIsStored() throws Exception {
        open();
        askForCode();
        String code = backend.server.lastSmsCode(PHONE);
        // The typed code must differ from the one sent. For example, if the server sent 000000 the
        // test types 111111; for any other code it types 000000.
        type(R.id.phone_login_yzedt, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.phone_login_denglu).performClick();
        // The null check comes first because no toast exists until the reply is shown. startsWith
        // allows extra text after the error prefix.
        backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("验证码错误"));

        assertNull(app.getStrValue("login_flag"));
        assertNull(app.getStrValue("token"));
        // The code button is expected to stay visible after a refusal, so another code can be
        // asked for.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_login_yzbt).getVisibility());
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeAnyRequest() {
        open();
        // Seven digits is too short for a phone number here. Zero requests means not even the
        // phone check that typing causes in askForCode was sent.
        type(R.id.phone_login_no, "1370013");
        activity.findViewById(R.id.phone_login_yzbt).performClick();

        assertEquals("请检查您的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.requestCount());
    }

    /** A GSM SMS-DELIVER PDU from 10690123456 whose body is UCS-2 text. */
    private static byte[] smsPdu(String body) {
        // UTF-16BE gives two bytes per character for these characters, so the body below is 2 ×
        // its length in bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte holds the body's byte count, cast to a byte. The body therefore has
        // to stay within 255 bytes for the length to be carried correctly.
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x81, 0x01, (byte) 0x96, 0x10, 0x32, 0x54, (byte) 0xF6,
                0x00, 0x08, 0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) text.length};
        // copyOf zero-pads the header to the full size, and arraycopy then writes the body into
        // that tail.
        byte[] pdu = Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        return pdu;
    }

    @Test
    public void theCodeOfAnIncomingSmsIsFilledInWhileTheScreenIsShown() {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class);
        activity = controller.setup().get();
        // The action and the "pdus" and "format" extras are those of a platform SMS broadcast.
        // Sending it through the application reaches any receiver the screen registered.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("您的验证码是482913，10分钟内有效")})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Running the main looper delivers the broadcast and lets the receiver write into the
        // field before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is the six digits taken from the message body.
        assertEquals("482913", ((EditText) activity.findViewById(R.id.phone_login_yzedt)).getText().toString());

        // Leaving the screen and coming back, then closing it, leaves no receiver behind.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof SmsReciver);
        }
    }

    @Test
    public void aReplyWithTokenZeroLogsTheUserOut() throws Exception {
        // Sets up a logged-in session whose token the server does not accept.
        app.saveValue("login_flag", "succeed");
        app.saveValue("username", "13900139002");
        app.saveValue("token", "stale");
        open();
        // The server refuses the stale token with token "0"; the screen gets that reply as it would any other.
        String reply = backend.post("member/member.php", "action=memberinfo&username=13900139002&token=stale");
        // The reply is handed to onFinish directly, with the success flag set and the action name
        // as the tag, just as a finished request would deliver it.
        activity.onFinish(true, reply, "memberinfo");

        assertEquals("exitlogin", app.getStrValue("login_flag"));
        assertEquals("", app.getStrValue("username"));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
