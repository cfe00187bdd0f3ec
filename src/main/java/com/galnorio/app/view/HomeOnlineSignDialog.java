/*
 * A dialog that explains online contract signing; tapping its tv_thank text sends the user to
 * StaySignedContractActivity or to PhoneLoginActivity, depending on a stored login flag. The
 * constructors only pass their arguments through to Dialog. All view setup happens in onCreate,
 * which the framework calls when the dialog is first shown.
 */
package com.galnorio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.downpayment.activity.StaySignedContractActivity;

/**
 * 服务交易合同在线签订需知
 */

public class HomeOnlineSignDialog extends Dialog {


    private TextView tv_online_introduce;
    private TextView tv_thank;

    public HomeOnlineSignDialog(Context context, int theme) {
        super(context, theme);
    }

    protected HomeOnlineSignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HomeOnlineSignDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below; without it they return null.
        setContentView(R.layout.online_sign_dialog);
        tv_online_introduce = (TextView) findViewById(R.id.tv_online_introduce);
        tv_thank = (TextView) findViewById(R.id.tv_thank);

        tv_thank.setVisibility(View.VISIBLE);
        tv_online_introduce.setText(R.string.online_sign_up);
        tv_thank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否已经登录
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    // This branch is reached only when the stored login_flag equals "succeed". A
                    // null flag falls to the else branch because equals is called on the literal.
                    Intent intent = new Intent(getContext(), StaySignedContractActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    // The dialog is not dismissed here, so it is still showing when the user comes
                    // back from the login screen.
                    getContext().startActivity(new Intent(getContext(), PhoneLoginActivity.class));
                }
            }


        });
    }


}
