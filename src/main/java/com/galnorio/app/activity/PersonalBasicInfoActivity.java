/*
 * Collects a renter's name, phone, ID card number and three ID photos, and submits them to the
 * server. On creation it fills the phone field, locks fields according to role and
 * Constant.STATUS, and, when a renter id exists, requests the saved record; onFinish puts that
 * reply into the fields and the idCardImgs slots. Tapping a photo sets currentView and opens
 * HeadSelectPop. The camera or gallery result comes back through onActivityResult to showView,
 * which displays the file and uploads it on a worker thread; the handler then stores the returned
 * URL in that photo's slot. The next button validates the input and either moves on to
 * PayByMonthActivity or submits through uploadingPerson, whose reply advances the flow on success.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.RenterInfoBean;
import com.galnorio.app.bean.VoiceFileBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.UploadFileUtil;
import com.galnorio.app.view.HeadSelectPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人基础信息页面
 */
public class PersonalBasicInfoActivity extends Activity implements OnClickListener, HttpCallback {

    /**
     * The activity itself, set in onCreate and used for toasts, requests and intents.
     */
    private Context context;
    private HeadSelectPop pop;
    /**
     * The ID image tapped most recently; showView draws into it and uploadPicture maps it to a
     * slot. It starts as a detached placeholder, so slotOf returns -1 until popShow replaces it.
     */
    private ImageView currentView;
    private ImageView iv_back;
    private TextView tv_tip;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_idcard;
    private ImageView iv_paybymonth_next;
    private ImageView iv_idcard1;
    private ImageView iv_idcard2;
    private ImageView iv_idcard3;
    private ImageView iv_idcard3_add;
    private ImageView iv_idcard2_add;
    private ImageView iv_idcard1_add;
    private Button person_score;//得分
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Camera output file, created in pickFormCamera and read back for request codes 1 and 2.
     */
    private File tempFile;
    private String path;
    /**
     * Record id from the query reply, passed to uploadingPerson; it stays null when no saved
     * record was loaded.
     */
    private String id = null;
    /**
     * Shows up_picture while loading, on failure and for an empty URI, and caches in memory and on
     * disk; RoundedBitmapDisplayer(0) applies no corner rounding.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.up_picture)
            .showImageOnFail(R.drawable.up_picture).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.up_picture)
            .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
            .imageScaleType(ImageScaleType.EXACTLY).build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_basic_info);
        MyApplication.getInstance().addActivity(this);
        context = PersonalBasicInfoActivity.this;
        // Views must exist before initData, because the query reply writes into them, and before
        // setListener, which attaches to them.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // The query only runs when a renter id is known; its reply arrives in onFinish under the
        // thread name "queryRenterInfo".
        if (!TextUtils.isEmpty(Constant.RENTERID)) {
            HttpRequest request = HttpFactory.queryRenterInfo(context, this);
            request.setDebug(Constant.DEBUGFLUG);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_Phone);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);
        iv_idcard1 = (ImageView) findViewById(R.id.iv_idcard1_per);
        iv_idcard2 = (ImageView) findViewById(R.id.iv_idcard2);
        iv_idcard3 = (ImageView) findViewById(R.id.iv_idcard3_img);
        iv_idcard3_add = (ImageView) findViewById(R.id.iv_idcard3_add);
        iv_idcard2_add = (ImageView) findViewById(R.id.iv_idcard2_add);
        iv_idcard1_add = (ImageView) findViewById(R.id.iv_idcard1_add);
        pop = new HeadSelectPop(context);
        // Detached placeholder so that currentView is never null before the first photo tap.
        currentView = new ImageView(context);

        // Prefilled from the stored username; a later query reply overwrites it.
        et_phone.setText(MyApplication.getInstance().getStrValue("username"));
        person_score = (Button) findViewById(R.id.person_score);
        String score = getIntent().getStringExtra("score");
        // If the "score" extra is absent, the concatenation shows the text "null".
        person_score.setText("目前获得" + score + "分");

        //判断当前状态是否允许修改
        if (MyApplication.getInstance().getStrValue("role").equals("2") || Integer.parseInt(Constant.STATUS) > 5) {
            // Fields are locked for role "2" or a status above 5; Integer.parseInt throws
            // NumberFormatException if STATUS is not a decimal integer.
            et_name.setFocusable(false);
            et_phone.setFocusable(false);
            et_idcard.setFocusable(false);

            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            et_idcard.setEnabled(false);
            person_score.setVisibility(View.INVISIBLE);
        }

        if (Integer.parseInt(Constant.STATUS) > 5 && MyApplication.getInstance().getStrValue("role").equals("1")) {
            // Re-shows the score hidden just above: role "1" with status "7" ends visible, while
            // role "2" with status "3" stays hidden.
            person_score.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // Back and next are always active. Photo taps are wired only for role "1" at status 5 or
        // below, so only that case can change photos.
        iv_back.setOnClickListener(this);
        iv_paybymonth_next.setOnClickListener(this);
        //判断当前状态是否允许修改
        if (MyApplication.getInstance().getStrValue("role").equals("1") && Integer.parseInt(Constant.STATUS) <= 5) {
            iv_idcard1.setOnClickListener(this);
            iv_idcard2.setOnClickListener(this);
            iv_idcard3.setOnClickListener(this);
            iv_idcard1_add.setOnClickListener(this);
            iv_idcard2_add.setOnClickListener(this);
            iv_idcard3_add.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not only on creation.
        tv_tip.setText("个人基础信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard1_per:
                Log.i("TAG", "1");
                // Each thumbnail and its add icon open the picker for the same slot; the keyboard
                // is hidden first so it does not cover the popup.
                hintKbTwo();
                popShow(iv_idcard1);
                break;
            case R.id.iv_idcard1_add:
                hintKbTwo();
                popShow(iv_idcard1);
                break;
            case R.id.iv_idcard2:
                Log.i("TAG", "2");
                hintKbTwo();
                popShow(iv_idcard2);
                break;
            case R.id.iv_idcard2_add:
                hintKbTwo();
                popShow(iv_idcard2);
                break;
            case R.id.iv_idcard3_img:
                hintKbTwo();
                popShow(iv_idcard3);
                break;
            case R.id.iv_idcard3_add:
                hintKbTwo();
                popShow(iv_idcard3);
                break;
            case R.id.iv_paybymonth_next:
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String IDCardNum = et_idcard.getText().toString();
                // Checks run in order, and the first one that fails shows its toast and stops the
                // submission.
                if (TextUtils.isEmpty(name)) {
                    T.showShort(context, "姓名不能为空！");
                } else if (!isMobileNO(phone)) {
                    T.showShort(context, "手机号格式错误，请重新输入！");
                } else if (!isIdCardNumber(IDCardNum)) {
                    T.showShort(context, "身份证号码错误！请重新输入！");
                } else if (idCardImgs[0] == null || idCardImgs[1] == null || idCardImgs[2] == null) {
                    T.showShort(context, "请添加相关照片!");
                } else {
                    // At status above 5 the data is read-only, so next moves on without uploading.
                    if (Integer.parseInt(Constant.STATUS) <= 5) {
                        // When not logged in, the login screen opens and this activity stays
                        // underneath.
                        if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {

                            //点击去下一步上传信息时，保存姓名和手机号码
                            Constant.USERNAME = name;
                            Constant.USERPHONE = phone;

                            // Role "2" moves on without uploading.
                            if (MyApplication.getInstance().getStrValue("role").equals("2")) {
                                //<editor-fold desc="跳转到租房认证下一页面">
                                Intent intent2 = new Intent(context, PayByMonthActivity.class);
                                startActivity(intent2);
                                finish();
                                //</editor-fold>
                            } else {
                                // The reply arrives in onFinish as "uploading"; id is null when no
                                // record was loaded.
                                HttpRequest request = HttpFactory.uploadingPerson(context, this, name, phone, IDCardNum, "uploading", MyApplication.getInstance().getStrValue("member_id"), idCardImgs, id);
                                request.setDebug(false);
                            }
                        } else {
                            startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
                        }
                    } else {
                        //<editor-fold desc="跳转到租房认证下一页面">
                        Intent intent2 = new Intent(context, PayByMonthActivity.class);
                        startActivity(intent2);
                        finish();
                        //</editor-fold>
                    }

                }
                break;
            case R.id.iv_back:
                // Exits through the application's activity handling, then opens
                // PayByMonthActivity.
                MyApplication.getInstance().exitActivity();
                Intent intent = new Intent(context, PayByMonthActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*
     * 拍照或者照片回调方法
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers leave the current slot and image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 1 is a camera shot that goes on to cropping, 2 is a finished crop in tempFile, 3 is
        // a plain gallery pick resolved to a path, and 4 is a pick-and-crop written to imgUrl.
        switch (requestCode) {
            case 1:
                cropPicture(Uri.fromFile(tempFile));
                break;
            case 2:
                path = tempFile.getAbsolutePath();
                showView(path);
                break;
            case 3:
                path = FileUtil.getRealPath(this, data.getData());
                showView(path);
                break;
            case 4:
                File file = new File(FileUtil.getRealPath(this, Uri.parse(imgUrl)));
                path = file.getAbsolutePath();
                showView(path);
                break;

        }


    }

    /**
     * 验证手机号码格式正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits, with a prefix of 13, 15 (third digit not 4), 18, 17 or 14: "13912345678"
        // passes, "15412345678" fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0,1-9])|(14[0,1-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证身份证正确
     */
    public static boolean isIdCardNumber(String IDCardNum) {
        // Accepts 15 or 18 characters, all digits except that the last may be a letter, as in
        // seventeen digits followed by X; no checksum or date check.
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = idNumPattern.matcher(IDCardNum);
        return m.matches();
    }

    private void hintKbTwo() {
        // Hides the soft keyboard only if the input method is active and a focused view has a
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showView(String path) {
        MyApplication.getInstance().getImageLoader().displayImage("file://" + path, currentView, options);
        uploadPicture(path);
    }

    public void popShow(View v) {
        // currentView is set before the popup shows, so the later result targets this view; the
        // listener is replaced on each call.
        currentView = (ImageView) v;
        pop.show(v);
        pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {

            @Override
            public void takePic() {
                MaiDian.saveUserData("camer", System.currentTimeMillis());
                pickFormCamera();
            }

            @Override
            public void userAlbum() {
                pickFromFile();
            }

            @Override
            public void delete() {
                // Clearing the slot makes the next-button photo check fail until a new upload
                // succeeds.
                currentView.setImageResource(R.drawable.up_picture);
                int slot = slotOf(currentView);
                if (slot >= 0) {
                    idCardImgs[slot] = null;
                }
            }
        });
    }

    private int slotOf(View v) {
        // Compares by identity; the placeholder view gives -1.
        if (v == iv_idcard1) return 0;
        if (v == iv_idcard2) return 1;
        if (v == iv_idcard3) return 2;
        return -1;
    }

    private File photo;

    /**
     * 从相机中获取
     */
    private void pickFormCamera() {
        // Ensures the rentalapp folder exists, then asks the camera to write to a timestamped file
        // under request code 1.
        String rootPath = FileUtil.getRootPath();
        photo = new File(rootPath + "/rentalapp/");
        if (!photo.exists())
            photo.mkdirs();
        pop.dismiss();
        tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册中获取
     */
    private void pickFromFile() {
        pop.dismiss();
        Log.e("手机 机型------", Build.BRAND);//手机品牌
        Log.e("手机 机型------", Build.MODEL);
        //华为手机机型
        if ("HUAWEI MT7-CL00".equals(Build.MODEL)) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 3);
        } else
            //<editor-fold desc="从相册">
        {
            // Kept in a field because onActivityResult reads it back for code 4.
            imgUrl = "file:///" + FileUtil.getRootPath() + "/rentalapp/" + getPhotoFileName1();
            Log.e("图片地址------", imgUrl);
            cropLocalPic(Uri.parse(imgUrl));
        }
        //</editor-fold>
    }


    String imgUrl;
    File file;

    /**
     * 裁剪图片
     */
    private void cropPicture(Uri uri) {
        Log.e("剪切图片的图片路径--------", "" + uri);
        // Square 300x300 crop written back over the same URI, so tempFile holds the cropped image
        // when code 2 returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);// requestCode
    }

    /**
     * 从本地图片选取并裁剪
     *
     * @param uri 裁剪结果的输出地址
     */
    private void cropLocalPic(Uri uri) {
        // return-data is false, so the result is read from the file at uri, not from the returned
        // intent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/jpeg");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 4);
    }

    /**
     * Names have one-second resolution ('IMG_' plus yyyyMMdd_HHmmss plus ".jpg"), so two picks in
     * the same second reuse a name.
     */
    private String getPhotoFileName1() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * Shared form fields for uploads; "type" is set to "renter" on every call.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * 文件上传
     *
     * @param path 本地图片路径
     */
    private void uploadPicture(String path) {
        Log.e("path", path);
        //<editor-fold desc="上传图片">
        Log.e("MyApplication.getInstance().getStrValue(member_id)", MyApplication.getInstance().getStrValue("member_id"));
        // An empty path starts no upload and sends no message.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            Log.e("文件name-----", file.getName());
            final Map<String, File> upfiles = new HashMap<String, File>();
            upfiles.put("uploadfile", file);
            params.put("type", "renter");
            final UploadFileUtil ufu = new UploadFileUtil("https://www.rental-app.example/iosapp/staging/upload.php", upfiles, params);
            Log.e("文件地址------", path);
            // The slot is read on the UI thread before the worker starts, so a later tap on
            // another photo cannot redirect this result.
            final int slot = slotOf(currentView);
            new Thread() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    try {
                        String data = ufu.post("https://www.rental-app.example/iosapp/staging/upload.php", params, upfiles);
                        VoiceFileBean vbean = new VoiceFileBean();
                        // The URL is read from data.xinxi.file_url in the response JSON; a missing
                        // key throws JSONException and is reported as failure.
                        vbean.setFile_url(new JSONObject(data).getJSONObject("data").getJSONObject("xinxi").getString("file_url"));
                        vbean.getFile_url();
                        if (vbean != null) {
                            // what 1 carries the slot in arg1 and the URL in obj; what 0 signals
                            // an IO or JSON failure.
                            msg.what = 1;
                            msg.arg1 = slot;
                            msg.obj = vbean.getFile_url();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (IOException e) {
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        //</editor-fold>
    }

    /**
     * Three slots, one per ID photo; null means missing. They are filled by the handler and the
     * query reply and cleared by delete.
     */
    String[] idCardImgs = new String[3];
    private int currint;
    private int i = 0;
    /**
     * Created on the main thread with the no-argument constructor, so messages run on the UI
     * thread and writes to idCardImgs stay there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                T.showShort(context, "上传失败");
            } else if (msg.what == 1) {
                // A slot of -1 stores nothing, but the success toast still shows.
                if (msg.arg1 >= 0) {
                    idCardImgs[msg.arg1] = (String) msg.obj;
                }
                T.showShort(context, "上传成功");
            }
        }
    };


    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        Log.i("TAG", "respond:" + respond);

        // Replies are dispatched by the thread name given when the request was made.
        if (threadName.equals("queryRenterInfo")) {
            try {
                JSONObject jo = new JSONObject(respond);
                String msg = jo.getString("msg");
                String data = jo.getString("data");
                if ("success".equals(msg)) {
                    RenterInfoBean renterInfoBean = JSON.parseObject(data, RenterInfoBean.class);
                    et_name.setText(renterInfoBean.getName());
                    et_phone.setText(renterInfoBean.getPhone());
                    et_idcard.setText(renterInfoBean.getIdcard());
                    // Comma-separated paths: "a.jpg,,c.jpg" fills a.jpg, null, c.jpg, and fewer
                    // than three entries leave the rest null.
                    String[] imgs = renterInfoBean.getIdcard_img().split(",");
                    for (int k = 0; k < 3; k++) {
                        idCardImgs[k] = k < imgs.length && !TextUtils.isEmpty(imgs[k]) ? imgs[k] : null;
                    }
                    id = renterInfoBean.getId();
                    displayImg(idCardImgs[0], iv_idcard1);
                    displayImg(idCardImgs[1], iv_idcard2);
                    displayImg(idCardImgs[2], iv_idcard3);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (threadName.equals("uploading")) {
            if (!TextUtils.isEmpty(respond)) {
                try {
                    JSONObject jo = new JSONObject(respond);
                    String msg = jo.getString("msg");
                    // Only "success" advances; any other msg keeps the user on this page with no
                    // toast.
                    if (msg.equals("success")) {
                        T.showShort(context, "提交成功");
                        //<editor-fold desc="跳转到租房认证下一页面">
                        Intent intent = new Intent(context, PayByMonthActivity.class);
                        startActivity(intent);
                        finish();
                        //</editor-fold>
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void displayImg(String path, ImageView imageView) {
        // Server paths are relative, so the image host is prefixed before loading.
        MyApplication.getInstance().getImageLoader().displayImage("http://img.rental-app.example/" + path, imageView, options);
    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }

}
