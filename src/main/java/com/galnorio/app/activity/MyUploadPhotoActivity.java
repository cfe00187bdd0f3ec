/*
 * Lets the user fill up to six photo slots from the camera (then cropped) or the gallery, shows
 * each pick in its slot, and uploads it at once. Each upload runs on a worker thread that posts to
 * the handler, which reports the outcome and on success reveals the next slot. The server's URL
 * and thumbnail for each slot are kept in per-slot fields, with the local path stored in
 * uploadedPaths. On back, organizeData joins the uploaded slots and returns the URLs and local
 * paths as the activity result, but only when both joined strings are non-empty.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyUploadPhotoActivity extends BaseActivity {
	private ImageView bt_back;
	private ImageView one, two, three, four, five, six,photofenge;
	private TextView next;
	private static int AFTER_GET_AREANAME = 0;
	File file;
	private Handler handler;
	private HeadSelectPop pop;
	private File tempFile;
	private File photo;
	Bundle bundle;
	/**
	 * Local "file:/" paths handed back to the caller; organizeData rebuilds it from uploadedPaths,
	 * so entries added after each pick are replaced on exit.
	 */
	private ArrayList<String> photopath;
	private UploadFileUtil ufu;
	private String house_picture_url = "", house_picture_thumb = "", path = "",
			path1 = "", path2 = "", path3 = "", path4 = "", path5 = "",
			path6 = "";
	/**
	 * Per-slot results of a finished upload, written on the upload thread and read by
	 * organizeData; a null value means that slot has no upload.
	 */
	private String house_picture_url1, house_picture_url2, house_picture_url3,
			house_picture_url4, house_picture_url5, house_picture_url6,
			house_picture_thumb1, house_picture_thumb2, house_picture_thumb3,
			house_picture_thumb4, house_picture_thumb5, house_picture_thumb6;
	private int pic_upload_num = 0;
	/**
	 * Indexed by slot number 1 to 6, so index 0 stays unset; a slot gets its path only after its
	 * upload's response parses.
	 */
	private String[] uploadedPaths = new String[7];
	/**
	 * The slot the current pick belongs to; onActivityResult and the success handler both act on
	 * it, so it must stay set while the picker is open.
	 */
	private ImageView currentIv;
	/**
	 * Shows the photo drawable while loading, on failure and for empty URIs, caches in memory and
	 * on disc, and rounds corners with radius 20.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.photo)
			.showImageOnFail(R.drawable.photo)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.photo).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Output target for the gallery crop (request 4); pickFromFile replaces it with a fresh
	 * timestamped name before each crop.
	 */
	private String imageUri = "file:///" + FileUtil.getRootPath() + "/galnorio/"
			+ getPhotoFileName() + ".jpg";

	/**
	 * Shared by every upload: the single "uploadfile" entry is overwritten on each call, so only
	 * the newest file is sent.
	 */
	Map<String, File> upfiles = new HashMap<String, File>();
	Map<String, String> params = new HashMap<String, String>();
	String actionUrl = HttpFactory.URL + "rent/upload.php?";

	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	protected void setContentView() {
		// Adds this activity to the shared Constant.upload_acts list before the layout is
		// inflated.
		Constant.upload_acts.add(this);
		setContentView(R.layout.activity_house_uploadphoto);
	}

	@Override
	public void onBackPressed() {
		// Back only leaves when organizeData finds at least one finished upload; otherwise it
		// shows a toast and stays.
		if (organizeData()) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("photopath", photopath);
			intent.putExtra("house_picture_url", house_picture_url);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			alertToast("请选择图片！");
		}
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
		photofenge=(ImageView) findViewById(R.id.photofenge);
		photopath = new ArrayList<String>();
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
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			if (organizeData()) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("photopath", photopath);
				intent.putExtra("house_picture_url", house_picture_url);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				alertToast("请选择图片！");
			}
			break;
		// Each slot opens the source popup and records itself as currentIv; the popup is
		// asynchronous, so currentIv is set before any result comes back.
		case R.id.one:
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
	 * 拼接已上传图片的地址和缩略图，任一为空时返回 false
	 * 
	 * @return
	 */
	private boolean organizeData() {
		// Resets both joined strings and photopath first, so calling this more than once never
		// appends to old results.
		house_picture_url = "";
		house_picture_thumb = "";
		photopath.clear();
		// Slots join in order 1 to 6; with uploads in slots 1 and 3 returning "a" and "c",
		// house_picture_url becomes "a,c" and photopath gets uploadedPaths[1] then
		// uploadedPaths[3].
		if (!TextUtils.isEmpty(house_picture_url1)) {
			house_picture_url = house_picture_url + house_picture_url1;
			photopath.add(uploadedPaths[1]);
		}
		if (!TextUtils.isEmpty(house_picture_url2)) {
			house_picture_url = house_picture_url + "," + house_picture_url2;
			photopath.add(uploadedPaths[2]);
		}
		if (!TextUtils.isEmpty(house_picture_url3)) {
			house_picture_url = house_picture_url + "," + house_picture_url3;
			photopath.add(uploadedPaths[3]);
		}
		if (!TextUtils.isEmpty(house_picture_url4)) {
			house_picture_url = house_picture_url + "," + house_picture_url4;
			photopath.add(uploadedPaths[4]);
		}
		if (!TextUtils.isEmpty(house_picture_url5)) {
			house_picture_url = house_picture_url + "," + house_picture_url5;
			photopath.add(uploadedPaths[5]);
		}
		if (!TextUtils.isEmpty(house_picture_url6)) {
			house_picture_url = house_picture_url + "," + house_picture_url6;
			photopath.add(uploadedPaths[6]);
		}
		if (!TextUtils.isEmpty(house_picture_thumb1)) {
			house_picture_thumb = house_picture_thumb + house_picture_thumb1;
		}
		if (!TextUtils.isEmpty(house_picture_thumb2)) {
			house_picture_thumb = house_picture_thumb + "," + house_picture_thumb2;
		}
		if (!TextUtils.isEmpty(house_picture_thumb3)) {
			house_picture_thumb = house_picture_thumb + "," + house_picture_thumb3;
		}
		if (!TextUtils.isEmpty(house_picture_thumb4)) {
			house_picture_thumb = house_picture_thumb + "," + house_picture_thumb4;
		}
		if (!TextUtils.isEmpty(house_picture_thumb5)) {
			house_picture_thumb = house_picture_thumb + "," + house_picture_thumb5;
		}
		if (!TextUtils.isEmpty(house_picture_thumb6)) {
			house_picture_thumb = house_picture_thumb + "," + house_picture_thumb6;
		}

		// The non-short-circuit OR tests both strings, and the result is false when either the URL
		// list or the thumbnail list is empty.
		return !(TextUtils.isEmpty(house_picture_url) | TextUtils
				.isEmpty(house_picture_thumb));
	}

	@Override
	protected void processLogic() {
		String rootPath = FileUtil.getRootPath();
		// Creates the folder that camera captures and gallery crops write to, before any picker
		// can start.
		photo = new File(rootPath + "/galnorio/");
		if (!photo.exists()) {
			photo.mkdirs();
		}
		// Runs on the thread that created it: what 0 is a failed upload, what 1 a successful one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					dismissDialog();
					alertToast("上传失败，请重新上传图片");
					break;
				case 1:
					alertToast("上传成功");
					dismissDialog();
					// Reveals the slot after currentIv, so slots open one by one; slot six has no
					// successor, and slot three also shows the photofenge view.
					if (currentIv == one) {
						two.setVisibility(View.VISIBLE);
					}
					if (currentIv == two) {
						three.setVisibility(View.VISIBLE);
					}
					if (currentIv == three) {
						four.setVisibility(View.VISIBLE);
						photofenge.setVisibility(View.VISIBLE);
					}
					if (currentIv == four) {
						five.setVisibility(View.VISIBLE);
					}
					if (currentIv == five) {
						six.setVisibility(View.VISIBLE);
					}

					break;

				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode ---", requestCode + "--fghjk--");
		// Request codes: 1 camera capture, 2 crop of that capture, 3 plain gallery pick, 4 gallery
		// pick with crop.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The camera wrote into tempFile, which is then cropped in place.
				cropPicture(Uri.fromFile(tempFile));
			}
			break;
		case 2:
			// The crop must return data whose string form is not the literal "null", and must not
			// be cancelled; anything else shows the cancel toast.
			if (data != null && !"null".equals(data.getDataString())
					&& resultCode != RESULT_CANCELED) {
				Log.e("剪切返回resultCode", resultCode + "");
				Log.e("剪切返回data", data.getDataString() + "");
				if (tempFile != null) {
					// Reads tempFile rather than the returned data, because cropPicture aimed the
					// crop output at the same file.
					path = tempFile.getAbsolutePath();
					currentIv.setBackgroundColor(getResources().getColor(
							R.color.white));
					MyApplication.getInstance().getImageLoader()
							.displayImage("file:/" + path, currentIv, options);
					photopath.add("file:/" + path);
					Log.e("图片photopath-----------", photopath.get(0));
					Log.e("图片Path-----------", path + "");
					savaEachPath(currentIv, path);
				}

			} else {
				alertToast("您取消了当前操作");
			}
			break;
		case 3:
			if (data != null) {
				Uri mImageCaptureUri = null;
				try {
					mImageCaptureUri = data.getData();
					// Resolves the gallery content URI to a file path; any failure while resolving
					// or displaying is caught and just printed, so no upload starts.
					File tmpFile = new File(FileUtil.getRealPath(this,
							mImageCaptureUri));
					Log.e("mt7 img url ----",
							FileUtil.getRealPath(this, mImageCaptureUri));
					path = tmpFile.getAbsolutePath();
					currentIv.setBackgroundResource(R.drawable.photo);
					currentIv.setBackgroundColor(getResources().getColor(
							R.color.white));
					MyApplication.getInstance().getImageLoader()
							.displayImage("file:/" + path, currentIv, options);
					Log.e("图片Path-----------", path + "");
					photopath.add("file:/" + path);
					Log.e("图片photopath-----------", photopath.get(0));
					savaEachPath(currentIv, path);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case 4:
			if (data != null) {
				// The crop wrote to imageUri; a zero length means nothing was saved, and then no
				// upload starts.
				File localfile = new File(FileUtil.getRealPath(this,
						Uri.parse(imageUri)));
				if (localfile.length() > 0) {
					path = localfile.getAbsolutePath();
					MyApplication.getInstance().getImageLoader()
							.displayImage("file:/" + path, currentIv, options);
					Log.e("图片Path-----------", path + "");
					photopath.add("file:/" + path);
					Log.e("图片photopath-----------", photopath.get(0));
					savaEachPath(currentIv, path);
				}

			} else {
				alertToast("您取消了当前操作");
			}
			break;
		}
	}

	/**
	 * 保存六张图片的地址并上传
	 * 
	 * @param v
	 */
	void savaEachPath(ImageView v, String path) {
		// Maps the view id to slot 1 to 6, keeps the path and starts that slot's upload; an id
		// outside the six slots does nothing.
		switch (v.getId()) {
		case R.id.one:
			path1 = path;
			uploadImag(path1, 1);
			alertToast("正在上传第一张图片。。。");
			pic_upload_num = 1;
			break;
		case R.id.two:
			path2 = path;
			uploadImag(path2, 2);
			alertToast("正在上传第二张图片。。。");
			pic_upload_num = 2;
			break;
		case R.id.three:
			path3 = path;
			uploadImag(path3, 3);
			alertToast("正在上传第三张图片。。。");
			pic_upload_num = 3;
			break;
		case R.id.iv_upload_photo_four:
			path4 = path;
			uploadImag(path4, 4);
			alertToast("正在上传第四张图片。。。");
			pic_upload_num = 4;
			break;
		case R.id.five:
			path5 = path;
			uploadImag(path5, 5);
			alertToast("正在上传第五张图片。。。");
			pic_upload_num = 5;
			break;
		case R.id.six:
			path6 = path;
			uploadImag(path6, 6);
			alertToast("正在上传第六张图片。。。");
			pic_upload_num = 6;
			break;
		}
	}

	// 上传图片
	private void uploadImag(String path, final int whichPic) {
		Log.e("path", path);
		Log.e("MyApplication.getInstance().getStrValue(member_id)",
				MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username",
				MyApplication.getInstance().getStrValue("username"));
		// An empty path shows a toast and uploads nothing.
		if (!TextUtils.isEmpty(path)) {
			showdialog();
			file = new File(path);
			Log.e("文件name-----", file.getName());
			// Fills the shared file and parameter maps with the stored member id, token and
			// username before building the uploader.
			upfiles.put("uploadfile", file);
			params.put("member_id",
					MyApplication.getInstance()
							.getStrValue("member_id"));
			params.put("photoContent", "photo");
			params.put("token",
					MyApplication.getInstance().getStrValue("token"));
			params.put("username",
					MyApplication.getInstance().getStrValue("username"));

			ufu = new UploadFileUtil(actionUrl, upfiles, params);
			Log.e("文件地址------", path);
			Log.e("请求地址------", actionUrl);
			// Captured as final so the worker thread can store it once the response parses.
			final String localPath = "file:/" + path;
			// The POST runs off the UI thread; results reach the UI only through handler messages.
			new Thread() {
				public void run() {
					Message msg = Message.obtain();
					try {
						String data = ufu.post(actionUrl, params, upfiles);
						Log.e("data------", data);
						ImageFileBean ifbean = new ImageFileBean();
						ifbean = JSON.parseObject(data, ImageFileBean.class);
						if (ifbean != null) {
							Log.e("house_picture_url1", ifbean.getFile_url());
							// Stores the server's file URL and thumbnail path in the fields for
							// the slot passed in, not for currentIv.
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
							// Written only when the parsed bean is non-null; a null bean or any
							// exception sends what 0 instead.
							uploadedPaths[whichPic] = localPath;
							msg.what = 1;
							msg.arg1 = whichPic;
							handler.sendMessage(msg);
						} else {
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 0;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				};
			}.start();
		} else {
			alertToast("请选取要认证图片");
		}
	}

	/**
	 * 弹出选择图片来源的对话框
	 */
	private void chooseImg(ImageView v) {

		// A new popup is built per tap; pickFromFile and pickFormCamera dismiss it through the pop
		// field.
		pop = new HeadSelectPop(this);

		pop.show(v);

		pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {
			@Override
			public void userAlbum() {
				pickFromFile();
			}

			@Override
			public void takePic() {
				// Records a "camer" event with the current time before the camera opens.
				MaiDian.saveUserData("camer", System.currentTimeMillis());
				// 调用相机
				pickFormCamera();
			}

			@Override
			public void delete() {
			}
		});
	}

	private void cropPicture(Uri uri) {
		Log.e("剪切图片的图片路径--------", uri + "");
		// Asks for a square 300 by 300 crop; EXTRA_OUTPUT equals the input URI, so the cropped
		// image overwrites the capture.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300 );
		intent.putExtra("outputY", 300 );
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}

	/**
	 * @description 裁切本地图片
	 */
	private void cropLocalPic(Uri uri) {
		// Opens the content picker with crop extras, a square 300 by 300 JPEG written to the given
		// URI; return-data false means the image comes back as a file, not in the intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/jpeg");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300 );
		intent.putExtra("outputY", 300 );
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 4);
	}

	/**
	 * 从文件中选择图片
	 */
	private void pickFromFile() {
		pop.dismiss();
		Log.e("手机 机型------", Build.BRAND);
		Log.e("手机 机型------", Build.MODEL);
		// On one exact device model this uses a plain ACTION_PICK without cropping (request 3);
		// every other model gets the picker with crop (request 4).
		if ("HUAWEI MT7-CL00".equals(Build.MODEL)) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 3);
		} else {
			// A fresh timestamped name per pick keeps earlier crops from being overwritten.
			imageUri = "file:///" + FileUtil.getRootPath() + "/galnorio/"
					+ getPhotoFileName();
			Log.e("图片地址------", imageUri);
			cropLocalPic(Uri.parse(imageUri));
		}

	}

	/**
	 * 从相机获取
	 */
	private void pickFormCamera() {
		pop.dismiss();
		// The capture file lives in the folder made in processLogic and is kept in a field because
		// request 1 and 2 results read it back.
		tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 1);
	}

	/**
	 * Builds a name from "IMG_", the current date and time to the second, and ".jpg"; two calls
	 * within the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormate = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}

	/**
	 * 把图片变成圆角
	 * 
	 * @param source
	 *            需要修改的图片
	 * @return 圆角图片
	 */
	private Bitmap createRoundConerImage(Bitmap source) {

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The target is a fixed 91 by 91 bitmap, so a larger source is clipped to its top-left 91
		// by 91 pixels.
		Bitmap target = Bitmap.createBitmap(91, 91, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rect, 50, 50, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which makes the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null when the URI cannot be opened.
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
		// Saves the page-stay data under "stop_18" using the timing fields inherited from
		// BaseActivity.
		MaiDian.saveUserData("stop_18", time_start, time_stay_cur_page);
	}
}
