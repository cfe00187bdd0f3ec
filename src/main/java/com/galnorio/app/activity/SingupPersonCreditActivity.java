/*
 * Collects a renter's personal details for online signing (name, phone, ID number, company name,
 * an income band and three pictures) and submits them through a chain of requests. Tapping a
 * picture slot stores it in currenView and opens a chooser. The camera or gallery result comes
 * back through onActivityResult, is shown in that slot and is uploaded on a worker thread, and the
 * returned file URL is stored in imageUrls at the slot's index. The next button checks every
 * field, all three URLs and the authorization box, then opens a confirmation popup whose button
 * sends OnlineSignPerson. onFinish chains on threadName: OnlineSignPerson leads to userOnlineSign,
 * then to getSignPageSignimagePc, whose non-empty response opens OnlineSignNumActivity.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.VoiceFileBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.downpayment.activity.OnlineSignNumActivity;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.ScreenUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上签约 个人身份认证
 */

public class SingupPersonCreditActivity extends BaseActivity
{
    /**
     * Form fields, read again only when the popup's confirm button is tapped, so edits made after
     * validation and before confirming are what gets sent.
     */
    private EditText et_name, et_idcard, et_firm_name, et_Phone;

    private Button button_invite; /* 邀请房东按钮 */
    private HeadSelectPop pop; /* 头像选择PopupWindow */

    /**
     * The picture slot the chooser was last opened for. Display, upload and delete all act on
     * whatever it holds at that moment.
     */
    private ImageView currenView;
    private ImageView iv_back;/* 返回 */
    private ImageView iv_paybymonth_next, iv_idcard1, iv_idcard2, iv_idcard3, iv_idcard1_add, iv_idcard2_add, iv_idcard3_add;// 身份认证信息下一步
    private TextView tv_tip;/* 提示语 */
    private CheckBox cb_accredit; /* 勾选授权 */

    /**
     * Taken from the first element of the "onid" array in the OnlineSignPerson response, then
     * saved and sent with the next two requests.
     */
    private String onid;

    private String jid;
    private String renterid;//租客ID
    private String landdlordphone;//房东电话
    /**
     * Read in processLogic from the extra named "house_id".
     */
    private String houseid;//房源
    /**
     * Read in processLogic from the extra named "houseid".
     */
    private String house_id;

    /**
     * Income band code "1" to "5", matching incomeString positions 0 to 4. It defaults to "1", the
     * entry the spinner shows first.
     */
    private String an_income = "1";//个人年收入
    private String[] incomeString = {"5万以下", "5万元-10万元", "10万元-15万元", "15万元-20万元", "20万元以上"};//创建数组，数组内容为spinner要显示的内容
    private ArrayAdapter<String> incomeadapter;//设置ArrayAdapter适配器

    private Context context;
    /**
     * 图片显示配置
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.up_picture).showImageOnFail(R.drawable.up_picture).imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.up_picture).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
            .imageScaleType(
                    ImageScaleType.EXACTLY).build();
    /**
     * MIME type used both for the gallery pick and for the crop intent's data.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Filled when confirm is tapped. name and phone are reused by userOnlineSign, and phone and
     * onid by getSignPageSignimagePc.
     */
    private String name, phone, idCardNum, company_name;/* 签约人个人信息 */

    private String imgUrl, path;
    File file;
    private Spinner sp_year_income;//年收入
    /**
     * One map shared by every upload; the only key put into it is "type" with the value "renter".
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Holds three uploaded file URLs, one per picture slot.
     */
    String[] imageUrls = new String[3];//定义三个上传图片
    private int uploadCount = 0;
    /**
     * Created anew by initPopup each time validation passes, and dismissed by onFinish when the
     * sign page URL arrives.
     */
    private PopupWindow popupWindow;//创建PopupWindow


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_singup_person_credit);
        // context has to be set here because initView builds HeadSelectPop and the placeholder
        // ImageView with it.
        context=this;
    }

    @Override
    protected void initView() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_back = (ImageView) findViewById(R.id.iv_back);/*返回*/

        // The onClick switch matches these exact ids, so renaming one means updating its case
        // there too.
        iv_idcard1 = (ImageView) findViewById(R.id.iv_idcard1_per);
        iv_idcard2 = (ImageView) findViewById(R.id.iv_idcard2);
        iv_idcard3 = (ImageView) findViewById(R.id.iv_idcard3_img);

        iv_idcard3_add = (ImageView) findViewById(R.id.iv_idcard3_add);
        iv_idcard2_add = (ImageView) findViewById(R.id.iv_idcard2_add);
        iv_idcard1_add = (ImageView) findViewById(R.id.iv_idcard1_add);

        iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);/*个人身份认证信息下一步*/
        cb_accredit = (CheckBox) findViewById(R.id.cb_accredit);/*勾选授权*/

        pop = new HeadSelectPop(context);/*头像选择PopupWindow*/
        // Placeholder so currenView is never null before a slot is tapped; slotOf maps it to index
        // 0.
        currenView = new ImageView(context);

        et_name = (EditText) findViewById(R.id.et_name); /*姓名*/
        et_Phone = (EditText) findViewById(R.id.et_Phone); /*手机号*/
        et_idcard = (EditText) findViewById(R.id.et_idcard);/*身份证号*/
        et_firm_name = (EditText) findViewById(R.id.et_firm_name);/*公司名称*/
        sp_year_income = (Spinner) findViewById(R.id.sp_year_income);
        // Phone is prefilled from the value stored under "username".
        et_Phone.setText(MyApplication.getInstance().getStrValue("username"));
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_idcard1.setOnClickListener(this);
        iv_idcard2.setOnClickListener(this);
        iv_idcard3.setOnClickListener(this);
        iv_idcard1_add.setOnClickListener(this);
        iv_idcard2_add.setOnClickListener(this);
        iv_idcard3_add.setOnClickListener(this);
        iv_paybymonth_next.setOnClickListener(this);

        sp_year_income.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the selected text rather than using position i. For example, picking
                // "10万元-15万元" matches incomeString[2] and sets "3". If nothing matches, the
                // previous code is kept.
                if (incomeadapter.getItem(i).equals(incomeString[0])) {
                    an_income = "1";
                } else if (incomeadapter.getItem(i).equals(incomeString[1])) {
                    an_income = "2";
                } else if (incomeadapter.getItem(i).equals(incomeString[2])) {
                    an_income = "3";
                } else if (incomeadapter.getItem(i).equals(incomeString[3])) {
                    an_income = "4";
                } else if (incomeadapter.getItem(i).equals(incomeString[4])) {
                    an_income = "5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void processLogic() {
        // The adapter is built here, and the selection listener set earlier reads it, so a
        // selection event can only be handled once this has run.
        incomeadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, incomeString);//创建ArrayAdapter适配器
        incomeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_year_income.setAdapter(incomeadapter);//设置适配器
        // The launching intent must carry extras. Its four values are passed unchanged with the
        // OnlineSignPerson request.
        landdlordphone = getIntent().getExtras().getString("owner_phone");
        houseid = getIntent().getExtras().getString("house_id");
        house_id = getIntent().getExtras().getString("houseid");
        jid = getIntent().getExtras().getString("jid");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A picture and its add icon lead to the same slot. Each case hides the soft keyboard,
            // then opens the chooser bound to that slot.
            case R.id.iv_idcard1_per:
                Log.i("TAG", "1");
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
                // The name is checked trimmed but later sent without trimming. The other fields
                // are trimmed first.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) { /* 姓名 */
                    t("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_Phone.getText().toString().trim())) { /* 手机号 */
                    t("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_idcard.getText().toString().trim())) { /* 身份证号 */
                    t("请输入身份证号");
                    return;
                }

                if (TextUtils.isEmpty(et_firm_name.getText().toString().trim())) { /* 公司名称 */
                    t("请输入公司名称");
                    return;
                }
                // All three slots must hold a URL, one for each tapped picture.
                if (TextUtils.isEmpty(imageUrls[0]) || TextUtils.isEmpty(imageUrls[1]) || TextUtils.isEmpty(imageUrls[2])) {/* 一张都不能为空 */
                    t("请添加相关照片");
                    return;
                }
                if (!cb_accredit.isChecked()) { /* 未勾选授权*/
                    t("请授权信息");
                    return;
                }
                // Every check has passed, but nothing is sent yet; the request starts only from
                // the popup's confirm button.
                initPopup();

                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists, because both are needed for hideSoftInputFromWindow.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) { // 隐藏键盘
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 暂存拍照照片路径
     */
    private File tempFile;
    private File photo;

    /**
     * 从文件中获取图片
     */
    private void pickFromFile() {
        // On one device model a plain gallery pick with request code 3 is started. Every other
        // model gets the GET_CONTENT crop intent that writes to a new timestamped file under
        // galnorio.
        pop.dismiss();
        Log.e("手机 机型------", android.os.Build.BRAND);
        Log.e("手机 机型------", android.os.Build.MODEL);
        if ("HUAWEI MT7-CL00".equals(android.os.Build.MODEL)) {

            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 3);

        } else {
            // Kept in the field because case 4 of onActivityResult finds the cropped file from
            // imgUrl, not from the returned Intent.
            imgUrl = "file:///" + FileUtil.getRootPath() + "/galnorio/" + getPhotoFileName1();
            Log.e("图片地址------", imgUrl);
            cropLocalPic(Uri.parse(imgUrl));
        }
    }

    /**
     * 从相机获取图片
     */
    private void pickFormCamera() {
        // Creates the galnorio folder under the root path if needed. The shot goes to a
        // timestamped file, and tempFile keeps it because the camera writes to EXTRA_OUTPUT
        // instead of returning a path.
        String rootPath = FileUtil.getRootPath();
        photo = new File(rootPath + "/galnorio/");
        if (!photo.exists()) {
            photo.mkdirs();
        }
        pop.dismiss();
        tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 1);
    }

    /**
     * 裁剪照片
     */
    private void cropPicture(Uri uri) {

        Log.e("剪切图片的图片路径--------", uri + "");
        // 剪裁图片的具体操作
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);
    }

    /**
     * Same 1:1, 300 by 300 crop, applied to a chosen local JPEG. The output goes to uri, and no
     * bitmap is returned in the Intent.
     */
    private void cropLocalPic(Uri uri) {

        // 选择本地图片并剪裁
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/jpeg");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the camera shot, which goes on to crop (2); 4 is the local pick with
        // crop written to imgUrl. A result other than RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:// 当选择拍照时调用
                // Feeds the saved shot into the crop step, which returns with request code 2.
                cropPicture(Uri.fromFile(tempFile));
                break;
            case 2:
                path = tempFile.getAbsolutePath();
                showView(path);
                break;
            case 4:
                // getRealPath turns the file URI held in imgUrl into a path on the filesystem.
                File localfile = new File(FileUtil.getRealPath(this,
                        Uri.parse(imgUrl)));
                path = localfile.getAbsolutePath();
                showView(path);
                break;
            default:
                break;
        }

    }

    /**
     * 显示并上传图片
     *
     * @param path
     */
    public void showView(String path) {
        // Display and upload both use the slot held in currenView when the result arrives.
        MyApplication.getInstance().getImageLoader().displayImage("file:/" + path, currenView, options);
        uploadPicture(path);

    }

    /**
     * pop显示返回结果
     */
    public void popShow(View v) {
        // Records the tapped slot before the chooser opens, so the later result lands there. The
        // listener is replaced on every call.
        currenView = (ImageView) v;
        pop.show(v);
        pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {
            @Override
            public void takePic() {
                // Stores the current time under the key "camer" before starting the camera.
                MaiDian.saveUserData("camer", System.currentTimeMillis());
                pickFormCamera();
            }

            @Override
            public void userAlbum() {
                pickFromFile();
            }

            @Override
            public void delete() {
                // The shown picture is reset and the URL stored for its slot is cleared. The
                // value of uploadCount stays as it is.
                currenView.setImageResource(R.drawable.up_picture);
                // Locks imageUrls, the same lock the upload thread takes before writing a slot.
                synchronized (imageUrls) {
                    imageUrls[slotOf(currenView)] = null;
                }
            }
        });

    }

    /**
     * The name is "IMG_" plus the date and time down to seconds, plus ".jpg", so two picks in the
     * same second get the same name.
     */
    private String getPhotoFileName1() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }


    /**
     * iv_idcard2 maps to 1 and iv_idcard3 to 2. Anything else, including iv_idcard1 and the
     * initial placeholder, maps to 0.
     */
    private int slotOf(View v) {
        if (v == iv_idcard2) {
            return 1;
        }
        if (v == iv_idcard3) {
            return 2;
        }
        return 0;
    }

    private void uploadPicture(String path) {
        Log.e("path", path);
        Log.e("MyApplication.getInstance().getStrValue(member_id)", MyApplication.getInstance().getStrValue("member_id"));
        // An empty path uploads nothing and sends no message, so no upload result is reported.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        file = new File(path);
        // The slot is read here on the UI thread, so tapping another slot during the upload
        // doesn't redirect the URL.
        final int slot = slotOf(currenView);
        Log.e("文件name-----", file.getName());
        // Each upload gets its own upfiles map and uploader, so a picture picked while it runs
        // doesn't change the file it sends.
        final Map<String, File> upfiles = new HashMap<String, File>();
        upfiles.put("uploadfile", file);
        // The same shared map is given to the uploader's constructor and passed again to post.
        params.put("type", "renter");

        final UploadFileUtil uploadFileUtil = new UploadFileUtil("https://www.rental.example/iosapp/staging/upload.php", upfiles, params);
        Log.e("文件地址------", path);
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    // Blocking call, which is why it runs on this worker thread. The URL is read
                    // from data.xinxi.file_url; if a key is missing, JSONException is thrown and
                    // handled below.
                    String data = uploadFileUtil.post(
                            "https://www.rental.example/iosapp/staging/upload.php", params, upfiles);

                    VoiceFileBean vbean = new VoiceFileBean();
                    vbean.setFile_url(new JSONObject(data).getJSONObject("data").getJSONObject("xinxi").getString("file_url"));
                    vbean.getFile_url();
                    // The URL goes to the slot of the picture tapped when the upload started,
                    // replacing any earlier URL there.
                    synchronized (imageUrls) {
                        imageUrls[slot] = vbean.getFile_url();
                        uploadCount++;
                    }

                    if (vbean != null) {
                        // what 1 makes the handler show the success text; what 0 shows the failure
                        // text.
                        msg.what = 1;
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

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there and
     * may touch views. The what value picks which text is passed to T.showShort.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                T.showShort(context, "上传失败");
            } else if (msg.what == 1) {
                T.showShort(context, "上传成功");
            }

        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The tip text is set again on every resume.
        tv_tip.setText("真实签约，享受365天权益保障");
    }

    private void initPopup() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.sing_contract_pop, null);
        ImageView iv_confirm_sign = (ImageView) view.findViewById(R.id.iv_confirm_sign);
        iv_confirm_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are captured at confirm time and kept in fields, because the chained
                // requests in onFinish need name, phone and onid later.
                name = et_name.getText().toString();
                phone = et_Phone.getText().toString().trim();
                idCardNum = et_idcard.getText().toString().trim();
                company_name = et_firm_name.getText().toString().trim();
                // imageUrls is passed as the array itself. The reply comes back through onFinish
                // with thread name "OnlineSignPerson".
                HttpFactory.OnlineSignPerson(context, SingupPersonCreditActivity.this, name, phone, idCardNum,
                        "OnlineSignPerson", an_income, imageUrls, company_name, landdlordphone, houseid, house_id, jid);
            }
        });

        setpopView(view);
    }

    /**
     * The popup is 8/10 of the screen width and 3/8 of its height; a 1080 by 1920 screen gives 864
     * by 720. The window is dimmed to alpha 0.5 while it shows and set back to 1 on dismiss.
     */
    public void setpopView(View view) {
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        int h = ScreenUtils.getScreenH(this);
        int w = ScreenUtils.getScreenW(this);
        popupWindow.setHeight(h * 3 / 8);
        popupWindow.setWidth(w * 8 / 10);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // 设置窗口透明度
        WindowManager.LayoutParams params = SingupPersonCreditActivity.this
                .getWindow().getAttributes();
        params.alpha = 0.5f;
        SingupPersonCreditActivity.this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = SingupPersonCreditActivity.this
                        .getWindow().getAttributes();
                params.alpha = 1f;
                SingupPersonCreditActivity.this.getWindow().setAttributes(params);
            }
        });
        // Acts as a toggle. A popup fresh from initPopup isn't showing yet, so on that path it is
        // shown centered.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        }
    }


    /**
     * Same as setpopView except the height is 3/7 of the screen; 1920 gives 5760 / 7, which
     * truncates to 822.
     */
    public void setpopView2(View view) {
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        int h = ScreenUtils.getScreenH(this);
        int w = ScreenUtils.getScreenW(this);
        popupWindow.setHeight(h * 3 / 7);
        popupWindow.setWidth(w * 8 / 10);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // 设置窗口透明度
        WindowManager.LayoutParams params = SingupPersonCreditActivity.this
                .getWindow().getAttributes();
        params.alpha = 0.5f;
        SingupPersonCreditActivity.this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = SingupPersonCreditActivity.this
                        .getWindow().getAttributes();
                params.alpha = 1f;
                SingupPersonCreditActivity.this.getWindow().setAttributes(params);
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        Log.i("TAG", "respond--------" + respond);
        // On msg "success" this reads renterid and the first onid, saves onid and sends
        // userOnlineSign. On "no" it only shows the contract-management text, and a JSON parse
        // error shows the same text.
        if ("OnlineSignPerson".equals(threadName)) {//调接口获取renterid
            Log.e("签字", respond.toString());
            JSONObject jo;
            try {
                jo = new JSONObject(respond);
                String msg = jo.getString("msg");
                if ("success".equals(msg)) {
                    JSONObject jo1 = jo.getJSONObject("data");
                    renterid = jo1.getString("renterid");
                    onid = jo1.getJSONArray("onid").getString(0);
                    MyApplication.getInstance().saveValue("onid", onid);
                    // Uses the name and phone captured when confirm was tapped.
                    HttpFactory.userOnlineSign(context, this, "userOnlineSign", name, phone, onid);

                } else if ("no".equals(msg)) {
                    t("已经加入合同管理，请到合同管理查看");
                }

            } catch (JSONException e1) {
                t("已经加入合同管理，请到合同管理查看");
                e1.printStackTrace();
            }
        }
        if ("invitelandlord".equals(threadName)) {//邀请房东
            try {
                String msg = new JSONObject(respond).getString("msg");
                if ("success".equals(msg)) {
                    button_invite.setBackgroundResource(R.drawable.have_invited_landlore);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The userOnlineSign response isn't inspected; any reply moves on to fetching the sign
        // page with phone and onid.
        if ("userOnlineSign".equals(threadName)) {
            Log.i("TAG", "userOnlineSign---------" + respond);
            HttpFactory.getSignPageSignimagePc(context, this, "getSignPageSignimagePc", phone, onid);

        }
        if ("getSignPageSignimagePc".equals(threadName)) {
            Log.i("TAG", "getSignPageSignimagePc-----------" + respond);
            // A non-empty response is taken as the page URL and passed as "url". An empty one
            // leaves the popup open and the chain stops.
            if (!TextUtils.isEmpty(respond)) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, OnlineSignNumActivity.class);
                intent.putExtra("url", respond);
                startActivity(intent);

            }

        }
    }
}
