/*
 * Lets the user review and replace a house's contract and landlord photos, then sends the
 * collected image URLs and the score on to the payment-method screen. processLogic builds a
 * house-info request whose reply, in onFinish, fills contractList and shows the stored images.
 * Tapping a slot opens HeadSelectPop, whose camera or gallery path ends in onActivityResult, then
 * showView, then a background upload. The upload thread posts to handler, which swaps the slot's
 * old URL for the new one in slotUrls and in houseList or contractList. currenView and
 * uploadpicture are shared fields set by onClick before the picker opens and read when its result
 * returns, so each pick should finish before another slot is chosen.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfo1Bean;
import com.galnorio.app.bean.ParserHouseInfoBean;
import com.galnorio.app.bean.VoiceFileBean;
import com.galnorio.app.common.MaiDian;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every image slot and for the back and next icons, and as the
 * callback target for the house-info request, whose replies arrive in onFinish.
 */
public class HouseInfo1Activity extends BaseActivity {

    /**
     * Set in setContentView and used for toasts and for building the query request.
     */
    private Context context;

    private static final String IMAGE_UNSPECIFIED = "image/*";// 图片类型

    private ImageView iv_house_contract1, iv_house_contract2,
            iv_house_contract1_add, iv_house_contract2_add, iv_house2_add,
            iv_house2, iv_house1_add, iv_house1;

    private ImageView iv_house_contract3, iv_house_contract3_add,
            iv_house_contract4, iv_house_contract4_add;

    private ImageView iv_back, iv_house_next;
    private TextView tv_tip;
    /**
     * photo is the rentalapp folder and tempFile is the camera output, which the crop is told to
     * overwrite and case 2 then uploads; file holds the last file handed to uploadPicture.
     */
    private File photo, tempFile, file;

    /**
     * imgUrl is the gallery crop target shared by pickFromFile and case 4 of onActivityResult;
     * score comes from the launching intent; uploadpicture is "contract" or "landlord" and picks
     * the upload type.
     */
    private String path, imgUrl, score, uploadpicture;

    private Button house_score;

    /**
     * URLs in the order they were added, newest last; the next-step handler reads them from the
     * tail.
     */
    private List<String> houseList, contractList;


    /**
     * Set only when the query reply reports success, and forwarded to the next screen only when
     * present.
     */
    private ParserHouseInfoBean parserhouseInfoBean;

    private int i = 0, j = 0;
    private HeadSelectPop pop;
    /**
     * Slot that the current pick, display and upload belong to; initView starts it as a detached
     * ImageView so it is not null before any slot is tapped.
     */
    private ImageView currenView;
    /**
     * One set of options serves both server and local images: up_picture shows while loading, on
     * failure and for an empty URI, and images are cached in memory and on disk; a corner radius
     * of 0 draws square corners.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.up_picture)
            .showImageOnFail(R.drawable.up_picture)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.up_picture).cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * houseimg starts as two nulls in initView and is replaced by the split housecert_img string
     * when the query succeeds; the one-landlord-image case of the next step passes this array on
     * as housecertimg.
     */
    String[] contractimg, houseimg;

    @Override
    protected void setContentView() {
        // 设置当前页面
        setContentView(R.layout.activity_house_info1);
        // 把当前页面添加到界面集合中
        MyApplication.getInstance().addActivity(HouseInfo1Activity.this);
        context = HouseInfo1Activity.this;
    }

    @Override
    protected void initView() {
        contractimg = new String[4];
        houseimg = new String[2];
        iv_house_contract3 = (ImageView) findViewById(R.id.iv_house_contract3);
        iv_house_contract3_add = (ImageView) findViewById(R.id.iv_house_contract3_add);
        iv_house_contract4 = (ImageView) findViewById(R.id.iv_house_contract4);
        iv_house_contract4_add = (ImageView) findViewById(R.id.iv_house_contract4_add);

        iv_back = (ImageView) findViewById(R.id.iv_back);// 返回
        tv_tip = (TextView) findViewById(R.id.tv_tip);// 标题

        iv_house_contract1 = (ImageView) findViewById(R.id.iv_house_contract1);// 合同照片

        iv_house_contract2 = (ImageView) findViewById(R.id.iv_house_contract2);// 合同照片

        iv_house_contract1_add = (ImageView) findViewById(R.id.iv_house_contract1_add);// +号合同图片1

        iv_house_contract2_add = (ImageView) findViewById(R.id.iv_house_contract2_add);// +号合同图片2

        iv_house1 = (ImageView) findViewById(R.id.iv_house1);// 房东照片

        iv_house2 = (ImageView) findViewById(R.id.iv_house2);// 房东照片

        iv_house1_add = (ImageView) findViewById(R.id.iv_house1_add);// +号房东图片1

        iv_house2_add = (ImageView) findViewById(R.id.iv_house2_add);// +号房东图片2

        iv_house_next = (ImageView) findViewById(R.id.iv_houseinfo_next);// 下一步

        house_score = (Button) findViewById(R.id.house_score);

        // One popup is reused for every slot; popShow re-targets it and sets its listener again on
        // each call.
        pop = new HeadSelectPop(HouseInfo1Activity.this);
        currenView = new ImageView(HouseInfo1Activity.this);

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_house_next.setOnClickListener(this);

        // STATUS is a numeric string; at 6 or above no slot gets a listener, so images are shown
        // read-only and only back and next respond. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if(Integer.parseInt(Constant.STATUS) <= 5){
            // 合同图片
            iv_house_contract1.setOnClickListener(this);
            iv_house_contract2.setOnClickListener(this);

            iv_house1.setOnClickListener(this);
            iv_house2_add.setOnClickListener(this);
            iv_house2.setOnClickListener(this);
            iv_house1_add.setOnClickListener(this);

            iv_house_contract1_add.setOnClickListener(this);

            iv_house_contract2_add.setOnClickListener(this);

            iv_house_contract3.setOnClickListener(this);

            iv_house_contract3_add.setOnClickListener(this);

            iv_house_contract4.setOnClickListener(this);

            iv_house_contract4_add.setOnClickListener(this);

        }
    }

    @Override
    protected void processLogic() {
        // The lists are created before the request is built so onFinish has somewhere to add the
        // server's URLs.
        houseList = new ArrayList<>();
        contractList = new ArrayList<>();
        // The tag queryHouseinfo is what onFinish matches to route this reply.
        HttpRequest request = HttpFactory.queryHouseInfo(context,
                HouseInfo1Activity.this, "queryHouseinfo");
        request.setDebug(Constant.DEBUGFLUG);

        // If the extra is missing, score is null and the label reads "null" through string
        // concatenation.
        score = getIntent().getStringExtra("score");
        house_score.setText("目前共获得" + score + "分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not only when the screen is created.
        tv_tip.setText("房屋信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_houseinfo_next:// 下一步
                HouseInfo1Bean houseInfo1Bean = new HouseInfo1Bean();
                // In both lists the newest entries sit at the end, so each slot
                // is filled from the tail: with 5 contract URLs, contractimg1..4 get indices 4, 3,
                // 2 and 1, and index 0 is dropped.
                if (contractList != null && 1 <= contractList.size()) {
                    String strimg1 = contractList.get(contractList.size() - 1);
                    houseInfo1Bean.setContractimg1(strimg1);

                    if (contractList.size() >= 2) {
                        String strimg2 = contractList
                                .get(contractList.size() - 2);
                        houseInfo1Bean.setContractimg2(strimg2);
                    }

                    if (contractList.size() >= 3) {
                        String strimg3 = contractList
                                .get(contractList.size() - 3);
                        houseInfo1Bean.setContractimg3(strimg3);
                    }

                    if (contractList.size() >= 4) {
                        String strimg4 = contractList
                                .get(contractList.size() - 4);
                        houseInfo1Bean.setContractimg4(strimg4);
                    }

                    // Landlord URLs are read from the tail like contracts: with 3 entries,
                    // houseimg1 is index 2 and houseimg2 is index 1.
                    if (houseList != null && 2 <= houseList.size()) {
                        String houseimg1 = houseList.get(houseList.size() - 1);
                        String houseimg2 = houseList.get(houseList.size() - 2);
                        String[] houseimg = {houseimg1, houseimg2};
                        houseInfo1Bean.setHousecertimg(houseimg);

                        houseInfo1Bean.setHouseimg1(houseimg1);

                        houseInfo1Bean.setHouseimg2(houseimg2);

                    } else if (houseList != null && 1 == houseList.size()) {
                        // With one landlord URL, housecertimg gets the houseimg field, which is
                        // the server's split list or the initial two-null array, not a list built
                        // from houseList.
                        houseInfo1Bean.setHousecertimg(houseimg);

                        String houseimg1 = houseList.get(houseList.size() - 1);
                        houseInfo1Bean.setHouseimg1(houseimg1);
                    }

                    houseInfo1Bean.setScore(score);
                    Intent intent = new Intent(getApplicationContext(),
                            PaymentMethod1Activity.class);
                    // Putting the bean as an extra requires HouseInfo1Bean to be Serializable or
                    // Parcelable.
                    intent.putExtra("houseInfo1Bean", houseInfo1Bean);
                    if (parserhouseInfoBean != null) {
                        intent.putExtra("parserhouseInfoBean",
                                parserhouseInfoBean);
                    }
                    startActivity(intent);
                } else {
                    // Reached when contractList is empty: at least one contract photo, loaded from
                    // the server or uploaded here, is needed to move on.
                    T.showShort(context, "必须上传一张以上合同照片");

                }

                break;

            // Each photo and its + icon open the picker for the same slot; uploadpicture is set
            // first because uploadPicture reads it once the picked image returns.
            case R.id.iv_house_contract1:
                uploadpicture = "contract";
                popShow(iv_house_contract1);
                break;

            case R.id.iv_house_contract1_add:// +号合同1
                uploadpicture = "contract";
                popShow(iv_house_contract1);
                break;

            case R.id.iv_house_contract2:// 合同图片
                uploadpicture = "contract";
                popShow(iv_house_contract2);
                break;

            case R.id.iv_house_contract2_add:// +号合同图片2
                uploadpicture = "contract";
                popShow(iv_house_contract2);
                break;

            case R.id.iv_house_contract3:
                uploadpicture = "contract";
                popShow(iv_house_contract3);
                break;

            case R.id.iv_house_contract3_add:
                uploadpicture = "contract";
                popShow(iv_house_contract3);
                break;

            case R.id.iv_house_contract4:
                uploadpicture = "contract";
                popShow(iv_house_contract4);
                break;

            case R.id.iv_house_contract4_add:
                uploadpicture = "contract";
                popShow(iv_house_contract4);
                break;

            // Landlord slots set type landlord, so their uploaded URLs are filed in houseList.
            case R.id.iv_house1:// 房东图片
                uploadpicture = "landlord";
                popShow(iv_house1);
                break;

            case R.id.iv_house1_add:// +号房东图片1
                uploadpicture = "landlord";
                popShow(iv_house1);
                break;

            case R.id.iv_house2:
                uploadpicture = "landlord";
                popShow(iv_house2);
                break;

            case R.id.iv_house2_add:
                uploadpicture = "landlord";
                popShow(iv_house2);
                break;

            case R.id.iv_back:// 返回按钮
                finish();
                break;

        }

    }

    /**
     * Shows the local file in the current slot at once, then starts the upload; the URL lists
     * change only when the upload reply reaches handler.
     */
    public void showView(String path) {
        MyApplication.getInstance().getImageLoader()
                .displayImage(("file:/" + path), currenView, options);
        uploadPicture(path);
    }

    /**
     * Records v as the target before showing the popup; the listener reads the currenView field
     * when an action fires rather than holding v.
     */
    public void popShow(View v) {
        currenView = (ImageView) v;
        pop.show(v);
        pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {

            @Override
            public void takePic() {
                // Logs a camer event with the current time before the camera opens.
                MaiDian.saveUserData("camer", System.currentTimeMillis());
                pickFormCamera();
            }

            @Override
            public void userAlbum() {
                pickFromFile();
            }

            @Override
            public void delete() {
                // The picture is reset and the URL recorded for this slot leaves houseList or
                // contractList.
                currenView.setImageResource(R.drawable.up_picture);
                // If the slot never held a URL, old is null and the remove calls look for a null
                // entry; ArrayList.remove drops only the first equal entry from each list.
                String old = slotUrls.remove(currenView);
                houseList.remove(old);
                contractList.remove(old);
            }
        });

    }

    /**
     * Camera capture writes to a timestamped file in the rentalapp folder; the result returns as
     * request 1, which crops that same file.
     */
    private void pickFormCamera() {
        String rootPath = FileUtil.getRootPath();
        photo = new File(rootPath + "/rentalapp/");
        if (!photo.exists()) {
            photo.mkdirs();// 创建文件夹
        }
        pop.dismiss();
        // tempFile must stay set until case 2 of onActivityResult reads it; names have one-second
        // resolution, so two captures in the same second share a name.
        tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 传递路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 1);

    }

    /**
     * One exact device model gets a plain gallery pick with request code 3; every other model gets
     * a content picker asked to crop into a file in the rentalapp folder, returning with request
     * code 4.
     */
    private void pickFromFile() {
        pop.dismiss();
        Log.e("手机 机型------", Build.BRAND);
        Log.e("手机 机型------", Build.MODEL);
        // The model string must match exactly, case included.
        if ("HUAWEI MT7-CL00".equals(Build.MODEL)) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 3);
        } else {
            // imgUrl is kept in a field because case 4 of onActivityResult needs the same output
            // location. This branch creates the rentalapp folder too, as pickFormCamera does.
            new File(FileUtil.getRootPath() + "/rentalapp/").mkdirs();
            imgUrl = "file:///" + FileUtil.getRootPath() + "/rentalapp/"
                    + getPhotoFileName1();
            Log.e("图片地址------", imgUrl);
            cropLocalPic(Uri.parse(imgUrl));
        }
    }

    /**
     * Asks for a 1:1 crop to 300 by 300 written back to the same URI, so case 2 can upload
     * tempFile without reading the intent's returned data.
     */
    private void cropPicture(Uri uri) {
        Log.e("剪切图片的图片路径--------", uri + "");
        // 裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        // 设置宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置输出图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

        // 传递参数设置
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);
    }

    /**
     * Asks a content picker for a JPEG with a 1:1 crop scaled to 300 by 300 and written to uri;
     * return-data is false, so the result is read from that file, not from the intent.
     */
    private void cropLocalPic(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/jpeg");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);// 输出的时候的比例是1:1
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);// 输出的时候的大小是300*300
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 关闭人脸识别
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time in the default time
     * zone; the quotes keep IMG literal.
     */
    private String getPhotoFileName1() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * Uploads one local file on a new thread and reports through handler; an empty path does
     * nothing and sends no message.
     */
    private void uploadPicture(final String path) {
        Log.e("path", path);
        Log.e("MyApplication.getInstance().getStrValue(member_id)",
                MyApplication.getInstance().getStrValue("member_id"));
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            Log.e("文件name-----", file.getName());
            // Each upload gets its own upfiles and params maps and keeps the slot type and view
            // it was started for.
            final Map<String, File> upfiles = new HashMap<String, File>();
            final Map<String, String> params = new HashMap<String, String>();
            // Copying these now means that if the user opens another slot before the reply
            // arrives, the URL is still filed under the original type and view.
            final String type = uploadpicture;
            final ImageView slot = currenView;
            upfiles.put("uploadfile", file);
            // Any value other than the two types sends no type parameter.
            if (uploadpicture.equals("landlord")) {
                params.put("type", "landlord");
            } else if (uploadpicture.equals("contract")) {
                params.put("type", "contract");
            }
            // ufu is built with the same target, files and params that post receives again below.
            final UploadFileUtil ufu = new UploadFileUtil("https://www.rentalapp.example/iosapp/staging/upload.php", upfiles, params);
            Log.e("文件地址------", path);
            // Network work runs off the main thread; results come back only as Messages to
            // handler.
            new Thread() {
                public void run() {
                    // Message.obtain takes a pooled Message; the success path and each caught
                    // exception send it with what 1 or 0.
                    Message msg = Message.obtain();
                    try {
                        String data = ufu.post("https://www.rentalapp.example/iosapp/staging/upload.php", params,
                                upfiles);
                        VoiceFileBean vbean = new VoiceFileBean();
                        // The reply must be JSON with data.xinxi.file_url; a missing key throws
                        // JSONException and is reported as what 0.
                        vbean.setFile_url(new JSONObject(data)
                                .getJSONObject("data").getJSONObject("xinxi")
                                .getString("file_url"));
                        vbean.getFile_url();

                        if (vbean != null) {
                            msg.what = 1;
                            // obj packs type, URL and view in the order handleMessage unpacks
                            // them.
                            msg.obj = new Object[]{type, vbean.getFile_url(), slot};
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

                ;
            }.start();

        }
    }

    /**
     * Maps each slot view to the URL it currently holds, from the server reply or an upload; used
     * to find the URL to drop when a slot is replaced or cleared.
     */
    private Map<View, String> slotUrls = new HashMap<View, String>();

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI looper. what 1 carries the slot type, uploaded file URL and slot view in obj; what 0
     * means failure.
     */
    Handler handler = new Handler() {
        // Runs on the main looper, so it may change views, lists and slotUrls without other
        // locking.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                T.showShort(context, "上传失败");

            } else if (msg.what == 1) {

                // The type and slot are the ones the upload started with; a URL the slot held
                // before is replaced.
                Object[] result = (Object[]) msg.obj;
                String type = (String) result[0];
                String imgurl = (String) result[1];
                // put returns the slot's previous URL, or null on first use; for example, if
                // contract slot 1 held a.jpg and the upload returns b.jpg, a.jpg leaves
                // contractList and b.jpg is appended.
                String old = slotUrls.put((View) result[2], imgurl);
                if (type.equals("landlord")) {
                    houseList.remove(old);
                    // Appending keeps the newest URL at the tail, which the next-step handler
                    // reads first.
                    houseList.add(imgurl);

                } else if (type.equals("contract")) {
                    contractList.remove(old);
                    contractList.add(imgurl);

                }

                T.showShort(context, "上传成功");
            }
        }

        ;
    };

    /**
     * Records the server path for the slot before display so a later upload or delete can find and
     * remove it; the image loads from the image host with the path appended.
     */
    private void displayImg(String path, ImageView imageView) {
        slotUrls.put(imageView, path);
        MyApplication.getInstance().getImageLoader()
                .displayImage(("https://img.rentalapp.example/" + path), imageView,
                        options);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1 is camera capture, 2 is the crop of that capture, 4 is the gallery crop. A cancelled
        // activity takes none of these paths.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:// 拍照操作
                // 剪切图片
                cropPicture(Uri.fromFile(tempFile));
                break;
            case 2:
                // tempFile still names the capture file that the crop was told to write to.
                path = tempFile.getAbsolutePath();
                showView(path);
                break;
            case 4:
                // imgUrl holds the file URI chosen in pickFromFile; FileUtil.getRealPath maps it
                // to the path that showView displays and uploads.
                File localfile = new File(FileUtil.getRealPath(this,
                        Uri.parse(imgUrl)));
                path = localfile.getAbsolutePath();
                showView(path);

                break;
        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // Only replies tagged queryHouseinfo are handled here; other tags go only to BaseActivity.
        super.onFinish(success, respond, threadName);
        if ("queryHouseinfo".equals(threadName)) {
            Log.i("TAG", "respond+++++" + respond);
            try {
                JSONObject jsonObject = new JSONObject(respond);
                // A missing msg key jumps to the catch and the load-failure toast; any msg other
                // than success leaves lists and views unchanged.
                String msg = jsonObject.getString("msg");

                if ("success".equals(msg)) {
                    String data = jsonObject.getString("data");

                    parserhouseInfoBean = JSON.parseObject(data,
                            ParserHouseInfoBean.class);

                    // Comma lists map by position to slots, index 0 to slot 1; empty entries are
                    // skipped but keep their position, so "a.jpg,,c.jpg" fills slots 1 and 3 and
                    // leaves slot 2 blank. Five or more entries match no branch and nothing is
                    // shown.
                    String[] contractimgurl = parserhouseInfoBean
                            .getContract_img().split(",");
                    houseimg = parserhouseInfoBean.getHousecert_img().split(",");

                    // An empty contract_img splits into one empty string, which this check skips.
                    if (contractimgurl.length == 1
                            && !TextUtils.isEmpty(contractimgurl[0])) {

                        // Contracts are added in server order, so the last stored image ends up at
                        // the tail of contractList.
                        contractList.add(contractimgurl[0]);
                        displayImg(contractimgurl[0], iv_house_contract1);
                    }

                    if (contractimgurl.length == 2) {
                        if (!TextUtils.isEmpty(contractimgurl[0])) {
                            contractList.add(contractimgurl[0]);
                            displayImg(contractimgurl[0], iv_house_contract1);
                        }
                        if (!TextUtils.isEmpty(contractimgurl[1])) {
                            contractList.add(contractimgurl[1]);
                            displayImg(contractimgurl[1], iv_house_contract2);
                        }
                    }

                    if (contractimgurl.length == 3) {
                        if (!TextUtils.isEmpty(contractimgurl[0])) {
                            contractList.add(contractimgurl[0]);
                            displayImg(contractimgurl[0], iv_house_contract1);
                        }
                        if (!TextUtils.isEmpty(contractimgurl[1])) {

                            contractList.add(contractimgurl[1]);
                            displayImg(contractimgurl[1], iv_house_contract2);
                        }

                        if (!TextUtils.isEmpty(contractimgurl[2])) {
                            contractList.add(contractimgurl[2]);

                            displayImg(contractimgurl[2], iv_house_contract3);
                        }

                    }

                    if (contractimgurl.length == 4) {
                        if (!TextUtils.isEmpty(contractimgurl[0])) {

                            contractList.add(contractimgurl[0]);
                            displayImg(contractimgurl[0], iv_house_contract1);
                        }

                        if (!TextUtils.isEmpty(contractimgurl[1])) {
                            contractList.add(contractimgurl[1]);

                            displayImg(contractimgurl[1], iv_house_contract2);
                        }

                        if (!TextUtils.isEmpty(contractimgurl[2])) {
                            contractList.add(contractimgurl[2]);

                            displayImg(contractimgurl[2], iv_house_contract3);
                        }

                        if (!TextUtils.isEmpty(contractimgurl[3])) {
                            contractList.add(contractimgurl[3]);

                            displayImg(contractimgurl[3], iv_house_contract4);
                        }

                    }

                    // Landlord images are only displayed and recorded in slotUrls; unlike
                    // contracts they are not added to houseList, so houseList holds only uploads
                    // made on this screen.
                    if (houseimg.length == 1
                            && !TextUtils.isEmpty(houseimg[0])) {

                        displayImg(houseimg[0], iv_house1);
                    }

                    if (houseimg.length == 2) {
                        if (!TextUtils.isEmpty(houseimg[0])) {
                            displayImg(houseimg[0], iv_house1);

                        }
                        if (!TextUtils.isEmpty(houseimg[1])) {

                            displayImg(houseimg[1], iv_house2);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(context, "房屋信息加载失败");
            }
        }

    }

}
