package com.galnorio.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnorio.app.R;

/**
 * The home page's house list (HomeFragment). It brings its own two header rows, so the caller's row n is list item
 * n - 2:
 * <ul>
 * <li>row 0, list_zoom_banner_header: the banner pager vp_banner_layout and its dots ll_dot;</li>
 * <li>row 1, list_zoom_search_header: tv_city, tv_home_search and iv_message_news.</li>
 * </ul>
 * The caller finds these by id from its layout's root (a ListView's findViewById also searches its header rows).
 * Pulling the list down while its top is shown stretches the banner row, which zooms the banner's centre-cropped
 * images; letting go shrinks it back.
 */
public class ListZoomView extends ListView {

	/** The banner grows by half the finger's travel. */
	private static final float FRICTION = 2.0f;
	/** The stretched banner is at most this many times its own height. */
	private static final float MAX_ZOOM = 1.5f;

	private final View bannerHeader;
	private final int bannerHeight;
	private float lastY;
	private ValueAnimator restore;

	public ListZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		bannerHeader = inflater.inflate(R.layout.list_zoom_banner_header, this, false);
		bannerHeight = bannerHeader.getLayoutParams().height;
		addHeaderView(bannerHeader, null, false);
		addHeaderView(inflater.inflate(R.layout.list_zoom_search_header, this, false), null, false);
		// A ListView shows its header rows only through an adapter, so the headers show before the caller's
		// first one is set.
		setAdapter(new ArrayAdapter<Object>(context, 0));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (restore != null) {
				restore.cancel();
			}
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			zoomBy(ev.getY() - lastY);
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			restoreBanner();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void zoomBy(float dy) {
		int height = bannerHeader.getLayoutParams().height;
		if (getFirstVisiblePosition() != 0 || bannerHeader.getTop() < 0 || (dy <= 0 && height <= bannerHeight)) {
			return;
		}
		int newHeight = Math.max(bannerHeight, Math.min((int) (bannerHeight * MAX_ZOOM), height + (int) (dy / FRICTION)));
		setBannerHeight(newHeight);
	}

	private void restoreBanner() {
		int height = bannerHeader.getLayoutParams().height;
		if (height <= bannerHeight) {
			return;
		}
		restore = ValueAnimator.ofInt(height, bannerHeight);
		restore.setDuration(200);
		restore.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setBannerHeight((Integer) animation.getAnimatedValue());
			}
		});
		restore.start();
	}

	private void setBannerHeight(int height) {
		bannerHeader.getLayoutParams().height = height;
		bannerHeader.requestLayout();
	}
}
