/*
 * Lets the user fill up to six house-photo slots from the camera, a crop picker or, on one device
 * model, the system gallery; each photo is shown in its slot and uploaded at once. A slot click
 * records the view in currentIv and opens HeadSelectPop, and the chosen source starts an activity
 * whose request code (1 to 4) routes the result in onActivityResult. That method resolves a local
 * path, shows it and calls savaEachPath, which stores the path for the slot and calls uploadImag.
 * The upload runs on a worker thread, fills that slot's URL and thumbnail fields, and reports to
 * handler on the main thread. On next, organizeData joins the filled slots and the URL list is
 * forwarded with the incoming extras.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.ImageFileBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.UploadFileUtil;
import com.galnorio.app.view.HeadSelectPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HouseUploadPhotoActivity extends BaseActivity {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static int AFTER_GET_AREANAME = 0;
    private ImageView bt_back;
    /**
     * The six slots map to slot numbers 1 to 6 in savaEachPath and uploadImag; slot four is the
     * only one whose id (iv_upload_photo_four) differs from its field name.
     */
    private ImageView one, two, three, four, five, six;
    private ImageView photofenge;

    private TextView next;
    File file;
    /**
     * The numbered fields hold each slot's server URL and are written by the upload thread;
     * house_picture_url is the comma-joined list that organizeData rebuilds on every tap of next.
     */
    private String house_picture_url1, house_picture_url2, house_picture_url3,
            house_picture_url4, house_picture_url5, house_picture_url6, house_picture_url = "";
    /**
     * Thumbnail paths per slot; the joined house_picture_thumb is not forwarded, but organizeData
     * refuses to continue while it is empty.
     */
    private String house_picture_thumb1, house_picture_thumb2, house_picture_thumb3,
            house_picture_thumb4, house_picture_thumb5, house_picture_thumb6, house_picture_thumb = "";
    /**
     * path holds the file resolved by the latest activity result, and path1 to path6 keep each
     * slot's local file once it is sent for upload.
     */
    private String path = "", path1 = "", path2 = "", path3 = "", path4 = "", path5 = "", path6 = "";
    private HeadSelectPop pop;

    /**
     * The app's photo folder, created in processLogic; pickFormCamera needs it to be set first.
     */
    private File photo;
    /**
     * Camera target file; case 2 of onActivityResult also reads the cropped result from this same
     * file.
     */
    private File tempFile;

    /**
     * Set to the number of the slot most recently sent for upload, so choosing slot 2 again after
     * slot 5 sets it back to 2.
     */
    private int pic_upload_num = 0;
    private Handler handler; //异步处理图片上传

    /**
     * Slots show images with corners of radius 20 and fall back to the photo drawable while
     * loading, on failure and for an empty Uri.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.photo) // 设置图片下载期间显示的图片
            .showImageOnFail(R.drawable.photo) // 设置图片加载/解码过程中错误时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY) // 图片缩放到目标尺寸
            .showImageForEmptyUri(R.drawable.photo)// 设置图片Uri为空时显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Target of the crop picker; pickFromFile gives it a new timestamped name before each pick,
     * and case 4 of onActivityResult reads the file back from it.
     */
    private String imageUri = "file:///" + FileUtil.getRootPath() + "/galnorio/" + getPhotoFileName() + ".jpg";
    /**
     * The slot clicked last; every activity result and the success branch of handler act on this
     * view.
     */
    private ImageView currentIv;
    /**
     * Rebuilt for every upload from actionUrl, upfiles and params.
     */
    private UploadFileUtil ufu;

    @Override
    protected void setContentView() {
        // Registers this instance in the shared Constant.upload_acts collection before inflating
        // the layout.
        Constant.upload_acts.add(this);
        setContentView(R.layout.activity_house_uploadphoto);
    }

    @Override
    protected void initView() {
        bt_back = (ImageView) findViewById(R.id.bt_back);

        one = (ImageView) findViewById(R.id.one);
        two = (ImageView) findViewById(R.id.two);
        three = (ImageView) findViewById(R.id.three);
        four = (ImageView) findViewById(R.id.iv_upload_photo_four);
        five = (ImageView) findViewById(R.id.five);
        six = (ImageView) findViewById(R.id.six);

        photofenge= (ImageView) findViewById(R.id.photofenge);
        next = (TextView) findViewById(R.id.next);
    }

    @Override
    protected void setListener() {
        bt_back.setOnClickListener(this);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.next:
                // The details from HouseConditionActivity go on with the photos; the compound's
                // name comes as "borough_names" and HouseSubmitActivity reads "borough_name".
                if (organizeData()) {
                    Bundle b = getIntent().getExtras();
                    b.putString("borough_name", b.getString("borough_names"));
                    b.putString("house_picture_url", house_picture_url);
                    startNextActivity(HouseSubmitActivity.class, b);
                } else {
                    alertToast("请选择图片！");
                }
                break;
            case R.id.one:
                // The pop-up and the activity it starts are asynchronous, so currentIv is set
                // before any result can arrive.
                chooseImg(one);
                currentIv = one;
                break;
            case R.id.two:
                chooseImg(two);
                currentIv = two;
                break;
            case R.id.three:
                chooseImg(three);
                currentIv = three;
                break;
            case R.id.iv_upload_photo_four:
                chooseImg(four);
                currentIv = four;
                break;
            case R.id.five:
                chooseImg(five);
                currentIv = five;
                break;
            case R.id.six:
                chooseImg(six);
                currentIv = six;
                break;
        }
    }

    /**
     * 将房源数据整合，准备传入下一个界面
     */
    private boolean organizeData() {
        // Both lists are reset first so repeated taps on next do not append to the previous
        // result.
        house_picture_url = "";
        house_picture_thumb = "";

        // Slots are joined in slot order with commas, e.g. URLs only in slots 1 and 3 give
        // "u1,u3"; empty slots are skipped.
        if (!TextUtils.isEmpty(house_picture_url1))
            house_picture_url += house_picture_url1;
        if (!TextUtils.isEmpty(house_picture_url2))
            house_picture_url += ("," + house_picture_url2);
        if (!TextUtils.isEmpty(house_picture_url3))
            house_picture_url += ("," + house_picture_url3);
        if (!TextUtils.isEmpty(house_picture_url4))
            house_picture_url += ("," + house_picture_url4);
        if (!TextUtils.isEmpty(house_picture_url5))
            house_picture_url += ("," + house_picture_url5);
        if (!TextUtils.isEmpty(house_picture_url6))
            house_picture_url += ("," + house_picture_url6);

        if (!TextUtils.isEmpty(house_picture_thumb1))
            house_picture_thumb += house_picture_thumb1;
        if (!TextUtils.isEmpty(house_picture_thumb2))
            house_picture_thumb += ("," + house_picture_thumb2);
        if (!TextUtils.isEmpty(house_picture_thumb3))
            house_picture_thumb += ("," + house_picture_thumb3);
        if (!TextUtils.isEmpty(house_picture_thumb4))
            house_picture_thumb += ("," + house_picture_thumb4);
        if (!TextUtils.isEmpty(house_picture_thumb5))
            house_picture_thumb += ("," + house_picture_thumb5);
        if (!TextUtils.isEmpty(house_picture_thumb6))
            house_picture_thumb += ("," + house_picture_thumb6);
        // True only when both the URL list and the thumbnail list are non-empty; the single |
        // evaluates both checks.
        return !(TextUtils.isEmpty(house_picture_url) | TextUtils.isEmpty(house_picture_thumb));
    }

    @Override
    protected void processLogic() {
        String rootPath = FileUtil.getRootPath(); //手机存储根目录
        photo = new File(rootPath + "/galnorio/");
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!photo.exists()) { //假如没这个文件夹就生成一个
            photo.mkdirs();
        }


        // Built in processLogic on the main thread, so handleMessage runs there and may touch
        // views. what=0 is a failed upload and what=1 a success; both dismiss the dialog opened by
        // uploadImag.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        dismissDialog();
                        alertToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20\u56fe\u7247");
                        break;
                    case 1:
                        alertToast("\u4e0a\u4f20\u6210\u529f");
                        dismissDialog();
                        // The next slot is revealed from currentIv, not from msg.arg1; e.g. a
                        // success for slot 3 shows slot four and photofenge, and a success for
                        // slot six reveals nothing.
                        if (currentIv==one){
                            two.setVisibility(View.VISIBLE);
                        }
                        if (currentIv==two){
                            three.setVisibility(View.VISIBLE);
                        }
                        if (currentIv==three){
                            four.setVisibility(View.VISIBLE);
                            photofenge.setVisibility(View.VISIBLE);
                        }
                        if (currentIv==four){
                            five.setVisibility(View.VISIBLE);
                        }
                        if (currentIv==five){
                            six.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on the request code set by the call that started each picker: 1 camera, 2 crop
        // of a camera shot, 3 gallery pick and 4 crop picker.
        Log.e("resultCode ---", requestCode + "--fghjk--");
        switch (requestCode) {
            case 1: //拍照返回
                if (resultCode == RESULT_OK) {
                    // The crop request passes this same Uri as its output, so the cropped image
                    // overwrites the camera file and case 2 reads it from tempFile.
                    cropPicture(Uri.fromFile(tempFile)); //先裁剪图片，裁剪完成后 requestCode 为 2
                }
                break;
            case 2: //已经裁剪好的图片

                // A null intent or the literal text "null" as its data is treated the same as a
                // cancel.
                if (data == null || "null".equals(data.getDataString())
                        || resultCode == RESULT_CANCELED){

                    alertToast("\u60a8\u53d6\u6d88\u4e86\u5f53\u524d\u64cd\u4f5c");

                }else{ // 已经裁剪好的图片

                    Log.e("\u526a\u5207\u8fd4\u56deresultCode", resultCode + "");
                    Log.e("\u526a\u5207\u8fd4\u56dedata", data.getDataString() + "");

                    // The cropped image is taken from tempFile, not from the returned intent, so a
                    // non-null tempFile set by pickFormCamera is required.
                    if (tempFile != null) {

                        path = tempFile.getAbsolutePath();
                        // Clears the slot's placeholder background before the image loader draws
                        // into it.
                        currentIv.setBackgroundColor(getResources().getColor(R.color.white));
                        MyApplication.getInstance().getImageLoader().displayImage("file:/" + path, currentIv, options);

                        savaEachPath(currentIv, path); //根据不同的图片控件保存路径并上传

                    }
                }
                break;
            // Gallery result used on one device model: FileUtil.getRealPath turns the content Uri
            // into a file path, and any exception is printed and leaves the slot unchanged.
            case 3: // 华为 MT7 从相册选图返回
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    try {
                        File tmpFile = new File(FileUtil.getRealPath(this, mImageCaptureUri));

                        Log.e("mt7 img url ----", FileUtil.getRealPath(this, mImageCaptureUri));
                        path = tmpFile.getAbsolutePath();
                        currentIv.setBackgroundResource(R.drawable.photo);
                        // This color replaces the background resource set on the line above.
                        currentIv.setBackgroundColor(getResources().getColor(R.color.white));
                        MyApplication.getInstance().getImageLoader().displayImage("file:/" + path, currentIv, options);

                        savaEachPath(currentIv, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                // Only a null intent counts as a cancel here; the image itself is read from
                // imageUri because the picker was asked to write there with return-data off.
                if (data==null){
                    alertToast("\u60a8\u53d6\u6d88\u4e86\u5f53\u524d\u64cd\u4f5c");
                }else {
                    File localfile = new File(FileUtil.getRealPath(this, Uri.parse(imageUri)));
                    long length2 = localfile.length();
                    // A file that does not exist has length 0, so an empty or missing result is
                    // ignored without a message.
                    if (length2 > 0) {
                        path = localfile.getAbsolutePath();
                        MyApplication.getInstance().getImageLoader().displayImage("file:/" + path, currentIv, options);
                        savaEachPath(currentIv, path);//根据不同的点击进行照片不同的存储
                    }
                }
                break;
        }

    }

    /**
     * Maps the slot's view id to its slot number, stores the path and starts the upload before the
     * progress toast; ids other than the six slots do nothing.
     */
    void savaEachPath(ImageView v, String path) {
        switch (v.getId()) {
            case R.id.one:
                path1 = path;
                uploadImag(path1, 1);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u4e00\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 1; //记录上传图片的 张数
                break;
            case R.id.two:
                path2 = path;
                uploadImag(path2, 2);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u4e8c\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 2;
                break;
            case R.id.three:
                path3 = path;
                uploadImag(path3, 3);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u4e09\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 3;
                break;
            case R.id.iv_upload_photo_four:
                path4 = path;
                uploadImag(path4, 4);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u56db\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 4;
                break;
            case R.id.five:
                path5 = path;
                uploadImag(path5, 5);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u4e94\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 5;
                break;
            case R.id.six:
                path6 = path;
                uploadImag(path6, 6);
                alertToast("\u6b63\u5728\u4e0a\u4f20\u7b2c\u516d\u5f20\u56fe\u7247\u3002\u3002\u3002");
                pic_upload_num = 6;
                break;

        }

    }

    /**
     * Shared across uploads; each upload puts the same keys again, so a request carries only the
     * latest file and the current session values.
     */
    Map<String, File> upfiles = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    /**
     * Built from HttpFactory.URL when the activity object is constructed.
     */
    String actionUrl = HttpFactory.URL + "rent/upload.php?";


    /**
     * whichPic (1 to 6) picks which URL and thumbnail fields receive the server's answer.
     */
    private void uploadImag(final String path, final int whichPic) {

        Log.e("path", path);
        Log.e("MyApplication.getInstance().getStrValue(member_id)", MyApplication.getInstance().getStrValue("member_id"));

        // An empty path only shows a toast: no dialog opens and no request is sent.
        if (TextUtils.isEmpty(path)) {
            alertToast("\u8bf7\u9009\u53d6\u8981\u8ba4\u8bc1\u56fe\u7247");

        } else {
            // The dialog stays up until handler receives a what=0 or what=1 message from the
            // worker thread.
            showdialog();

            file = new File(path);

            Log.e("\u6587\u4ef6name-----", file.getName());

            upfiles.put("uploadfile", file);

            params.put("member_id", MyApplication.getInstance().getStrValue("member_id"));
            params.put("photoContent", "photo");
            params.put("token", MyApplication.getInstance().getStrValue("token"));
            params.put("username", MyApplication.getInstance().getStrValue("username"));

            // The credentials are read from MyApplication's stored values each time, so a new
            // login is picked up by the next upload.
            ufu = new UploadFileUtil(actionUrl, upfiles, params);

            Log.e("\u6587\u4ef6\u5730\u5740------", path);
            Log.e("\u8bf7\u6c42\u5730\u5740------", actionUrl);

            // The network call runs off the main thread. Results come back through handler: what=1
            // with arg1 set to the slot on success, and what=0 when parsing fails, yields null or no
            // file URL, or an IOException is thrown.
            new Thread() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    try {
                        // Posts to the same URL, params and files given to the constructor and
                        // returns the response body as a string.
                        String data = ufu.post(actionUrl, params, upfiles);
                        ImageFileBean ifbean = new ImageFileBean();
                        // The parsed object replaces the empty bean made on the line above;
                        // JSON.parseObject can yield null.
                        ifbean = JSON.parseObject(data, ImageFileBean.class); //转换成实体类

                        // Success needs only a non-empty file URL; the thumbnail path is stored as
                        // returned even when empty.
                        if (ifbean != null && !TextUtils.isEmpty(ifbean.getFile_url())) {
                            Log.e("house_picture_url1", ifbean.getFile_url());

                            switch (whichPic) {
                                case 1:
                                    house_picture_url1 = ifbean.getFile_url();
                                    Log.e("house_picture_url1", ifbean.getFile_url());
                                    house_picture_thumb1 = ifbean.getThumb_path();

                                    break;
                                case 2:
                                    house_picture_url2 = ifbean.getFile_url();
                                    house_picture_thumb2 = ifbean.getThumb_path();
                                    break;
                                case 3:
                                    house_picture_url3 = ifbean.getFile_url();
                                    house_picture_thumb3 = ifbean.getThumb_path();
                                    break;
                                case 4:
                                    house_picture_url4 = ifbean.getFile_url();
                                    house_picture_thumb4 = ifbean.getThumb_path();
                                    break;
                                case 5:
                                    house_picture_url5 = ifbean.getFile_url();
                                    house_picture_thumb5 = ifbean.getThumb_path();
                                    break;
                                case 6:
                                    house_picture_url6 = ifbean.getFile_url();
                                    house_picture_thumb6 = ifbean.getThumb_path();
                                    break;
                            }
                            // Set only after the slot fields are written, so the handler and a
                            // later organizeData see the new URL.
                            msg.what = 1;
                            msg.arg1 = whichPic;
                            handler.sendMessage(msg);
                        } else {
                            //上传不成功
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }

                    } catch (IOException | JSONException e) {
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }

            }.start();
        }
    }

    /**
     * 弹出选择框,from album or take picture
     */
    private void chooseImg(ImageView v) {
        // A new pop-up is made per click and kept in pop so pickFromFile and pickFormCamera can
        // dismiss it.
        pop = new HeadSelectPop(this);
        pop.show(v);
        pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {
            @Override
            public void userAlbum() { //从相册选
                pickFromFile();
            }

            @Override
            public void takePic() {
                // Records a "camer" event with the current time before opening the camera.
                MaiDian.saveUserData("camer", System.currentTimeMillis());
                pickFormCamera();
            }

            @Override
            public void delete() {
            }
        });
    }

    //使用系统裁剪功能来剪切图片
    private void cropPicture(Uri uri) {

        Log.e("\u526a\u5207\u56fe\u7247\u7684\u56fe\u7247\u8def\u5f84--------", uri + "");

        // Requests a square 300 by 300 crop of the image at uri, written back to that same uri;
        // the result comes back with request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP"); //调用裁剪系统自带的裁剪图片功能

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("return-data", true);
        intent.putExtra("output", uri);
        startActivityForResult(intent, 2);
    }

    //原始裁剪本地图片
    private void cropLocalPic(Uri uri) {

        // Opens a content picker that also asks for a square 300 by 300 JPEG crop; with
        // return-data off the result is written to uri and handled as request code 4.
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
        intent.putExtra("return-data", false); //不启用data返回,采用output
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
    }

    /**
     * 从文件中读选择照片
     */
    private void pickFromFile() {
        pop.dismiss();

        Log.e("\u624b\u673a \u673a\u578b------", Build.BRAND);
        Log.e("\u624b\u673a \u673a\u578b------", Build.MODEL);

        // Only this exact model string takes the gallery route with request code 3; every other
        // device uses the crop picker.
        if ("HUAWEI MT7-CL00".equals(Build.MODEL)) { //华为 MT7 机型使用系统相册选择图片

            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 3);

        } else {

            // A new timestamped name per pick, so each crop goes to its own file unless two picks
            // fall in the same second.
            imageUri = "file:///" + FileUtil.getRootPath() + "/galnorio/" + getPhotoFileName();
            Log.e("\u56fe\u7247\u5730\u5740------", imageUri);
            cropLocalPic(Uri.parse(imageUri));

        }
    }

    private void pickFormCamera(){
        pop.dismiss();
        // 临时文件
        tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //这个直接调到照相机界面
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 1);

    }

    /**
     * 用当前时间给照片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names read "IMG_", eight date digits, an
        // underscore, six time digits, then ".jpg"; two calls in the same second return the same
        // name.
        SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * 把图片变成圆角
     *
     * @param source  需要修改的图片
     * @return 圆角的图片
     */
    private Bitmap createRoundConerImage(Bitmap source) {
        // Draws a rounded rectangle of corner radius 50 as a mask, then draws the source with
        // SRC_IN so only source pixels inside the mask remain; the target is fixed at 91 by 91, so
        // anything larger is cut off at the right and bottom.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);   // 防锯齿
        Bitmap target = Bitmap.createBitmap(91, 91, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, 50.0F, 50.0F, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    //  从file 地址中返回bitmap
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the Uri cannot be opened; BitmapFactory.decodeStream also returns null
        // for data it cannot decode.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Records the "stop_18" event with the inherited time_start and time_stay_cur_page values
        // each time the page is paused.
        MaiDian.saveUserData("stop_18", time_start, time_stay_cur_page);
    }
}
