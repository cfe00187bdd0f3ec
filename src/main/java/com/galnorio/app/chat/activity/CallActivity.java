package com.galnorio.app.chat.activity;

import android.app.Activity;

/**
 * The base of the voice and video call screens. The call itself belongs to the chat service (Easemob), which
 * this build has only as a stand-in, so the base adds nothing: the screens open and close as plain activities.
 */
public class CallActivity extends Activity {
}
