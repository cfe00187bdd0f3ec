/*
 * Collects the first part of a rental listing and passes it on. The compound comes back from
 * BoroughSearchActivity as a name, id and address. The photo upload comes back from
 * MyUploadPhotoActivity as one house_picture_url string plus local paths, and the facility grid is
 * a set of check boxes built from SUPPORTS. PICK_BOROUGH and PICK_PHOTOS tell the two results
 * apart. The next button will not move on until a compound and a photo upload are both present,
 * then bundles the fields for MyHouseSubmitActivity.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseSupport;
import com.galnorio.app.view.MyImageLinearLayout;
import com.galnorio.app.view.VideoSelectPop;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of publishing a house for rent: the compound (picked through BoroughSearchActivity), the photos
 * (uploaded by MyUploadPhotoActivity) and the facilities; "next" goes on to MyHouseSubmitActivity with them.
 */
public class MyHouseRentActivity extends BaseActivity {

	private static final int PICK_BOROUGH = 0;
	private static final int PICK_PHOTOS = 1;
	/** The facilities offered, as HouseConditionActivity lists them; a facility's code is its place from 1. */
	private static final String[] SUPPORTS = { "床铺", "衣柜", "沙发", "电视机", "冰箱", "洗衣机", "空调", "热水器", "宽带",
			"有线电视", "管道煤气", "整体厨房", "电梯", "电话", "防盗门", "车库" };

	private ImageView bt_back;
	private TextView tv_borough_name, tv_borough_address, btn_next;
	private LinearLayout ll_photos;
	private GridLayout gl_support;
	private ImageView currentIv;
	/**
	 * All four start empty. An empty borough_id or house_picture_url is what blocks the next step,
	 * while vedio_id is sent as it stands.
	 */
	private String borough_id = "", borough_name = "", house_picture_url = "", vedio_id = "";

	@Override
	protected void setContentView() {
		Constant.upload_acts.add(this);// 发布完成后与其它步骤一起关闭
		setContentView(R.layout.activity_my_house_rent);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		tv_borough_name = (TextView) findViewById(R.id.tv_borough_name);
		tv_borough_address = (TextView) findViewById(R.id.tv_borough_address);
		ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
		gl_support = (GridLayout) findViewById(R.id.gl_support);
		btn_next = (TextView) findViewById(R.id.btn_next);
		ll_photos.addView(new MyImageLinearLayout(this));
		// The boxes are added in SUPPORTS order, and btn_next relies on that order to turn a box's
		// position into its facility code.
		for (String support : SUPPORTS) {
			CheckBox box = new CheckBox(this);
			box.setText(support);
			gl_support.addView(box);
		}
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		tv_borough_name.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_borough_name:
			startActivityForResult(new Intent(this, BoroughSearchActivity.class), PICK_BOROUGH);
			break;
		case R.id.btn_next:
			// The compound is checked before the photos, so only the first missing item is
			// reported.
			if (TextUtils.isEmpty(borough_id)) {
				alertToast("请选择小区");
			} else if (TextUtils.isEmpty(house_picture_url)) {
				alertToast("请上传房源图片");
			} else {
				List<Integer> chosen = new ArrayList<Integer>();
				for (int i = 0; i < gl_support.getChildCount(); i++) {
					// Casts each grid child to CheckBox, so the grid must hold only the boxes
					// added in initView.
					if (((CheckBox) gl_support.getChildAt(i)).isChecked()) {
						// Codes are positions plus one: ticking 衣柜 and 空调 (positions 1 and 6)
						// gives [2, 7], and ticking none gives an empty array.
						chosen.add(i + 1);
					}
				}
				int[] codes = new int[chosen.size()];
				for (int i = 0; i < codes.length; i++) {
					codes[i] = chosen.get(i);
				}
				HouseSupport support = new HouseSupport();
				support.setHouse_support_arr(codes);
				Bundle b = new Bundle();
				b.putString("borough_name", borough_name);
				b.putString("borough_id", borough_id);
				b.putString("house_picture_url", house_picture_url);
				// No audio is collected on this screen, so the key is always sent empty.
				b.putString("house_audio_url", "");
				b.putSerializable("house_supp", support);
				b.putString("vedio_id", vedio_id);
				startNextActivity(MyHouseSubmitActivity.class, b);
			}
			break;
		default:
			break;
		}
	}

	/** A photo tile was tapped: the photos are chosen and uploaded on MyUploadPhotoActivity. */
	public void chooseImg(ImageView iv, boolean isVideo) {
		// Remembered so that the photo result, which arrives later in onActivityResult, knows
		// which tile to draw on.
		currentIv = iv;
		startActivityForResult(new Intent(this, MyUploadPhotoActivity.class), PICK_PHOTOS);
	}

	/**
	 * A video tile was tapped: record or pick a video. The video service that turns a video into vedio_id
	 * (Youku) is not reached from this app's own code, so no tile of this form is a video tile.
	 */
	public void chooseVideo(final ImageView iv, boolean isVideo) {
		final VideoSelectPop pop = new VideoSelectPop(this);
		pop.setVideoActionListener(new VideoSelectPop.VideoPicListener() {
			@Override
			public void takePic() {
			}

			@Override
			public void mediaRecorder() {
				pop.dismiss();
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), PICK_FROM_MEDIARECORDER);
			}

			@Override
			public void userVideoAlbum() {
				pop.dismiss();
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), SELECT_VIDEO_REQUEST_CODE);
			}

			@Override
			public void delete() {
				// Deleting clears both the id and the tile's picture, so the next step gets an
				// empty vedio_id.
				vedio_id = "";
				iv.setImageDrawable(null);
			}
		});
		pop.show(iv);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one that returns no data, leaves the current choice unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_BOROUGH) {
			borough_name = data.getStringExtra("name");
			borough_id = data.getStringExtra("id");
			tv_borough_name.setText(borough_name);
			tv_borough_address.setText(data.getStringExtra("address"));
		} else if (requestCode == PICK_PHOTOS) {
			house_picture_url = data.getStringExtra("house_picture_url");
			ArrayList<String> photopath = data.getStringArrayListExtra("photopath");
			if (photopath != null && !photopath.isEmpty()) {
				// Only the first local path is drawn, on the tile tapped last; house_picture_url
				// is kept even when no path came back.
				MyApplication.getInstance().getImageLoader().displayImage(photopath.get(0), currentIv);
			}
		}
	}
}
