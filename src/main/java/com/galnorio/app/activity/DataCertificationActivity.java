/*
 * Lets the user pick a profile photo and an ID card image, either from the gallery with a square
 * crop or from the camera followed by a crop, and upload either one as a multipart post. Tapping
 * an image view shows HeadSelectPop and records that view in currentIv. onActivityResult later
 * uses currentIv to decide whether the result fills path1 (photo) or path2 (ID card), then shows
 * it and saves it under photouri or iduri. The upload buttons post path1 or path2 with the shared
 * upfiles and params maps on a worker thread, and the handler built in processLogic turns the
 * reply into a toast and closes the progress dialog.
 */
package com.galnorio.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.UploadFileUtil;
import com.galnorio.app.view.HeadSelectPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCertificationActivity extends BaseActivity {
	private Button btn_uploadphoto,btn_uploadidcard;
	private ImageView bt_back;
	private ImageView iv_photo,iv_idcard;
	Dialog dialog;
	File file;
	private File photo;
	private HeadSelectPop pop;
	private String photoPath;
	private String idcardPath;
	private Handler handler;
	private UploadFileUtil ufu;
	private File tempFile;
	private ImageView currentIv;
	/**
	 * path1 and path2 are the absolute paths of the last chosen photo and ID image. They stay
	 * empty until an image is picked in this activity instance, so uploadImag shows a toast and
	 * uploads nothing, even while processLogic is showing an image saved earlier under photouri or
	 * iduri.
	 */
	private String path1="";
	private String path2="";
	private String url1 = "";
	/**
	 * This is the gallery crop target. getPhotoFileName already ends in .jpg and another .jpg is
	 * appended here, so the name looks like IMG_yyyyMMdd_HHmmss.jpg.jpg. pickFromFile rebuilds it
	 * with the current time before each gallery pick, and case 4 of onActivityResult reads the
	 * file back from it.
	 */
	private String imageUri = "file:///"+FileUtil.getRootPath()+"/galnorio/"+getPhotoFileName()+".jpg";
	/**
	 * Both maps are shared by every upload. Each call overwrites the same keys (uploadfile,
	 * member_id, photoContent, token, username, to), so the maps hold only the latest file and
	 * target.
	 */
	Map<String, File> upfiles =new HashMap<String, File>();
	Map<String, String> params =new HashMap<String, String>();
	String actionUrl = HttpFactory.URL + "member/upload.php?";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private DisplayImageOptions options1,options2;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_datacertification);
		// The two option sets differ only in the placeholder drawable: touxiang for the photo view
		// and sfz for the ID view. The placeholder shows while loading, on failure and for an
		// empty URI, so a missing saved path still leaves a picture.
		options1 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.touxiang)
		.showImageOnFail(R.drawable.touxiang).imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.touxiang).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		options2 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.sfz)
		.showImageOnFail(R.drawable.sfz).imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.sfz).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		btn_uploadphoto = (Button) findViewById(R.id.btn_uploadphoto);
		btn_uploadidcard = (Button) findViewById(R.id.btn_uploadidcard);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_idcard = (ImageView) findViewById(R.id.iv_idcard);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		btn_uploadphoto.setOnClickListener(this);
		btn_uploadidcard.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		iv_idcard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		// chooseImg only shows the popup. currentIv is set right after it, before any picker
		// result can arrive, so onActivityResult sees the right target.
		case R.id.iv_photo:
			chooseImg(iv_photo);
			currentIv = iv_photo;
			break;
		case R.id.btn_uploadphoto:
			// type picks the server target sent in the to parameter, and kind picks the file: "iv"
			// reads path1 and anything else reads path2. The ID button passes "id" and "card", so
			// it uploads path2 to the ID card target.
			uploadImag("photo","iv");
			break;
		case R.id.iv_idcard:
			chooseImg(iv_idcard);
			currentIv = iv_idcard;
			break;
		case R.id.btn_uploadidcard:
			uploadImag("id","card");
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on handler having been assigned in processLogic. The two branches differ only in
	 * which path they read: each shows the progress dialog, fills the shared maps, builds a new
	 * UploadFileUtil and posts on a new thread.
	 */
	private void uploadImag(final String type,String kind) {
		if("iv".equals(kind)){
			if(!TextUtils.isEmpty(path1)){
				showdialog();
				file = new File(path1);
				Log.e("文件name-----",file.getName());
				upfiles.put("uploadfile", file);
				params.put("member_id", MyApplication.getInstance().getStrValue("member_id"));
				params.put("photoContent", "photo");
				params.put("token", MyApplication.getInstance().getStrValue("token"));
				params.put("username", MyApplication.getInstance().getStrValue("username"));
				if("photo".equals(type)){
					params.put("to", "uploadAvatarPicture|broker|avatar");
				}else{
					params.put("to", "uploadIdcardPicture|broker|identity");
				}
				ufu = new UploadFileUtil(actionUrl, upfiles, params);
				Log.e("文件地址------",path1);
				Log.e("请求地址------",actionUrl);
				// The post runs off the main thread. The result goes through handler, which runs
				// on the main thread. On IOException or JSONException a failure message (what 0) is
				// sent, so the progress dialog is closed.
				new Thread() {
					public void run() {
						try {
							Message msg = Message.obtain();
							String data = ufu.post(actionUrl, params, upfiles);
							try {
								JSONObject jo = new JSONObject(data);
								String fanhui = jo.getString("fanhui");
								// Only a fanhui of exactly "1" counts as success. A reply with no
								// fanhui key throws JSONException, which is also reported as
								// failure.
								if("1".equals(fanhui)){
									msg.what = 1;
									handler.sendMessage(msg);
								}else{
									msg.what = 0;
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}

					};
				}.start();

			}else{
				alertToast("请选取要认证图片");
			}
		}else{
			// Same steps as the branch above, but reading path2.
			if(!TextUtils.isEmpty(path2)){
				showdialog();
				file = new File(path2);
				Log.e("文件name-----",file.getName());
				upfiles.put("uploadfile", file);
				params.put("member_id", MyApplication.getInstance().getStrValue("member_id"));
				params.put("photoContent", "photo");
				params.put("token", MyApplication.getInstance().getStrValue("token"));
				params.put("username", MyApplication.getInstance().getStrValue("username"));
				if("photo".equals(type)){
					params.put("to", "uploadAvatarPicture|broker|avatar");
				}else{
					params.put("to", "uploadIdcardPicture|broker|identity");
				}
				ufu = new UploadFileUtil(actionUrl, upfiles, params);
				Log.e("文件地址------",path2);
				Log.e("请求地址------",actionUrl);
				new Thread() {
					public void run() {
						try {
							Message msg = Message.obtain();
							String data = ufu.post(actionUrl, params, upfiles);
							try {
								JSONObject jo = new JSONObject(data);
								String fanhui = jo.getString("fanhui");
								if("1".equals(fanhui)){
									msg.what = 1;
									handler.sendMessage(msg);
								}else{
									msg.what = 0;
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}

					};
				}.start();

			}else{
				alertToast("请选取要认证图片");
			}
		}

	}

	/**
	 * Both the album and camera callbacks call pop.dismiss(), so pop must still hold this instance
	 * when they run. The delete callback does nothing.
	 */
	private void chooseImg(final ImageView v) {
		pop = new HeadSelectPop(DataCertificationActivity.this);
		pop.show(v);
		pop.setHeadActionListener(new HeadSelectPop.HeadPicListener() {
			@Override
			public void userAlbum() {
				pickFromFile();
			}

			@Override
			public void takePic() {
				pickFormCamera();
			}

			@Override
			public void delete() {
			}
		});
	}

	@Override
	protected void processLogic() {
		// Creates the galnorio folder that both pickers write into. pickFormCamera builds tempFile
		// under photo, so this must run before the camera is used.
		String rootPath = FileUtil.getRootPath();
		photo = new File(rootPath+"/galnorio/");
		if(!photo.exists()){
			photo.mkdirs();
		}
		// The handler is created here on the main thread, so its messages are handled there. The
		// upload threads read this field, so no upload may start before processLogic has run. what
		// 0 means failure and 1 means success; both close the dialog.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					dismissDialog();
					alertToast("上传失败");
					break;
				case 1:
					alertToast("上传成功");
					dismissDialog();
					break;
				default:
					break;
				}
			}
		};
		// Shows the images saved by earlier picks. The URI is "file:/" plus the saved value, and
		// options1 or options2 supply the placeholder when it cannot be loaded.
		MyApplication.getInstance().getImageLoader().displayImage("file:/"+MyApplication.getInstance().getStrValue("photouri"), iv_photo, options1);
		MyApplication.getInstance().getImageLoader().displayImage("file:/"+MyApplication.getInstance().getStrValue("iduri"), iv_idcard, options2);
	}
	private void pickFromFile() {
		pop.dismiss();
		imageUri = "file:///"+FileUtil.getRootPath()+"/galnorio/"+getPhotoFileName()+".jpg";
		Log.e("图片地址------",imageUri);
		cropLocalPic(Uri.parse(imageUri));
	}
	/**
	 * 进行截图功能
	 * 
	 */
	private void cropLocalPic(Uri uri){

		// Asks a gallery app for an image and, through the crop extras, for a 300x300 square crop
		// written to uri. return-data is false, so the result is read from the file at imageUri
		// under request 4, not from the returned intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);

		intent.setType(IMAGE_UNSPECIFIED);  
		/** 
		 * 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪 
		 */  
		intent.putExtra("crop", "true");  

		/** aspectX aspectY 是宽高的比例 */  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  

		/** outputX,outputY 是剪裁图片的宽高 */  
		intent.putExtra("outputX", 300);  
		intent.putExtra("outputY", 300);  
		intent.putExtra("scale", true);

		intent.putExtra("return-data",false);

		intent.putExtra("output",uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); //关闭面部识别

		startActivityForResult(intent, 4);  
	}

	private void pickFormCamera() {
		pop.dismiss();
		// Lives in the galnorio folder created in processLogic. cropPicture() writes its output
		// back into this same file, replacing the camera shot.
		tempFile = new File(photo.getAbsoluteFile(), getPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, 1);
	}
	/**
	 * Builds names like IMG_yyyyMMdd_HHmmss.jpg from the current time at one-second precision, so
	 * two picks within the same second get the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormate = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}


	private void cropPicture(Uri uri) {
		// Runs the system crop action on the camera shot, writing a 300x300 square back to
		// tempFile. The result arrives as request 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("return-data", true);
		intent.putExtra("output", Uri.fromFile(tempFile));
		startActivityForResult(intent, 2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a successful camera shot is sent to the crop step. The display and save below use
		// path1 or path2 as they stand before the crop returns; the cropped file is shown later,
		// in case 2.
		case 1:// 拍照
			if (resultCode != RESULT_OK) {
				break;
			}
			cropPicture(Uri.fromFile(tempFile));
			if(iv_photo == currentIv){
				photoPath = path1;
				MyApplication.getInstance().getImageLoader().displayImage("file:/"+path1, currentIv, options1);
				MyApplication.getInstance().saveValue("photouri", path1);
			}else{
				idcardPath = path2;
				MyApplication.getInstance().getImageLoader().displayImage("file:/"+path2, currentIv, options2);
				MyApplication.getInstance().saveValue("iduri", path2);
			}
			break;
		case 2:// 截图->显示
			// Only data is checked here, not resultCode. When data is present, tempFile holds the
			// crop and becomes path1 or path2, chosen by comparing currentIv with iv_photo by
			// reference.
			if (data == null) {
				alertToast("您取消了当前操作");
				return;
			} else {
				if(iv_photo ==  currentIv){
					path1 = tempFile.getAbsolutePath();
					photoPath = path1;
					MyApplication.getInstance().getImageLoader().displayImage("file:/"+path1, currentIv, options1);
					MyApplication.getInstance().saveValue("photouri", path1);
				}else{
					path2 = tempFile.getAbsolutePath();
					idcardPath = path2;
					MyApplication.getInstance().getImageLoader().displayImage("file:/"+path2, currentIv, options2);
					MyApplication.getInstance().saveValue("iduri", path2);
				}
			}
			break;
		case 3:
			if(data!=null){
				// The returned content URI is turned into a file path by FileUtil.getRealPath
				// before it is stored.
				Uri mImageCaptureUri = data.getData();
				File tmpFile = new File(FileUtil.getRealPath(this, mImageCaptureUri));
				if(iv_photo ==  currentIv){
					path1 = tmpFile.getAbsolutePath();
					photoPath = path1;
					MyApplication.getInstance().getImageLoader().displayImage("file:/"+path1, currentIv, options1);
					MyApplication.getInstance().saveValue("photouri", path1);
				}else{
					path2 = tmpFile.getAbsolutePath();
					idcardPath = path2;
					MyApplication.getInstance().getImageLoader().displayImage("file:/"+path2, currentIv, options2);
					MyApplication.getInstance().saveValue("iduri", path2);
				}
			}
			break;
		case 4:
			// The image is read from imageUri, the output given in cropLocalPic, and not from
			// data; data only shows that the pick was not cancelled.
			if (data == null) {
				alertToast("您取消了当前操作");
				return;
			} else {
				if(data!=null){
					File localfile = new File(FileUtil.getRealPath(this, Uri.parse(imageUri)));
					if(iv_photo ==  currentIv){
						path1 = localfile.getAbsolutePath();
						photoPath = path1;
						MyApplication.getInstance().getImageLoader().displayImage("file:/"+path1, currentIv, options1);
						MyApplication.getInstance().saveValue("photouri", path1);
					}else{
						path2 = localfile.getAbsolutePath();
						idcardPath = path2;
						MyApplication.getInstance().getImageLoader().displayImage("file:/"+path2, currentIv, options2);
						MyApplication.getInstance().saveValue("iduri", path2);
					}
				}
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void dismissDialog() {
		// All exceptions are caught, so a call with no dialog (dialog null) does nothing. The
		// field is cleared afterwards, so a second call is also a no-op.
		try {dialog.dismiss();dialog=null;} catch (Exception e) {}
	}
	@Override
	public void showdialog() {
		// Each call makes a new dialog and overwrites the field, so dismissDialog can only close
		// the latest one.
		dialog = new Dialog(this,R.style.Theme_dialog);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.show();
	}

}
