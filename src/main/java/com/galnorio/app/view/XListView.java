/*
 * Adds pull-to-refresh and load-more to a ListView using a zero-height text header and a text
 * footer. onTouchEvent grows the header with a downward drag from the list's top; on release it
 * starts a refresh and holds the header open if the header reached headerSize, and otherwise
 * collapses it, and stopRefresh collapses it again. Loading more starts from a footer tap, or from
 * onScrollStateChanged when the last row is on screen and the finger is off. The refreshing and
 * loading flags stop either from starting twice and stop a load from starting during a refresh, so
 * callers must end each run with stopRefresh or stopLoadMore.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when its top is pulled down past the header's height and let go, and, with pull
 * load enabled, loads more when its footer is tapped or the user stops scrolling with the footer shown. The
 * listener's onRefresh and onLoadMore run until stopRefresh and stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The pull moves the header by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private final TextView header;
	private final TextView footer;
	/**
	 * 56dp in px: the pull height (after friction) that arms a refresh, the header's height while
	 * refreshing, and the footer's height.
	 */
	private final int headerSize;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing, loading;
	private String refreshTime = "";
	/**
	 * Y of the last down, the origin from which each move's pull distance is measured.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
				context.getResources().getDisplayMetrics());
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// The header starts at height 0, so it is hidden until pulled; it uses
		// AbsListView.LayoutParams because it sits in the list as a row.
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setHeight(headerSize);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addHeaderView(header, null, false);
		// AbsListView holds a single scroll listener, so a caller's own setOnScrollListener would
		// replace this one and stop scroll-triggered loading.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer joins once, before the first adapter, so that it stays below the rows.
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
		// Footer visibility is reapplied after each adapter, following the current pullLoadEnable.
		footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		// At or past headerSize the text shows either the refreshing text or the release text,
		// each with the last refresh time; below that it shows the pull text.
		header.setText(height >= headerSize ? (refreshing ? "正在刷新..." : "松开刷新") + "\n最后更新：" + refreshTime
				: "下拉刷新");
		header.requestLayout();
	}

	private void startLoadMore() {
		// A load starts only when enabled, idle, not refreshing, and with a listener to call.
		if (pullLoadEnable && !loading && !refreshing && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// The header moves only when not refreshing and the header row is the first visible
			// one; the header-height test lets an already open header shrink back to 0 when the
			// finger goes up again, and setSelection(0) keeps the list pinned to its top while the
			// header grows.
			if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || header.getHeight() > 0)) {
				// Example: a 150 px drag gives a 75 px header; with headerSize 168 px (56dp at 3x
				// density), a refresh needs a 336 px drag.
				setHeaderHeight(Math.max(0, (int) (dy / FRICTION)));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// During a refresh the header is left open until stopRefresh; otherwise a short pull,
			// or one with no listener, collapses it.
			if (!refreshing && header.getLayoutParams().height >= headerSize && listener != null) {
				refreshing = true;
				setHeaderHeight(headerSize);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView too, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the scroll settles, whether idle or flinging; getCount includes the header
		// and footer rows, so the footer's position must be on screen.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
