/*
 * onReceive joins the bodies of all PDUs in the broadcast into one text, finds the first run of 4
 * to 6 digits standing on its own, and passes only that run to the single listener set through
 * setOnReceivedMessageListener. With no listener or no extras, the broadcast is ignored.
 */
package com.galnorio.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码，交给登录等页面自动填写
 */
public class SmsReciver extends BroadcastReceiver {

    /**
     * The lookarounds reject digits inside a longer number: in "call 13800001234, code 5821" the
     * phone number cannot match and 5821 does.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private MessageListener mMessageListener;

    public interface MessageListener {
        void onReceived(String message);
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || mMessageListener == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // Joining before matching lets a code that is split across the parts of a long message
        // still match.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format"));
            if (message != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            mMessageListener.onReceived(matcher.group());
        }
    }
}
