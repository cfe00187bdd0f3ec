/*
 * Drives DataCertificationActivity under Robolectric against BackendRule's server: a PNG-headed
 * byte array is fed in as the album pick, the upload button is clicked, and the test waits for the
 * alert the screen raises. The success case reads the member's avatar path back from the server
 * and downloads the stored bytes to compare them with what was picked. The refusal case spoils the
 * saved token first, then logs in again to show that no avatar was kept.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Uploading the avatar for certification, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataCertificationActivityTest {

    private static final String PHONE = "13900139002";
    /** The head of a PNG file followed by some picture bytes. */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, '\r', '\n', '-', '-', 7};

    @Rule
    public BackendRule backend = new BackendRule();

    private DataCertificationActivity activity;

    /** Picks the portrait from the album. */
    private void pickPortrait() throws Exception {
        // Each call builds a fresh screen and replaces the field, so the picked portrait belongs
        // to the screen the test then clicks on.
        activity = Robolectric.buildActivity(DataCertificationActivity.class).setup().get();
        BackendRule.pickFromAlbum(activity, activity.findViewById(R.id.iv_photo), PICTURE);
    }

    @Test
    public void theServerKeepsTheUploadedPortrait() throws Exception {
        backend.logIn(PHONE);
        pickPortrait();
        activity.findViewById(R.id.btn_uploadphoto).performClick();
        backend.idleUntil(() -> "上传成功".equals(BackendRule.lastAlert()));

        String avatar = backend.member(PHONE).getString("avatar");
        // The avatar value is a path appended to the photo host. One read into a 64-byte buffer is
        // taken as the whole file, since the 14 picked bytes fit in it.
        try (InputStream in = new URL("http://photo.example" + avatar).openStream()) {
            byte[] got = new byte[64];
            int n = in.read(got);
            assertArrayEquals(PICTURE, Arrays.copyOf(got, n));
        }
    }

    @Test
    public void aRefusedUploadSaysSoAndKeepsNothing() throws Exception {
        backend.logIn(PHONE);
        // Replacing the token saved at login makes the server refuse the upload that follows.
        MyApplication.getInstance().saveValue("token", "stale");
        pickPortrait();
        activity.findViewById(R.id.btn_uploadphoto).performClick();
        backend.idleUntil(() -> "上传失败".equals(BackendRule.lastAlert()));
        // After the failure alert, the upload's progress dialog must have been closed.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // Logging in again restores a valid token so the member record can be read back; its
        // avatar is still empty.
        backend.logIn(PHONE);
        assertEquals("", backend.member(PHONE).getString("avatar"));
        // No ID-card picture was picked, so that upload button only alerts.
        activity.findViewById(R.id.btn_uploadidcard).performClick();
        assertEquals("请选取要认证图片", BackendRule.lastAlert());
    }
}
