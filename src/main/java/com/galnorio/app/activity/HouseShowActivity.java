/*
 * Lists the viewing records for one house. processLogic reads the "house_id" extra and requests
 * the records through HttpFactory.getAllDk. onFinish parses the reply into DaiKanBean rows held in
 * dkList. ShowAdapter renders each row as the adviser's avatar, name, viewing count, good and bad
 * ratings, date and phone. Avatars load through the application's shared image loader, using the
 * options built in initView. A failed request is ignored, and an empty or unparsable reply only
 * shows a no-records toast.
 */
package com.galnorio.app.activity;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.DaiKanBean;
import com.galnorio.app.http.HttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HouseShowActivity extends BaseActivity {

	private String house_id;
	private ImageButton login_back;
	private ListView lv_show_item;
	/**
	 * Request name passed to HttpFactory.getAllDk together with the house id.
	 */
	private String requestype = "dklist.php";
	/**
	 * Replaced as a whole in onFinish; ShowAdapter reads this field on every call, so it reflects
	 * the last parsed reply.
	 */
	private List<DaiKanBean> dkList = new ArrayList<DaiKanBean>();
	/**
	 * Built once in initView and shared by every row, so all avatars use the same default_bg
	 * placeholder, memory and disc caching, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_show);
	}

	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);
		lv_show_item = (ListView) findViewById(R.id.lv_show_item);
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.default_bg)
				// 设置图片Uri时为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// The launching Intent must carry extras with "house_id"; if getExtras() returns null this
		// line throws.
		house_id = getIntent().getExtras().getString("house_id");
		getDKDetails(house_id);
	}

	private void getDKDetails(String house_id2) {
		request = HttpFactory.getAllDk(this, HouseShowActivity.this, house_id2,
				requestype);
		request.setDebug(isDebug);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// On a failed request the list keeps whatever adapter it had, and no toast is shown.
		if (!success) {
			return;
		}
		List<DaiKanBean> parsed = null;
		try {
			parsed = JSON.parseArray(respond, DaiKanBean.class);
		} catch (Exception e) {
			parsed = null;
		}
		// A parse exception and a null result are both treated as no data.
		dkList = parsed != null ? parsed : new ArrayList<DaiKanBean>();
		if (dkList.size() > 0) {
			lv_show_item.setAdapter(new ShowAdapter());
		} else {
			alertToast("暂无记录");
		}
	}

	private class ShowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dkList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; getView reads the row directly from dkList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.house_show_item, null);
				holder.iv_show_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_show_touxiang);
				holder.tv_show_name = (TextView) convertView
						.findViewById(R.id.tv_show_name);
				holder.tv_show_cishu = (TextView) convertView
						.findViewById(R.id.tv_show_cishu);
				holder.tv_show_haoping = (TextView) convertView
						.findViewById(R.id.tv_show_haoping);
				holder.tv_show_chaping = (TextView) convertView
						.findViewById(R.id.tv_show_chaping);
				holder.tv_show_time = (TextView) convertView
						.findViewById(R.id.tv_show_time);
				holder.tv_show_phone = (TextView) convertView
						.findViewById(R.id.tv_show_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DaiKanBean DKBean = dkList.get(position);
			// created_on is seconds as text; multiplying by 1000 gives milliseconds, so
			// "1500000000" becomes 1500000000000, which is then formatted as yyyy-MM-dd;
			// non-numeric text throws NumberFormatException.
			String time = (String) DateFormat.format("yyyy-MM-dd", Long
					.parseLong(DKBean.getCreated_on()) * 1000);
			holder.tv_show_time.setText(time);

			// The avatar field is appended to a fixed base address to form the image URL; an empty
			// URI or a failed load shows default_bg, as set in the options.
			MyApplication.getInstance()
					.getImageLoader()
					.displayImage(
							"http://img.houses.example/"
									+ DKBean.getAdviser_avatar(),
							holder.iv_show_touxiang, options);
			holder.tv_show_name.setText(DKBean.getAdviser_name());
			holder.tv_show_cishu.setText(DKBean.getDk_num());
			holder.tv_show_haoping.setText(DKBean.getGood_num());
			holder.tv_show_chaping.setText(DKBean.getBad_num());
			holder.tv_show_phone.setText(DKBean.getPhone());
			return convertView;
		}

	}

	/**
	 * Holds one row's views in the convertView tag so recycled rows reuse them.
	 */
	class ViewHolder {
		ImageView iv_show_touxiang;
		TextView tv_show_name, tv_show_cishu, tv_show_haoping,
				tv_show_chaping, tv_show_time, tv_show_phone;
	}
}
