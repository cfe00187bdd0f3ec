/*
 * Collects two credit documents from a renter, a work certificate image and an education
 * certificate image, and submits their server URLs before moving on to the monthly-payment screen.
 * On start it asks for the renter's saved details, shows any images already stored and seeds the
 * two-slot strurl array with their paths. Tapping either image opens a popup for camera, album or
 * delete. Each picked picture ends in showView, which shows the local file and uploads it on a
 * worker thread; the handler then writes the returned URL into the slot chosen by currenView. The
 * next button submits both slots, but only while Constant.STATUS is 5 or below.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfo1Bean;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.bean.RenterInfoBean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息完善
 *
 */
public class PaymentConsumeCredit extends BaseActivity{

	/**
	 * Shows the score carried by whichever bean the previous screen passed in.
	 */
	private Button bt_score;
	private ImageView iv_education, iv_work;
	private ImageView iv_education_add, iv_work_add;
	private HeadSelectPop pop;
	/**
	 * Last image tapped; it decides the target slot (0 when it is iv_education, otherwise 1) for
	 * uploads and deletes, and must be set by popShow before any picture flow starts.
	 */
	private ImageView currenView;
	//spinner
	private Spinner spinner_work, spinner_education;
	/**
	 * Fixed option labels for the two spinners; no selection from them is read in this class.
	 */
	private String spinner_work_text[];
	private String spinner_education_text[];
	private ArrayAdapter<String> spinnerAdapter;
	
	/**
	 * 图片上传路径相关
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*"; // 图片的MIME类型
											
	/**
	 * photo is the save directory; tempFile must survive from the camera result (request 1) to the
	 * crop result (request 2), since both use it.
	 */
	private File photo, tempFile;
	private Context context;
	
	/**
	 * At most one of these two beans is set, depending on the runtime type of the "houseInfoBean"
	 * extra.
	 */
	private HouseInfoBean houseInfoBean;
	private HouseInfo1Bean houseInfo1Bean;
	
	/**
	 * 返回按钮
	 */
	private ImageView iv_back;
	
	private ImageView iv_paybymonth_next;
	
	private TextView tv_tip;
	
	@Override
	protected void setContentView() {
		
		setContentView(R.layout.activity_payment_consume_credit);
		
		// Registers with the application object, whose exitActivity is called right after starting
		// PayByMonthActivity.
		MyApplication.getInstance().addActivity(this);
		context = this;
		
		spinner_work_text = new String[] { "盖章劳动合同", "盖章在职证明"};
		
		spinner_education_text = new String[] { "毕业证照片", "学信网图片"};
	}

	@Override
	protected void initView() {
		
		iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		spinner_work = (Spinner) findViewById(R.id.spinnepr_payment_work);
		spinner_education = (Spinner) findViewById(R.id.spinnepr_payment_education);
		
		bt_score = (Button) findViewById(R.id.bt_score);
		iv_work = (ImageView) findViewById(R.id.iv_work);
		iv_work_add = (ImageView) findViewById(R.id.iv_work_add);
		iv_education = (ImageView) findViewById(R.id.iv_education);
		iv_education_add = (ImageView) findViewById(R.id.iv_education_add);
		
		pop = new HeadSelectPop(context);
		currenView = new ImageView(context);
		
		//获取上一个界面数据
		if(getIntent().getSerializableExtra("houseInfoBean") instanceof HouseInfoBean) {
			
			houseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra("houseInfoBean");
			bt_score.setText("目前获得" + houseInfoBean.getScore() + "分");
			
			signed = "0";
		} else if(getIntent().getSerializableExtra("houseInfoBean") instanceof HouseInfo1Bean) {
			
			houseInfo1Bean = (HouseInfo1Bean) getIntent().getSerializableExtra("houseInfoBean");
			bt_score.setText("目前获得" + houseInfo1Bean.getScore() + "分");
			
			signed = "1";
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		tv_tip.setText("个人信用");
	}
	
	@Override
	protected void setListener() {
		
		// Constant.STATUS must parse as an integer, or parseInt throws. At 5 or below, the back
		// and image controls get listeners; above 5, only the next button does, and that button
		// then skips saving.
		if(Integer.parseInt(Constant.STATUS) <= 5) {
			
			iv_back.setOnClickListener(this);
			
			iv_work.setOnClickListener(this);
			iv_education.setOnClickListener(this);
			
			iv_work_add.setOnClickListener(this);
			iv_education_add.setOnClickListener(this);
		}
		
		iv_paybymonth_next.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		// Each spinner gets its own adapter; the shared field ends up holding the education one.
		spinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, spinner_work_text);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_work.setAdapter(spinnerAdapter);
		
		spinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, spinner_education_text);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_education.setAdapter(spinnerAdapter);
		
		//查看租户资料详情
		HttpRequest request=HttpFactory.queryRenterInfo(context, this);
		request.setDebug(Constant.DEBUGFLUG);
		
	}
	
	/**
	 * 签约状态
	 */
	private String signed;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// An image and its add icon open the same popup for the same target.
		case R.id.iv_back:
			
			finish();
			
			break;
		case R.id.iv_work:

			popShow(iv_work);
			
			break;
		case R.id.iv_education:

			popShow(iv_education);
			
			break;
			case R.id.iv_work_add:
	
				popShow(iv_work);
				
				break;
			case R.id.iv_education_add:
	
				popShow(iv_education);
				
				break;
		case R.id.iv_paybymonth_next:
			if(Integer.parseInt(Constant.STATUS) <= 5) {
				// Both slots must be non-empty; for example, if strurl[0] holds a URL and
				// strurl[1] is null, only the toast appears and nothing is sent. Slot 0
				// (education) and slot 1 (work) are passed in that order.
				if (!(TextUtils.isEmpty(strurl[0]) || TextUtils.isEmpty(strurl[1]))) {
					
					request=HttpFactory.SAVECREDIT(context, this, signed, strurl[0], strurl[1], "savecredit");
					request.setDebug(isDebug);
				} else {
					
					t("请上传照片");
				}
			} else {
				
				// Above status 5 nothing is saved and the flow goes straight to the
				// monthly-payment screen.
				Intent intent = new Intent(getApplicationContext(), PayByMonthActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exitActivity();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		
			// Expects a reply shaped like {"data":{"fanhui":...}}; only "1" moves on, and any
			// other value or a parse error shows the "no" toast.
			if ("savecredit".equals(threadName)) {
				try {
					JSONObject jobjectData = new JSONObject(respond);
					JSONObject jobjectm = (JSONObject) jobjectData.get("data");
					String fanhui = jobjectm.getString("fanhui");
					if ("1".equals(fanhui)) {
						Intent intent = new Intent(getApplicationContext(), PayByMonthActivity.class);
						startActivity(intent);
						MyApplication.getInstance().exitActivity();
					} else {
						t("no");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					t("no");
				}
			}
			
			if(threadName.equals("queryRenterInfo")) {
				
				/**
				 * [第一步]解析respond数据
				 */
				try {
					JSONObject jo = new JSONObject(respond);
					
					String msg = jo.getString("msg");
					String data = jo.getString("data");
					
					// Only a "success" msg updates the UI. The slots are overwritten even when a
					// path is empty, so the next button then asks for a new upload.
					if("success".equals(msg)) {
						
						/**
						 * [第二步]把数据封装回实体类中
						 */
						RenterInfoBean renterInfoBean = JSON.parseObject(data, RenterInfoBean.class);
						
						if(!TextUtils.isEmpty(renterInfoBean.getDegree_img())) {
							
							displayImg(renterInfoBean.getDegree_img(), iv_education);
						}
						
						if(!TextUtils.isEmpty(renterInfoBean.getWorkcert_img())) {
							
							displayImg(renterInfoBean.getWorkcert_img(), iv_work);
						}
						
						// Same slot order as elsewhere: degree image in 0, work certificate in 1.
						strurl[0] = renterInfoBean.getDegree_img();
						strurl[1] = renterInfoBean.getWorkcert_img();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
	}

	/*
	 * 处理拍照、裁剪及从相册选择后返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled camera, crop or picker returns no result and leaves every slot as it was.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// The camera wrote its output to tempFile; cropping reads and overwrites that same file,
		// and its result arrives as request 2.
		case 1:
			cropPicture(Uri.fromFile(tempFile));

			break;
		case 2:
			// After the crop, tempFile holds the final 300x300 image.
			path = tempFile.getAbsolutePath();

			showView(path);

			break;
		case 3:
			// Album pick without cropping, used only for the one device model checked in
			// pickFromFile; the content Uri is turned into a file path.
			path = FileUtil.getRealPath(this, data.getData());

			showView(path);

			break;
		case 4:
			
			/**
			 * 从所选图片的Uri取得本地路径
			 */
			File localfile = new File(FileUtil.getRealPath(this, Uri.parse(imgUrl)));
			
			// The crop picker wrote its output to imgUrl as set in pickFromFile, so the returned
			// intent's data is not used here.
			path = localfile.getAbsolutePath();

			showView(path);

			break;
		default:
			return;
		}
	}

	public void popShow(View v) {
		
		currenView = (ImageView) v;
		
		pop.show(v);
		// The listener is replaced on every show, so the callbacks always act on the currenView
		// set just above.
		pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {

			@Override
			public void takePic() {

				// Logs a timestamp for camera use through MaiDian before the camera opens.
				MaiDian.saveUserData("camer", System.currentTimeMillis());
				
				pickFormCamera();
			}

			@Override
			public void userAlbum() {
				pickFromFile();
			}

			@Override
			public void delete() {
				
				currenView.setImageResource(R.drawable.up_picture);
				// Delete only restores the placeholder and clears the local slot; no server
				// request is made, and the next button then requires a new upload.
				strurl[currenView == iv_education ? 0 : 1] = null;
			}
		});
	}

	/*
	 * 从照相机中选择图像
	 */
	private void pickFormCamera() {
		
		// Photos go under the root path in a housing folder, created on first use.
		String rootPath = FileUtil.getRootPath();
		// 图片保存目录不存在时创建
		photo = new File(rootPath + "/housing/");
		if (!photo.exists()) {
			photo.mkdirs();
		}
		pop.dismiss();

		// The timestamped name means two captures in the same second share a file.
		tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName1());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 1);
	}

	/*
	 * 从相册中选择图像
	 */
	private void pickFromFile() {
		
		pop.dismiss();
		
		Log.e("手机 机型------", Build.BRAND);
		Log.e("手机 机型------", Build.MODEL);
		
		// One specific device model uses a plain gallery pick (request 3). Every other model uses
		// a cropping picker (request 4) that writes to a newly generated file path.
		if("HUAWEI MT7-CL00".equals(Build.MODEL)) {
			
			Intent intent=new Intent(Intent.ACTION_PICK,null);
			//从图库中选择图片
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 3);
		} else {
			
			/**
			 * 选择本地图片并裁切保存到该地址
			 */
			 imgUrl = "file:///" + FileUtil.getRootPath() + "/housing/" + getPhotoFileName1();
			
			Log.e("图片地址------", imgUrl);
			
			// imgUrl must stay set until onActivityResult handles request 4, which reads the crop
			// output from it.
			cropLocalPic(Uri.parse(imgUrl));
		}
	}

	// 启动裁剪，用于拍照后截取图像
	private void cropPicture(Uri uri) {
		
		Log.e("剪切图片的图片路径--------", uri + "");
		
		// 调用系统裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Square 1:1 crop at 300x300; EXTRA_OUTPUT points back at the input Uri, so the cropped
		// picture replaces the original photo.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); // 输出图片大小
		intent.putExtra("outputY", 300);

		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("return-data", true); // 直接返回数据
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 设置保存路径
		startActivityForResult(intent, 2);
	}

	/**
	 * 选择本地图片并裁切
	 */
	private void cropLocalPic(Uri uri) {
		
		Intent intent;
		
		// A content picker with crop extras; return-data false plus EXTRA_OUTPUT means the JPEG
		// result is read from the file, not from the intent.
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/jpeg");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 4);
	}

	/*
	 * 生成当前系统时间为文件名，用于照片命名
	 */
	private String getPhotoFileName1() {

		String fileName;
		
		Date date = new Date(System.currentTimeMillis());
		// The pattern gives the literal IMG, an underscore, the date, an underscore and the time
		// to seconds, and ".jpg" is then appended.
		SimpleDateFormat dateFormate = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		fileName = dateFormate.format(date) + ".jpg";

		return fileName;
	}

	private String path;

	private String imgUrl;

	File file;


	private void uploadPicture(String path) {
		
		Log.e("path", path);
		Log.e("MyApplication.getInstance().getStrValue(member_id)", MyApplication.getInstance().getStrValue("member_id"));
		
		// An empty path skips the upload silently, with no toast.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			Log.e("文件name-----", file.getName());
			
			final Map<String, File> upfiles = new HashMap<String, File>();
			upfiles.put("uploadfile", file);
			// params is a shared field, so the "type" entry is put again on every upload.
			params.put("type", "renter");

			final UploadFileUtil uploadFileUtil = new UploadFileUtil(
					"https://www.housing.example/iosapp/staging/upload.php", upfiles,
					params);
			
			Log.e("文件地址------", path);

			// The slot is captured before the thread starts, so a later tap on the other image
			// cannot redirect this upload's result.
			final int slot = currenView == iv_education ? 0 : 1;

			// The network call runs off the main thread; the result is passed back through the
			// handler, which runs on the thread that created the activity.
			new Thread() {
				@Override
				public void run() {

					final Message msg = Message.obtain();

					String data = null;
					try {
						data = uploadFileUtil
								.post("https://www.housing.example/iosapp/staging/upload.php",
										params, upfiles);

						VoiceFileBean vbean = new VoiceFileBean();

						// The URL is read from data.xinxi.file_url; a missing key throws
						// JSONException, which is reported as a failure.
						JSONObject jo = new JSONObject(data);

						jo = jo.getJSONObject("data");
						jo = jo.getJSONObject("xinxi");

						String file_url = jo.getString("file_url");
						vbean.setFile_url(file_url);
						vbean.getFile_url();
						if (vbean != null) {
							msg.what = 1;
							msg.arg1 = slot;
							msg.obj = vbean.getFile_url();
							handler.sendMessage(msg);
						} else {
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						// IO and JSON errors both send what 0, which shows the failure toast and
						// leaves the slot unchanged.
						msg.what = 0;
						handler.sendMessage(msg);
						e.printStackTrace();
					} catch (JSONException e) {
						msg.what = 0;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Shows the up_picture placeholder while loading, on failure and for an empty Uri, with
	 * cached, rounded 20-pixel corners.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.up_picture)
			.showImageOnFail(R.drawable.up_picture).imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.up_picture)
		.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))  // 设置为圆角, 圆角半径为 20 
		.imageScaleType(ImageScaleType.EXACTLY).build();

	public void showView(String path) {

		// The local file is shown at once, before the upload finishes, so the picture appears even
		// if the upload later fails.
		MyApplication.getInstance().getImageLoader().displayImage("file://" + path, currenView, options);
		
		uploadPicture(path);
	}
	
	Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Slot 0 is the education URL and slot 1 the work URL. Filled by queryRenterInfo and by the
	 * handler, cleared by delete, and checked by the next button.
	 */
	String strurl[] = new String[2];
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) {
				T.showShort(context, "上传失败");
				
			} else if (msg.what == 1) {
				// arg1 carries the slot captured at upload time, and obj carries the returned file
				// URL.
				strurl[msg.arg1] = (String) msg.obj;
				T.showShort(context, "上传成功");
				
			}
		}

	};
	
	/**
	 * 显示网络图片的方法
	 */
	private void displayImg(String path, ImageView imageView) {
		
		// The server returns relative paths, so a fixed image-host prefix is added before loading.
		MyApplication.getInstance().getImageLoader().displayImage("http://img.housing.example/" + path, imageView, options);
	}

}
