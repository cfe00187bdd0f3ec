/*
 * Backs the side menu. On every resume it shows the message count, the user name and an avatar
 * chosen by the stored login method. Each of its six clickable views opens another screen, and all
 * but iv_shoucang first record an event through MaiDian. Avatars from a URL are downloaded and
 * decoded on a new thread, then passed to the handler, which runs on the thread that built the
 * fragment, scales them and sets them on xingmingtupian. The avatar and message entries check
 * login_flag at click time and send the user to PhoneLoginActivity unless it equals succeed.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseListActivity;
import com.galnorio.app.activity.InviteFrag;
import com.galnorio.app.activity.MessageListActivity;
import com.galnorio.app.activity.PersonalCenterActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.SettingActivity;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.util.ImageUtil;

import java.io.InputStream;
import java.net.URL;

public class MenuFragment extends Fragment implements View.OnClickListener, HttpCallback {
    private View view;
    private Button shezhi;
    private ImageView xingmingtupian;
    private ImageView xiaoxitupian;
    private ImageView invitefriend;
    private ImageView callout;
    private TextView menu_name;
    private TextView tv_msg_num;
    /**
     * Read once in initView and used only in the log line. The click checks read login_flag again,
     * so a login made after the view was built counts.
     */
    private String loginFlag;
    private ImageView shoucang;

    // Shows the downloaded avatar as a round 100x100 image
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bitmap decoded by the download thread arrives as the message object. This message
            // is sent only when it is non-null.
            Bitmap bitmap = (Bitmap) msg.obj;

            // Scales to 100 by 100 first, so the corner radius of 50, half the side, turns the
            // square into a circle.
            Bitmap b1 = ImageUtil.zoomBitmap(bitmap, 100, 100);
            b1 = ImageUtil.getRoundedCornerBitmap(b1, 50.0F);
            xingmingtupian.setImageBitmap(b1);
        }
    };

    /**
     * The avatar the download thread decoded last. The handler does not read it: each message
     * carries its own bitmap.
     */
    Bitmap photoBitmap = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_menu, null);

        initView();
        setListener();
        return view;
    }


    private void initView() {
        shezhi = (Button) view.findViewById(R.id.shezhi);
        xingmingtupian = (ImageView) view.findViewById(R.id.xingmingtupian);
        menu_name = (TextView) view.findViewById(R.id.menu_name);
        tv_msg_num = (TextView) view.findViewById(R.id.tv_msg_num);
        xiaoxitupian = (ImageView) view.findViewById(R.id.xiaoxitupian);
        loginFlag = MyApplication.getInstance().getStrValue("login_flag");
        invitefriend = (ImageView) view.findViewById(R.id.invitefriend);
        callout = (ImageView) view.findViewById(R.id.callout);
        shoucang = (ImageView) view.findViewById(R.id.iv_shoucang);

    }

    /**
     * Each call starts its own thread and nothing cancels it, so when several downloads overlap,
     * the one that finishes last sets the avatar. Network access stays off the main thread, where
     * Android forbids it.
     */
    public void getLoacalBitmap(final String imageUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);

                    InputStream in = url.openStream();
                    Bitmap decoded;
                    try {
                        decoded = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    photoBitmap = decoded;


                    // decodeStream returns null for data it cannot decode, and then the current
                    // avatar is left as it is.
                    if (decoded != null) {
                        handler.sendMessage(handler.obtainMessage(0, decoded));
                    }

                } catch (Exception e) {
                    // A bad URL or a network failure is only logged; the avatar stays unchanged.
                    e.printStackTrace();
                }
            }
        }.start();

    }


    @Override
    public void onResume() {
        super.onResume();

        tv_msg_num.setText(Constant.msgNum);
        // Runs on every resume, so a login or profile change made in another screen shows when the
        // menu comes back. A missing or unknown login method changes only the message count.
        if (MyApplication.getInstance().getStrValue("login_method") != null) {
            if ("phone".equals(MyApplication.getInstance().getStrValue("login_method"))) {
                menu_name.setText(MyApplication.getInstance().getStrValue("username"));
                // Phone logins download the avatar only when a photo URI is stored.
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("photouri"))) {
                    xingmingtupian.findViewById(R.id.pc_picture);
                } else {
                    getLoacalBitmap(MyApplication.getInstance().getStrValue("photouri"));
                }
            } else if ("weibo".equals(MyApplication.getInstance().getStrValue("login_method"))) {
                menu_name.setText(MyApplication.getInstance().getStrValue("nickname"));

                getLoacalBitmap(MyApplication.getInstance().getStrValue("thirdimage"));
            } else if ("weixin".equals(MyApplication.getInstance().getStrValue("login_method"))) {
                menu_name.setText(MyApplication.getInstance().getStrValue("nickname"));
                getLoacalBitmap(MyApplication.getInstance().getStrValue("thirdimage"));
            } else if ("qita".equals(MyApplication.getInstance().getStrValue("login_method"))) {
                menu_name.setText(MyApplication.getInstance().getStrValue("nickname"));
                xingmingtupian.setImageResource(R.drawable.pctubiao);
            }
        }

    }

    private void setListener() {
        // All six views share onClick, which tells them apart by view id.
        shezhi.setOnClickListener(this);
        xingmingtupian.setOnClickListener(this);
        xiaoxitupian.setOnClickListener(this);
        invitefriend.setOnClickListener(this);
        callout.setOnClickListener(this);
        shoucang.setOnClickListener(this);

    }

    /**
     * No request in this class reports to these callbacks, and all four do nothing.
     */
    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {

    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.shezhi:
                MaiDian.saveUserData("setting");
                intent = new Intent(getActivity(), SettingActivity.class);   //  设置
                startActivity(intent);
                break;
            case R.id.xingmingtupian:
                MaiDian.saveUserData("choose_ava_1");
                Log.e("login_flag ---- - - >>", loginFlag + "fg");
                // Reads the stored flag now rather than loginFlag, so the result reflects the
                // current login state.
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    intent = new Intent(getActivity(), PersonalCenterActivity.class);  //  个人中心
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), PhoneLoginActivity.class);  //  手机登录
                    startActivity(intent);
                }
                break;
            case R.id.xiaoxitupian:
                // Unlike the other events, this one also carries the message count with the
                // Type_MsgNum type.
                MaiDian.saveUserData("news", Constant.msgNum, MaiDian.Type_MsgNum);
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    intent = new Intent(getActivity(), MessageListActivity.class);  //  消息列表
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), PhoneLoginActivity.class);  //  手机登录
                    startActivity(intent);
                }

                break;
            case R.id.invitefriend:
                MaiDian.saveUserData("invite_friends", System.currentTimeMillis());
                intent = new Intent(getActivity(), InviteFrag.class);
                startActivity(intent);
                break;
            case R.id.iv_shoucang:
                // HouseListActivity receives request_type set to signing in its extras.
                Bundle bundle = new Bundle();
                bundle.putString("request_type", "signing");
                intent = new Intent(getActivity(), HouseListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.callout:
                MaiDian.saveUserData("customer_service_phone", System.currentTimeMillis());

                // ACTION_DIAL only opens the dialer with the number filled in. The user places the
                // call, so no call permission is needed.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));

                // NEW_TASK lets the dialer start in its own task.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
        }
    }
}
