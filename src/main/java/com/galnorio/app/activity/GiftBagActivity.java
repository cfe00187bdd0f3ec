/*
 * Shows gift-bag promotions fetched in one request tagged "giftbag". The reply's "top" items
 * become auto-scrolling pager pages, and its "bottom" items become a list of images that open
 * their link_url through an ACTION_VIEW intent when tapped. processLogic sends the request, and
 * onFinish parses the items into GiftBagBean lists and sets both adapters. The lifecycle methods
 * start and stop the pager's auto-scroll. If parsing fails after the data object was read, the
 * bottom list is parsed again in the catch block.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.GiftBagPagerAdapter;
import com.galnorio.app.bean.GiftBagBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.AutoScrollViewPager;
import com.galnorio.app.view.ScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**礼包*/
public class GiftBagActivity extends BaseActivity implements HttpCallback {

	private AutoScrollViewPager giftbag_viewpager;
	private ScrollListView giftbag_listview;
	/**
	 * Image views for the pager, one per top item and in the same order as topList, so page i
	 * shows topList.get(i).
	 */
	private List<View> list;
	private List<GiftBagBean> topList;
	private List<GiftBagBean> bottomList;
	/**
	 * Holds the reply's data object in a field so the catch block can still reach its bottom
	 * array.
	 */
	private JSONObject object;
	private ScrollView sv;

	// 图片加载配置
	DisplayImageOptions options;

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_giftbag);
	}

	@Override
	protected void initView() {
		list = new ArrayList<View>();
		sv = (ScrollView) findViewById(R.id.scroll_list);
		giftbag_viewpager = (AutoScrollViewPager) findViewById(R.id.giftbag_viewpager);
		giftbag_listview = (ScrollListView) findViewById(R.id.giftbag_listview);
		// Starts the scroll container at the top so the pager is in view first.
		sv.smoothScrollTo(0, 0);
		// 图片加载配置
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnLoading(R.drawable.default_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	protected void setListener() {
		// The two true flags pause image loading both while the list scrolls and while it flings,
		// and resume it when it stops.
		giftbag_listview.setOnScrollListener(new PauseOnScrollListener(
				MyApplication.getInstance().getImageLoader(), true, true));
	}

	@Override
	protected void processLogic() {
		HttpFactory.getGiftBag(this, this, "lingquan", "2",
				"giftbag").setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (threadName.equals("giftbag")) {
			Log.d("giftBagActivity", respond.toString());
			try {
				JSONObject jsonObject = new JSONObject(respond);
				// The success key is read as "sucess". Any value other than "1" leaves both the
				// pager and the list without adapters.
				String state = jsonObject.getString("sucess");
				if (state.equals("1")) {
					object = jsonObject.getJSONObject("data");
					JSONArray jsonArray = object.getJSONArray("top");
					// A list is built only for a non-empty array, so with an empty top array
					// topList stays null and the pager gets no adapter.
					if (jsonArray.length() > 0) {
						topList = new ArrayList<GiftBagBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							GiftBagBean giftBagBean = new GiftBagBean();
							JSONObject top = jsonArray.getJSONObject(i);
							giftBagBean.setId(top.getString("id"));
							giftBagBean.setIstop(top.getString("istop"));
							giftBagBean.setLink_url(top.getString("link_url"));
							giftBagBean.setPic_url(top.getString("pic_url"));
							giftBagBean
									.setResolution(top.getString("resolution"));
							giftBagBean.setSort(top.getString("sort"));
							giftBagBean.setUpdate_time(top
									.getString("update_time"));
							topList.add(giftBagBean);
						}
						for (int i = 0; i < topList.size(); i++) {
							ImageView imageView = new ImageView(this);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// Each URL is a fixed image host prefix plus pic_url. Loading runs
							// asynchronously, with default_bg shown while loading, on failure and
							// for an empty URI.
							MyApplication.getInstance().getImageLoader()
									.displayImage(
											"http://img.example/"
													+ topList.get(i)
															.getPic_url(),
											imageView, options);
							list.add(imageView);
						}
						// The adapter receives topList together with the matching image views.
						GiftBagPagerAdapter giftBagPagerAdapter = new GiftBagPagerAdapter(
								topList, list, this, 0);
						giftbag_viewpager.setAdapter(giftBagPagerAdapter);

					}
					// The bottom array is read only after the top part has parsed. A JSONException
					// above jumps straight to the catch, which retries this part.
					JSONArray jsonArray1 = object.getJSONArray("bottom");
					if (jsonArray1.length() > 0) {
						bottomList = new ArrayList<GiftBagBean>();
						for (int i = 0; i < jsonArray1.length(); i++) {
							GiftBagBean giftBagBean = new GiftBagBean();
							JSONObject bottom = (JSONObject) jsonArray1
									.getJSONObject(i);
							giftBagBean.setId(bottom.getString("id"));
							giftBagBean.setIstop(bottom.getString("istop"));
							giftBagBean.setLink_url(bottom.getString("link_url"));
							giftBagBean.setPic_url(bottom.getString("pic_url"));
							giftBagBean.setResolution(bottom
									.getString("resolution"));
							giftBagBean.setSort(bottom.getString("sort"));
							giftBagBean.setUpdate_time(bottom
									.getString("update_time"));
							bottomList.add(giftBagBean);
						}
						BottomAdapter bottomAdapter = new BottomAdapter(this,
								bottomList);
						giftbag_listview.setAdapter(bottomAdapter);

					}

				}
			} catch (JSONException e) {
				// 顶部数据解析失败时仍尝试加载底部列表
				try {
					// object is null when the failure came before the data object was read (bad
					// JSON, a missing key or a missing data object), and then nothing is shown. A
					// failure inside the bottom parsing itself happens again here and is caught by
					// the inner catch.
					if (object != null) {
						JSONArray jsonArray1 = object.getJSONArray("bottom");
						if (jsonArray1.length() > 0) {
							bottomList = new ArrayList<GiftBagBean>();
							for (int i = 0; i < jsonArray1.length(); i++) {
								GiftBagBean giftBagBean = new GiftBagBean();
								JSONObject bottom = (JSONObject) jsonArray1
										.getJSONObject(i);
								giftBagBean.setId(bottom.getString("id"));
								giftBagBean.setIstop(bottom.getString("istop"));
								giftBagBean.setLink_url(bottom.getString("link_url"));
								giftBagBean.setPic_url(bottom.getString("pic_url"));
								giftBagBean.setResolution(bottom
										.getString("resolution"));
								giftBagBean.setSort(bottom.getString("sort"));
								giftBagBean.setUpdate_time(bottom
										.getString("update_time"));
								bottomList.add(giftBagBean);
							}
							BottomAdapter bottomAdapter = new BottomAdapter(this,
									bottomList);
							giftbag_listview.setAdapter(bottomAdapter);

						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages change every 3000 ms and wrap from the last page to the first. These settings are
		// applied again on every resume.
		giftbag_viewpager.setInterval(3000);
		giftbag_viewpager.setCycle(true);
		giftbag_viewpager.startAutoScroll();
		giftbag_viewpager.setScrollDurationFactor(3);
		giftbag_viewpager.setStopScrollWhenTouch(true);
		giftbag_viewpager.setBorderAnimation(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		giftbag_viewpager.startAutoScroll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Auto-scroll stops when the screen is no longer visible, and onRestart and onResume start
		// it again.
		giftbag_viewpager.stopAutoScroll();
	}

	/**
	 * Lists the bottom items as one image per row, reusing row views through a ViewHolder stored
	 * in each view's tag.
	 */
	class BottomAdapter extends BaseAdapter {
		private Context mContext;
		private List<GiftBagBean> mDataList;

		/**
		 * Description 初始化操作
		 * 
		 * @param context
		 *            上下文
		 * @param data
		 *            列表数据
		 */
		public BottomAdapter(Context context, List<GiftBagBean> data) {
			this.mContext = context;
			this.mDataList = data;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mDataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view. Otherwise the cached
			// holder supplies the image view.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.giftbag_listview_item, null);
				holder.mImg = (ImageView) view
						.findViewById(R.id.giftbag_listview_img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MyApplication.getInstance().getImageLoader()
					.displayImage(
							"http://img.example/"
									+ mDataList.get(position).getPic_url(),
							holder.mImg, options);
			// Sets the list's item click listener from inside getView, replacing the previous one
			// on each call. Every version looks up the clicked position in the same mDataList, so
			// they all behave alike.
			giftbag_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							String link_url = mDataList.get(position)
									.getLink_url();
							// Empty links are ignored. Any other link is parsed into a Uri and
							// handed to whichever app handles ACTION_VIEW for it.
							if (!TextUtils.isEmpty(link_url)) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(link_url);
								intent.setData(content_url);
								startActivity(intent);
							}
						}
					});

			return view;
		}

		/**
		 * Caches the row's image view so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView mImg;
		}

	}

}
