/*
 * Collects a landlord's name, phone, ID number and two property certificate photos, then hands
 * them to CollectionInfoActivity. On create it asks the server for any saved landlord data, and
 * onFinish fills the fields and both images from the reply. A photo tap opens HeadSelectPop for
 * the camera or gallery, and onActivityResult passes the chosen file to showView, which displays
 * and uploads it. The upload runs on a background thread, and the handler stores the returned URL
 * in the strurl slot chosen by currenView. Ticking the contract box opens an invite popup and
 * blocks photo taps, which lets Next proceed without certificate photos.
 */
package com.galnorio.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.LandInfoBean;
import com.galnorio.app.bean.LandloreInfoBean;
import com.galnorio.app.bean.VoiceFileBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.ScreenUtils;
import com.galnorio.app.tool.Testing;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own views and as the HttpCallback for HttpFactory
 * requests, whose replies arrive in onFinish and are told apart by threadName.
 */
public class LandlordInformationActivity extends Activity implements
		View.OnClickListener, HttpCallback {
	private ImageView iv_back, iv_housecard1, iv_housecard2, iv_landinfo_next,
			iv_housecard1_add, iv_housecard2_add;
	private HeadSelectPop pop;
	/**
	 * Image view that the next picked photo goes to, set by popShow; uploadPicture maps
	 * iv_housecard2 to slot 1 and any other view, including this initial detached placeholder, to
	 * slot 0.
	 */
	private ImageView currenView;
	/**
	 * Camera output file created in pickFormCamera and read again in onActivityResult for request
	 * codes 1 and 2.
	 */
	private File tempFile;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private String path;
	private Context context;
	private PopupWindow popupWindow;
	private EditText et_landinfo_name, et_landinfo_phone, et_landinfo_idcard;
	private String landlord_phone;
	/**
	 * Set once an invite has been sent, so every later popup starts with the invited button
	 * background.
	 */
	private boolean invite_flag;
	/**
	 * Mirrors the contract checkbox and picks which validation branch the Next button runs.
	 */
	private boolean flag = false;
	/**
	 * Target URI for the gallery crop; request codes 3 and 4 fall back to it when the result
	 * intent carries no data URI.
	 */
	private String imgUrl;
	private File photo;
	private LandloreInfoBean landloreInfoBean = null;
	private LandInfoBean landInfoBean = new LandInfoBean();
	/**
	 * Form fields sent with every upload; uploadPicture puts "type" into it each time, replacing
	 * the earlier value.
	 */
	Map<String, String> params = new HashMap<String, String>();
	File file;
	/**
	 * Certificate URLs, with index 0 for iv_housecard1 and index 1 for iv_housecard2; filled from
	 * the query reply and from each successful upload, and both must be non-empty for the
	 * non-invite Next path.
	 */
	String[] strurl = new String[2];
	private Button bt_land_score;
	private CheckBox cb_is_contract;
	private String score;
	private int i;
	private TextView tv_tip;
	private String strurl1;
	private String strurl2;
	/**
	 * Each successful upload URL is appended in arrival order; Next copies the newest into strurl1
	 * and the one before it into strurl2.
	 */
	private List<String> urlList;
	private TextView tv_cb_text;
	// 图片加载选项
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.up_picture) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.up_picture) // 设置图片加载或解码过程中发生错误显示的图片
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.up_picture) // 设置图片Uri为空的时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
			.imageScaleType(ImageScaleType.EXACTLY).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_information);
		MyApplication.getInstance().addActivity(this);
		context = this;
		// initView must run before initData, because the asynchronous query reply writes into
		// these views, and before setListener, which attaches listeners to them.
		initView();
		initData();
		setListener();
	}

	private void initData() {
		urlList = new ArrayList<String>();
		// The reply comes back through onFinish with threadName "queryLandInfo".
		HttpFactory.queryLandInfo(context, this).setDebug(true);
	}

	private void initView() {
		// 获取到评分的信息
		score = getIntent().getStringExtra("score");

		bt_land_score = (Button) findViewById(R.id.bt_land_score);
		bt_land_score.setText("目前共获得" + score + "分");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_landinfo_next = (ImageView) findViewById(R.id.iv_landinfo_next);
		iv_housecard1 = (ImageView) findViewById(R.id.iv_housecard1);
		iv_housecard2 = (ImageView) findViewById(R.id.iv_housecard2);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		et_landinfo_name = (EditText) findViewById(R.id.et_landinfo_name);
		et_landinfo_phone = (EditText) findViewById(R.id.et_landinfo_phone);
		et_landinfo_idcard = (EditText) findViewById(R.id.et_landinfo_idcard);

		iv_housecard1_add = (ImageView) findViewById(R.id.iv_housecard1_add);
		iv_housecard2_add = (ImageView) findViewById(R.id.iv_housecard2_add);

		cb_is_contract = (CheckBox) findViewById(R.id.cb_is_contract);
		tv_cb_text = (TextView) findViewById(R.id.tv_cb_text);

		pop = new HeadSelectPop(context);
		currenView = new ImageView(context);
		// 角色为2时不显示积分和与房东签约的选项
		if (MyApplication.getInstance().getStrValue("role").equals("2")) {
			bt_land_score.setVisibility(View.INVISIBLE);
			cb_is_contract.setVisibility(View.INVISIBLE);
			tv_cb_text.setVisibility(View.INVISIBLE);
		}
		// 状态大于5时，信息不能被修改了
		if (Integer.parseInt(Constant.STATUS) > 5) {
			et_landinfo_name.setFocusable(false);
			et_landinfo_name.setEnabled(false);
			et_landinfo_phone.setFocusable(false);
			et_landinfo_phone.setEnabled(false);
			et_landinfo_idcard.setFocusable(false);
			et_landinfo_idcard.setEnabled(false);
		}
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		if (Integer.parseInt(Constant.STATUS) <= 5) {
			iv_housecard1.setOnClickListener(this);
			iv_housecard2.setOnClickListener(this);
			iv_housecard1_add.setOnClickListener(this);
			iv_housecard2_add.setOnClickListener(this);
		}
		iv_landinfo_next.setOnClickListener(this);

		et_landinfo_idcard.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 与房东签约租客的判断
		cb_is_contract
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// flag is updated before validation; when validation fails,
						// setChecked(false) re-enters this listener with isChecked false, which
						// clears flag again and restores the photo listeners.
						flag = isChecked;
						// 如果被选中，校验姓名和手机号，然后弹出邀请框
						if (isChecked) {
							String landinfo_name = et_landinfo_name.getText()
									.toString();
							landlord_phone = et_landinfo_phone.getText()
									.toString();
							if (TextUtils.isEmpty(landinfo_name)) {
								T.showShort(context, "姓名不能为空！");
								cb_is_contract.setChecked(false);
							} else if (!isMobileNO(landlord_phone)) {
								T.showShort(context, "手机号格式错误，请重新输入！");
								cb_is_contract.setChecked(false);
							} else {
								// On valid input the popup opens, the keyboard hides, photo taps
								// stop working, and name and phone go into landInfoBean, which the
								// invite request sends.
								initPopup();
								hintKbTwo();
								iv_housecard1.setOnClickListener(null);
								iv_housecard2.setOnClickListener(null);

								iv_housecard1_add.setOnClickListener(null);
								iv_housecard2_add.setOnClickListener(null);

								landInfoBean.setLandlordName(landinfo_name);
								landInfoBean.setLandlordPhone(landlord_phone);
							}

						} else {// 否则让在可以被点击
							// Unticking makes this activity the click listener for both photos and
							// both add icons again.
							iv_housecard1.setOnClickListener(LandlordInformationActivity.this);
							iv_housecard2.setOnClickListener(LandlordInformationActivity.this);

							iv_housecard1_add.setOnClickListener(LandlordInformationActivity.this);
							iv_housecard2_add.setOnClickListener(LandlordInformationActivity.this);
						}
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbTwo() {
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists; otherwise it does nothing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void initPopup() {
		// A new PopupWindow is built each time the box is ticked with valid input.
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.landlord_popwindow, null);
		final Button bt_invite = (Button) view.findViewById(R.id.button_invite);
		final EditText et_landlord = (EditText) view
				.findViewById(R.id.et_landlordphone);
		TextView view1 = (TextView) view.findViewById(R.id.tv_prompt);
		// 已经邀请过时，按钮显示已邀请的背景
		if (invite_flag) {
			bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
		}
		// Prefilled with the phone read when the box was ticked.
		et_landlord.setText(landlord_phone);
		bt_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The edited number is checked and saved as "landlordphone", but the request sends
				// landInfoBean, whose landlord phone was set from the main phone field when the
				// box was ticked.
				String phoneNum = et_landlord.getText().toString();
				if (!isMobileNO(phoneNum)) {
					T.showShort(context, "请填写正确的手机号！");
				} else if (phoneNum.equals(MyApplication.getInstance()
						.getStrValue("username"))) {
					T.showShort(context, "您不能邀请自己作为房东");
				} else {
					MyApplication.getInstance().saveValue("landlordphone",
							phoneNum);
					HttpRequest request = HttpFactory.inviteLandLord(context,
							LandlordInformationActivity.this, landInfoBean);
					// The reply is handled in onFinish under threadName "inviteLandLord", which
					// stores the returned landlord id.
					request.setDebug(Constant.DEBUGFLUG);
					bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
					invite_flag = true;
					hintKbTwo();
				}
			}
		});

		popupWindow.setContentView(view);
		// 设置PopupWindow可获得焦点
		popupWindow.setFocusable(true);
		int h = ScreenUtils.getScreenH(this);
		int w = ScreenUtils.getScreenW(this);
		// 设置PopupWindow的高度为屏幕的3/7，宽度为屏幕的8/10
		popupWindow.setHeight(h * 3 / 7);
		popupWindow.setWidth(w * 8 / 10);
		// 这一句是为了实现弹出PopupWindow后，当点击屏幕其他部分及Back键时PopupWindow会消失
		ColorDrawable dw = new ColorDrawable(0000);
		popupWindow.setBackgroundDrawable(dw);
		// 弹出时背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Halves the window's opacity while the popup is open; onDismiss sets it back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// 当popWindow消失的时候，背景色恢复
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// A freshly created PopupWindow is not yet showing, so this takes the show branch and
		// centres it on screen.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the title text on every resume.
		tv_tip.setText("房东信息");
	}

	@Override
	public void onClick(View v) {
		// Each certificate image and its add icon open the same chooser for the same target view.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_housecard1:
			popShow(iv_housecard1);
			hintKbTwo();
			break;
		case R.id.iv_housecard1_add:
			popShow(iv_housecard1);
			hintKbTwo();
			break;
		case R.id.iv_housecard2:
			popShow(iv_housecard2);
			hintKbTwo();
			break;
		case R.id.iv_housecard2_add:
			popShow(iv_housecard2);
			hintKbTwo();
			break;
		case R.id.iv_landinfo_next:
			Log.i("TAG", "urlist" + urlList.size());
			// Takes the two newest upload URLs, or only the newest when there is just one.
			if (urlList.size() >= 2) {
				strurl1 = urlList.get(urlList.size() - 1);
				strurl2 = urlList.get(urlList.size() - 2);
			} else if (urlList.size() == 1) {
				strurl1 = urlList.get(urlList.size() - 1);
			}
			String landinfo_name = et_landinfo_name.getText().toString();
			String landinfo_phone = et_landinfo_phone.getText().toString();
			String landinfo_idcard = et_landinfo_idcard.getText().toString();
			// The score is copied into the bean on both paths.
			landInfoBean.setScore(score);
			// Invite path: only name, phone and self-invite are checked, and no certificate photos
			// are required.
			if (flag) {
				if (TextUtils.isEmpty(landinfo_name)) {
					T.showShort(context, "姓名不能为空！");
				} else if (!isMobileNO(landinfo_phone)) {
					T.showShort(context, "手机号格式错误，请重新输入！");
				} else if (landinfo_phone.equals(MyApplication.getInstance()
						.getStrValue("username"))) {
					T.showShort(context, "您不能邀请自己作为房东");
				} else {
					Intent intent = new Intent(this,
							CollectionInfoActivity.class);
					MyApplication.getInstance().saveValue("landlordname",
							landinfo_name);
					MyApplication.getInstance().saveValue("landlordphone",
							landinfo_phone);
					landInfoBean.setHouseid(Constant.HOUSEID);
					landInfoBean.setLandlordPhone(landinfo_phone);
					landInfoBean.setLandlordName(landinfo_name);

					landInfoBean.setUserName(Constant.USERNAME);
					landInfoBean.setUserPhone(Constant.USERPHONE);
					// When saved landlord data was loaded, the global Constant.FLAG is set and
					// that bean travels with the intent.
					if (landloreInfoBean != null) {
						Constant.FLAG = true;
						intent.putExtra("landloreInfoBean", landloreInfoBean);
					}

					intent.putExtra(Constant.LANDINFO, landInfoBean);
					startActivity(intent);
				}
			} else if (TextUtils.isEmpty(landinfo_name)) {
				T.showShort(context, "姓名不能为空！");
			} else if (!isMobileNO(landinfo_phone)) {
				T.showShort(context, "手机号格式错误，请重新输入！");
			} else if (TextUtils.isEmpty(strurl[0]) || TextUtils.isEmpty(strurl[1])) {
				T.showShort(context, "如果没有房产证照片，请邀请房东");

			} else {
				Bundle bundle = new Bundle();
				MyApplication.getInstance()
						.saveValue("landlordname", landinfo_name);
				MyApplication.getInstance().saveValue("landlordphone",
						landinfo_phone);
				bundle.putString("name", landinfo_name);
				bundle.putString("phone", landinfo_phone);
				bundle.putString("idcard", landinfo_idcard);
				// The certificate URLs travel under these "idcard_img" keys next to the ID number.
				bundle.putString("idcard_img[0]", strurl[0]);
				bundle.putString("idcard_img[1]", strurl[1]);
				Intent intent = new Intent(this, CollectionInfoActivity.class);
				landInfoBean.setHouseid(Constant.HOUSEID);
				landInfoBean.setLandlordPhone(landinfo_phone);
				landInfoBean.setLandlordName(landinfo_name);
				landInfoBean.setUserName(Constant.USERNAME);
				landInfoBean.setUserPhone(Constant.USERPHONE);
				if (landloreInfoBean != null) {
					Constant.FLAG = true;
					intent.putExtra("landloreInfoBean", landloreInfoBean);
				}
				intent.putExtra(Constant.LANDINFO, landInfoBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and crops are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 1 is a finished camera shot, which goes on to cropping; 2 is the crop result, read back
		// from tempFile; 3 is a gallery pick; 4 is a get-content crop.
		case 1:
			cropPicture(Uri.fromFile(tempFile));
			break;
		case 2:
			path = tempFile.getAbsolutePath();
			showView(path);
			break;
		case 3:
		case 4:
			// When the crop wrote to EXTRA_OUTPUT and returned no data URI, the file at imgUrl is
			// used instead.
			Uri picked = data != null && data.getData() != null ? data.getData() : Uri.parse(imgUrl);
			File localfile = new File(FileUtil.getRealPath(this,
					picked));

			path = localfile.getAbsolutePath();
			showView(path);
			break;
		default:
			break;
		}

	}

	/**
	 * 判断手机号格式是否正确
	 */
	public static boolean isMobileNO(String mobiles) {
		// Used by the checkbox, the invite button and Next; the check itself is in Testing.
		return Testing.isMobileNO(mobiles);
	}

	/**
	 * 判断身份证号码格式是否合法（15位或18位，最后一位可为字母）
	 */
	public static boolean isIdCardNumber(String IDCardNum) {
		return Testing.isIdCardNumber(IDCardNum);
	}

	/**
	 * 在当前选中的view中显示图片并上传
	 */
	public void showView(String path) {
		// The image appears at once, before the upload finishes; whether the upload worked is
		// reported later by the handler's toast.
		MyApplication.getInstance().getImageLoader()
				.displayImage("file:/" + path, currenView, options);
		uploadPicture(path);
	}

	public void popShow(View v) {
		// The target has to be recorded before the chooser opens, because the pick callbacks and
		// the upload slot both read currenView.
		currenView = (ImageView) v;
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
				// Only the displayed image is reset; strurl and urlList keep any URL already
				// uploaded for this view.
				currenView.setImageResource(R.drawable.up_picture);
			}

		});
	}

	/**
	 * 调用系统相机获取照片
	 */
	private void pickFormCamera() {
		String rootPath = FileUtil.getRootPath();
		photo = new File(rootPath + "/rentalapp/");
		if (!photo.exists()) {
			photo.mkdirs();
		}
		pop.dismiss();
		// Timestamped file under the rentalapp folder of the root path; the folder is created
		// first if it is missing.
		tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 1);
	}

	/**
	 * 调用相册中的图片
	 */
	private void pickFromFile() {
		pop.dismiss();
		Log.e("手机 机型------", Build.BRAND);
		Log.e("手机 机型------", Build.MODEL);
		// One specific model gets ACTION_PICK with request code 3; every other device uses the
		// get-content crop with request code 4, which writes to imgUrl.
		if ("HUAWEI MT7-CL00".equals(Build.MODEL)) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 3);
		} else {
			imgUrl = "file:///" + FileUtil.getRootPath() + "/rentalapp/"
					+ getPhotoFileName1();
			Log.e("图片地址------", imgUrl);
			cropLocalPic(Uri.parse(imgUrl));
		}

	}

	/**
	 * 照相的图片剪切
	 */
	private void cropPicture(Uri uri) {
		Log.e("剪切图片的图片路径--------", uri + "");
		// The crop reads and overwrites the same camera file and reports back with request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data 当为false时,不会再onActivityResult中data=返回值
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// The crop result is still read from tempFile in onActivityResult, not from the returned
		// data.
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}

	/**
	 * 相册或者第三方管理器图片尺寸裁剪和存储
	 */
	private void cropLocalPic(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/jpeg"); // 选择图片
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("crop", "true"); // 发送裁剪信号
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true); // 是否保留比例
		// With return-data false the cropped image is delivered only as the file at EXTRA_OUTPUT,
		// which is why onActivityResult falls back to imgUrl.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // face detection 是否识别人脸
		startActivityForResult(intent, 4);
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName1() {
		Date date = new Date(System.currentTimeMillis());
		// The literal IMG followed by the date and time to the second, plus ".jpg"; two photos
		// taken in the same second get the same name.
		SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}
	/**
	 * 上传图片的方法。
	 * @param path  图片路径
	 */
	
	@SuppressLint("HandlerLeak") 
	private void uploadPicture(String path) {
		Log.e("path", path);
		// An empty path skips the upload without any message.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			Log.e("文件name-----", file.getName());
			final Map<String, File> upfiles = new HashMap<String, File>();
			upfiles.put("uploadfile", file);
			params.put("type", "landlord");

			final UploadFileUtil ufu = new UploadFileUtil("https://www.rental.example/iosapp/staging/upload.php", upfiles, params);

			Log.e("文件地址------", path);
			// The slot is read on the UI thread before the thread starts, so a later tap that
			// changes currenView cannot redirect this result.
			final int slot = currenView == iv_housecard2 ? 1 : 0;
			new Thread() {

				public void run() {
					// One Message is obtained, and each branch below sends it exactly once.
					Message msg = Message.obtain();
					try {
						String data = ufu.post("https://www.rental.example/iosapp/staging/upload.php", params,
								upfiles);
						VoiceFileBean vbean;
						JSONObject jsonObject = new JSONObject(data);
						vbean=new VoiceFileBean();
						// The URL sits at data.xinxi.file_url; a missing key or a reply that is
						// not JSON throws JSONException, which reports failure.
						vbean.setFile_url(jsonObject.getJSONObject("data").getJSONObject("xinxi").getString("file_url"));
						String url=vbean.getFile_url();
						if (vbean != null) {
							msg.obj = url;
							// arg1 carries the slot the handler writes into.
							msg.arg1 = slot;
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

	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main thread and can touch views; what 0 means failure and 1 means success.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				T.showShort(context, "上传失败");
			} else if (msg.what == 1) {
				urlList.add((String) msg.obj);
				// For example, an upload started from iv_housecard2 arrives with arg1 1 and fills
				// strurl[1].
				strurl[msg.arg1] = (String) msg.obj;
				T.showShort(context, "上传成功");
				// After any successful upload the contract checkbox is locked, so the invite path
				// can no longer be chosen.
				cb_is_contract.setFocusable(false);
				cb_is_contract.setEnabled(false);
			}
		}
	};

	@Override
	public void onStartRequest(String threadName) {
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Log.i("TAG", "respond:" + respond);
		if ("queryLandInfo".equals(threadName)) {

			try {
				// The reply needs "msg" and "data"; data is parsed into the bean with fastjson,
				// and a missing key stops the handling.
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				String data = jo.getString("data");
				if ("success".equals(msg)) {
					landloreInfoBean = JSON.parseObject(data,
							LandloreInfoBean.class);
					et_landinfo_name.setText(landloreInfoBean.getName());
					et_landinfo_phone.setText(landloreInfoBean.getPhone());
					et_landinfo_idcard.setText(landloreInfoBean.getIdcard());
					String housecert = landloreInfoBean.getHousecert_img();
					// Certificates come as one comma-separated string: "a.jpg,b.jpg" fills both
					// slots, "a.jpg" leaves slot 1 null, and an empty value leaves both null.
					String[] str = TextUtils.isEmpty(housecert) ? new String[0] : housecert.split(",");
					// 刚刚进来页面，两个图片整体的值
					strurl[0]=str.length > 0 ? str[0] : null;
					strurl[1]=str.length > 1 ? str[1] : null;
					// 显示房东产证的两张图片
					displayImg(strurl[0],iv_housecard1);
					displayImg(strurl[1],iv_housecard2);
					// 当上传房产证照片被锁住之后，邀请状态按钮也要锁住
					if(strurl[0]!=null&&strurl[1]!=null) {
						cb_is_contract.setFocusable(false);
						cb_is_contract.setEnabled(false);
                    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("inviteLandLord".equals(threadName)) {
			try {
				Log.i("TAG", "respond:" + respond);
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				// data is read as an object before msg is checked, so a reply whose data is not an
				// object throws and no id is saved.
				JSONObject jo1 = jo.getJSONObject("data");
				if ("success".equals(msg)) {
					String landlordid = jo1.getString("landlordid");
					MyApplication.getInstance().saveValue("landlordid",
							landlordid);
					// The id is kept both in app storage and in the global Constant.
					Constant.LANDLORDID = landlordid;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void displayImg(String path, ImageView imageView) {
		// Stored certificate values are relative paths that get appended to a fixed image host
		// before loading.
		MyApplication
				.getInstance()
				.getImageLoader()
				.displayImage("http://img.rental.example/" + path, imageView,
						options);
	}

	@Override
	public void onCancel(String threadName) {
	}

	@Override
	public void onScokedTimeOut(boolean result) {

	}
}
