/*
 * Collects a landlord's name, company, phone and ID number plus three ID photos and two
 * house-certificate photos, uploads each photo as soon as it is chosen, then submits everything
 * through a chain of three server calls. Tapping a photo view stores it in currenView and opens a
 * picker popup; the camera or gallery result comes back in onActivityResult, is drawn into
 * currenView and is uploaded on a background thread. The upload captures currenView's array and
 * slot before it starts, and handler writes the returned address into idcardUrls or houseUrls on
 * the main thread. The next button validates the fields and needs all five addresses before it
 * shows a confirm popup. Confirming sends landlordInfoUploading; onFinish then chains
 * saveLandlordOnlineSign and landlordOnlineSign, and a non-empty final reply opens
 * OnlineSignNumActivity.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.VoiceFileBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.downpayment.activity.OnlineSignNumActivity;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.galnorio.app.tool.Testing;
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
 * @des 在线签约依据信息界面
 */
public class OnlineSignuplandlordInfoActivity extends BaseActivity {


	private ImageView iv_back;
	private TextView tv_tip;
	private ImageView iv_idcard1;   //身份证正面
	private ImageView iv_idcard2;
	private ImageView iv_idcard3;
	private ImageView iv_idcard3_add;
	private ImageView iv_idcard2_add;
	private ImageView iv_idcard1_add;
	private ImageView iv_house1;
	private ImageView iv_house2;    //房屋证
	private ImageView iv_house1_add;
	private ImageView iv_house2_add;
	private ImageView iv_paybymonth_next;
	private ImageView iv_liucheng;
	private TextView tv_liucheng_one;
	private TextView tv_liucheng_two;


	/**
	 * One picker popup shared by every photo view; popShow replaces its listener on each open.
	 */
	private HeadSelectPop pop;
	/**
	 * The view the latest picker was opened for; showView draws into it and uploadPicture reads
	 * its array and slot, so popShow must set it before a result arrives.
	 */
	private ImageView currenView;
	private Context context;
	private EditText et_name;
	private EditText et_Phone;
	private EditText et_idcard;
	private EditText et_firm_name;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private File photo;
	/**
	 * Camera output file, which the request-2 crop then overwrites in place.
	 */
	private File tempFile;
	File file;
	private String path;
	/**
	 * File URI string given as the gallery crop's output, read back when request 4 returns.
	 */
	private String imgUrl;
	private String imgString;
	private String name;
	private String rphone;
	private String phone;
	private String idcard;
	private String firmName;
	/**
	 * conid and rphone come from the launching intent and are only passed through to the server
	 * calls.
	 */
	private String conid;
	private PopupWindow popupWindow;


	/**
	 * The up_picture placeholder shows while loading, on failure and for an empty URI; a corner
	 * radius of 0 keeps the images square.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.up_picture)
			.showImageOnFail(R.drawable.up_picture)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.up_picture) //设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(0)) //是否设置为圆角
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	/**
	 * Shared form fields, reused for every upload.
	 */
	Map<String, String> params = new HashMap<String, String>();
	/**
	 * Server addresses of the three ID photos, indexed by slotOf; any null or empty entry blocks
	 * submission.
	 */
	String[] idcardUrls = new String[3];
	/**
	 * Server addresses of the two house photos, filled and checked the same way.
	 */
	String[] houseUrls = new String[2];

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_online_landlord_info);
		// initView and handler use context, so it must be assigned before they run.
		context = this;
	}

	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		iv_idcard1 = (ImageView) findViewById(R.id.iv_idcard1_per);
		iv_idcard2 = (ImageView) findViewById(R.id.iv_idcard2);
		iv_idcard3 = (ImageView) findViewById(R.id.iv_idcard3_img);
		iv_idcard3_add = (ImageView) findViewById(R.id.iv_idcard3_add);
		iv_idcard2_add = (ImageView) findViewById(R.id.iv_idcard2_add);
		iv_idcard1_add = (ImageView) findViewById(R.id.iv_idcard1_add);
		iv_house1 = (ImageView) findViewById(R.id.iv_house1);
		iv_house2 = (ImageView) findViewById(R.id.iv_house2);
		iv_house1_add = (ImageView) findViewById(R.id.iv_house1_add);
		iv_house2_add = (ImageView) findViewById(R.id.iv_house2_add);
		iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);

		pop = new HeadSelectPop(context);
		// A detached placeholder; a result that arrives before any popShow is drawn here and lands
		// in idcardUrls slot 0.
		currenView = new ImageView(context);
		et_Phone = (EditText) findViewById(R.id.et_Phone);
		// Prefills the phone field with the stored username value.
		et_Phone.setText(MyApplication.getInstance().getStrValue("username"));
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_firm_name = (EditText) findViewById(R.id.et_firm_name);
		iv_liucheng = (ImageView) findViewById(R.id.iv_liucheng);
		tv_liucheng_one = (TextView) findViewById(R.id.tv_liucheng_one);
		tv_liucheng_two = (TextView) findViewById(R.id.tv_liucheng_two);
		// Highlights step two in the progress strip.
		iv_liucheng.setImageResource(R.drawable.liucheng_two);
		tv_liucheng_two.setTextColor(Color.parseColor("#ed913e"));
		tv_liucheng_one.setTextColor(Color.BLACK);


	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("真实签约,享受365天保障");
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

		iv_house2.setOnClickListener(this);
		iv_house1.setOnClickListener(this);
		iv_house1_add.setOnClickListener(this);
		iv_house2_add.setOnClickListener(this);
		iv_paybymonth_next.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// getExtras() must not be null, so the launching intent has to carry extras.
		rphone = getIntent().getExtras().getString("rphone");
		conid = getIntent().getExtras().getString("conid");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The house add buttons are targets in their own right: urlsOf and slotOf map
			// iv_house1_add to slot 0 and iv_house2_add to slot 1 of houseUrls, like their
			// neighbours.
			case R.id.iv_house1://证书正面
				imgString = "house";
				closeImg();
				popShow(iv_house1);
				break;
			case R.id.iv_house1_add:
				imgString = "house";
				closeImg();
				popShow(iv_house1_add);
				break;
			case R.id.iv_house2://证书背面
				imgString = "house";
				closeImg();
				popShow(iv_house2);
				break;
			case R.id.iv_house2_add:
				imgString = "house";
				closeImg();
				popShow(iv_house2_add);
				break;
			case R.id.iv_idcard1_per://身份证正面
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard1);
				break;
			// The ID add buttons open the picker for the matching image view, so the picture and
			// its address go to that view's slot.
			case R.id.iv_idcard1_add:
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard1);
				break;
			case R.id.iv_idcard2:
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard2);
				break;
			case R.id.iv_idcard2_add:
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard2);
				break;
			case R.id.iv_idcard3_img:
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard3);
				break;
			case R.id.iv_idcard3_add:
				imgString = "idcard";
				closeImg();
				popShow(iv_idcard3);
				break;

			case R.id.iv_paybymonth_next:
				// Trimming makes whitespace-only input count as empty.
				name = et_name.getText().toString().trim();  //房主姓名

				phone = et_Phone.getText().toString().trim();//电话号码

				idcard = et_idcard.getText().toString().trim();//身份证号

				firmName = et_firm_name.getText().toString().trim(); //公司名字

				// Checks run in order and only the first failure is shown; an empty name plus a
				// bad phone shows only the name prompt.
				if (TextUtils.isEmpty(name)) {
					t("请输入姓名");
				} else if (TextUtils.isEmpty(firmName)) {
					t("请输入公司名字");
				} else if (!Testing.isMobileNO(phone)) {
					t("请输入正确的手机号");
				} else if (!Testing.isIdCardNumber(idcard)) {
					t("请输入正确的身份证号");
				} else if (TextUtils.isEmpty(idcardUrls[0]) || TextUtils.isEmpty(idcardUrls[1]) || TextUtils.isEmpty(idcardUrls[2])) {
					t("请添加相关照片");
				} else if (TextUtils.isEmpty(houseUrls[0]) || TextUtils.isEmpty(houseUrls[1])) {
					t("请添加相关照片");
				} else {
					// Nothing is submitted yet; the request goes out only from the confirm button
					// inside this popup.
					initPopup();
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}


	/*图片处理*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes: 1 is a finished camera shot, sent on to cropping; 2 is that crop, written back
		// over tempFile; 3 is the single-model plain gallery pick; 4 is a gallery crop written to
		// imgUrl. A result other than RESULT_OK is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				// The crop uses the same URI for input and output, so request 2 reads the result
				// back from tempFile.
				cropPicture(Uri.fromFile(tempFile));
				break;
			case 2:
				path = tempFile.getAbsolutePath();
				showView(path);
				break;
			case 3:
				// A plain pick returns its image in data, which must be non-null here.
				path = FileUtil.getRealPath(this, data.getData());
				showView(path);
				break;
			case 4:
				// imgUrl was set in pickFromFile before this request, and getRealPath turns it
				// back into a file path.
				File localfile = new File(FileUtil.getRealPath(this, Uri.parse(imgUrl)));
				path = localfile.getAbsolutePath();
				showView(path);
				break;
			default:
				break;
		}

	}


	/**
	 * Display and upload both use currenView as it stands at this call.
	 */
	public void showView(String path) {

		MyApplication.getInstance().getImageLoader().displayImage("file://" + path, currenView, options);
		uploadPicture(path);
	}

	/*显示popupwindow*/
	public void popShow(View v) {
		// The target is stored before the popup shows, so the later activity result goes to this
		// view.
		currenView = (ImageView) v;
		pop.show(v);
		pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {

			@Override
			public void takePic() {
				// Records a timestamp under the key camer before the camera starts.
				MaiDian.saveUserData("camer", System.currentTimeMillis());
				pickFormCamera();
			}

			@Override
			public void userAlbum() {
				pickFromFile();
			}

			@Override
			public void delete() {
				// The shown picture is reset and the address stored for its slot is cleared.
				currenView.setImageResource(R.drawable.up_picture);
				urlsOf(currenView)[slotOf(currenView)] = null;
			}
		});
	}

	/** The address array of a picture view: houseUrls for the house views, idcardUrls otherwise. */
	private String[] urlsOf(View v) {
		// Any view that is not one of the four house views, including the detached initial
		// currenView, maps to idcardUrls.
		return v == iv_house1 || v == iv_house1_add || v == iv_house2 || v == iv_house2_add ? houseUrls : idcardUrls;
	}

	/** The slot of a picture view in its address array. */
	private int slotOf(View v) {
		// For example, iv_idcard3 gives 2, iv_house2_add gives 1, and iv_idcard1 or iv_house1
		// gives 0.
		if (v == iv_idcard2 || v == iv_house2 || v == iv_house2_add) return 1;
		if (v == iv_idcard3) return 2;
		return 0;
	}


	private void pickFormCamera() {
		// Ensures the appphotos directory exists under the root path before the camera writes into
		// it.
		String rootPath = FileUtil.getRootPath();
		photo = new File(rootPath + "/appphotos/");
		if (!photo.exists()) {
			photo.mkdirs();
		}
		pop.dismiss();
		tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());
		// EXTRA_OUTPUT makes the camera write to tempFile, so the returned Intent is not read for
		// request 1.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 1);
	}



	private void pickFromFile() {
		pop.dismiss();
		Log.e("手机 机型------", Build.BRAND);
		Log.e("手机 机型------", Build.MODEL);
		// One device model gets a plain gallery pick (request 3) with no crop. Every other model
		// goes through a cropping content picker (request 4) that writes to a new timestamped
		// file.
		if ("HUAWEI MT7-CL00".equals(Build.MODEL)) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 3);
		} else {
			imgUrl = "file:///" + FileUtil.getRootPath() + "/appphotos/" + getPhotoFileName1();
			Log.e("图片地址------", imgUrl);
			cropLocalPic(Uri.parse(imgUrl));
		}
	}

	/**
	 * 裁剪拍照后的图片
	 *
	 * @param uri
	 */
	private void cropPicture(Uri uri) {
		Log.e("剪切图片的图片路径--------", "" + uri);
		// The crop is 1:1, output at 300 by 300, and written back over the input URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}

	private void cropLocalPic(Uri uri) {
		// With return-data false, the result is read from the EXTRA_OUTPUT file rather than from
		// the Intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/jpeg");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);// 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);  //裁取图片不再返回bitmap
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 4);
	}

	private String getPhotoFileName1() {
		Date date = new Date(System.currentTimeMillis());
		// Produces IMG_yyyyMMdd_HHmmss.jpg in the default time zone, so two picks in the same
		// second get the same name and the later file overwrites the earlier.
		SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}

	/**
	 * 上传图片
	 */
	private void uploadPicture(final String path) {
		Log.e("path", path);
		Log.e("MyApplication.getInstance().getStrValue(member_id)", MyApplication.getInstance().getStrValue("member_id"));
		// An empty path skips the upload without any message.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			Log.e("文件name-----", file.getName());
			final Map<String, File> upfiles = new HashMap<String, File>();
			upfiles.put("uploadfile", file);
			// Every upload tags the shared params map with type renter.
			params.put("type", "renter");
			final UploadFileUtil ufu = new UploadFileUtil("https://www.appserver.example/iosapp/staging/upload.php", upfiles, params);
			Log.e("文件地址------", path);
			// Array and slot are captured on the main thread before the thread starts, so a later
			// popShow that changes currenView cannot redirect this result; house 1 means
			// houseUrls.
			final int house = urlsOf(currenView) == houseUrls ? 1 : 0;
			final int slot = slotOf(currenView);
			new Thread() {
				@Override
				public void run() {
					String from = null;
					Message msg = Message.obtain();
					try {
						// A blocking network call, run here off the main thread.
						from = ufu.post("https://www.appserver.example/iosapp/staging/upload.php", params, upfiles);
						VoiceFileBean vbean = new VoiceFileBean();
						// The address is read from data.xinxi.file_url; a missing key throws
						// JSONException and is reported as a failure.
						vbean.setFile_url(new JSONObject(from).getJSONObject("data").getJSONObject("xinxi").getString("file_url"));
						vbean.getFile_url();
						if (vbean != null) {
							msg.what = 1;
							msg.arg1 = slot;
							msg.arg2 = house;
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
	}

	/**
	 * Created on the main thread as a field, so toasts run there. what 0 means failure and 1 means
	 * success; a success stores the address (obj) in slot arg1 of houseUrls (arg2 1) or idcardUrls.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				T.showShort(context, "上传失败");
			} else if (msg.what == 1) {
				(msg.arg2 == 1 ? houseUrls : idcardUrls)[msg.arg1] = (String) msg.obj;
				T.showShort(context, "上传成功");
			}
		}
	};


	/**
	 * A new PopupWindow is built on each valid submit. Confirming sends both address arrays
	 * together with the field values from the last validation.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.sing_contract_pop, null);
		ImageView iv_confirm_sign = (ImageView) view.findViewById(R.id.iv_confirm_sign);
		iv_confirm_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				HttpFactory.landlordInfoUploading(context, OnlineSignuplandlordInfoActivity.this, "landlordInfoUploading", name, phone,
						idcardUrls, houseUrls, idcard, firmName,rphone,conid);
			}
		});
		setpopView(view);
	}

	public void setpopView(View view) {

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		// Integer arithmetic multiplies first; a 1920 by 1080 screen gives a popup 720 high and
		// 864 wide.
		int screenHeight = ScreenUtils.getScreenH(this);
		int screenWidth = ScreenUtils.getScreenW(this);
		popupWindow.setHeight(screenHeight * 3 / 8);
		popupWindow.setWidth(screenWidth * 8 / 10);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// 设置背景透明度
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// The popup was just created, so this normally takes the show branch and centres it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// The replies are chained by threadName: landlordInfoUploading, then
		// saveLandlordOnlineSign, then landlordOnlineSign.
		if ("landlordInfoUploading".equals(threadName)) {
			Log.i("TAG", "respond+++====" + respond);

			try {
				String msg = new JSONObject(respond).getString("msg");
				// Only a msg of success moves on; any other msg shows the already-submitted
				// notice, and an unparsable reply is just logged.
				if ("success".equals(msg)) {
					HttpFactory.saveLandlordOnlineSign(context,this,"saveLandlordOnlineSign",phone,conid,name);
				} else {
					t("已经提交完毕，请等待审核");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This reply is not inspected; the final sign request is always sent.
		if ("saveLandlordOnlineSign".equals(threadName)){
			Log.i("TAG", "saveLandlordOnlineSign---------------======="+respond);
			HttpFactory.landlordOnlineSign(context,this,"landlordOnlineSign",phone,conid);
		}
		if ("landlordOnlineSign".equals(threadName)) {

			Log.i("TAG", "landlordOnlineSign---------=" + respond);
			// A non-empty reply is treated as the URL passed to OnlineSignNumActivity. Dismissing
			// the popup also triggers its listener, which restores window opacity.
			if (!TextUtils.isEmpty(respond)) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, OnlineSignNumActivity.class);
				intent.putExtra("url", respond);
				startActivity(intent);
			}
		}
	}


}
