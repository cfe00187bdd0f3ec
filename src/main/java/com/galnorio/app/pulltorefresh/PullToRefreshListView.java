/*
 * Wraps a ListView in the pull-to-refresh base and adds an optional footer that loads more rows
 * when scrolling settles at the end of the list. createRefreshableView builds the list and
 * registers this object as its scroll listener, and setScrollLoadEnabled relies on that list
 * already existing. onScrollStateChanged puts the footer into REFRESHING and calls the listener's
 * onPullUpToRefresh. onPullUpRefreshComplete or setHasMoreData later moves it to RESET or
 * NO_MORE_DATA. isRefreshing counts the footer's REFRESHING state, which keeps a second load from
 * starting while one is pending.
 */
package com.galnorio.app.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView that refreshes on a pull down. With scroll load enabled, a list footer loads more when the user
 * stops scrolling at the end of the list, until setHasMoreData(false).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private ListView listView;
	private LoadingLayout loadMoreFooter;
	private boolean scrollLoadEnabled;
	/**
	 * Starts true so scroll load works until the caller reports the end of the data.
	 */
	private boolean hasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
		// The footer is built once; later calls only toggle its visibility.
		if (scrollLoadEnabled && loadMoreFooter == null) {
			loadMoreFooter = new LoadingLayout(getContext(), "上拉加载更多", "松开加载更多");
			loadMoreFooter.setState(ILoadingLayout.State.RESET);
			loadMoreFooter.setHeight(loadMoreFooter.getContentSize());
			// The footer is added as a non-selectable row, and it becomes the last position of the
			// list's adapter.
			listView.addFooterView(loadMoreFooter, null, false);
		}
		if (loadMoreFooter != null) {
			// GONE hides the footer but keeps it in the list, so enabling again reuses it.
			loadMoreFooter.setVisibility(scrollLoadEnabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		// Only a pending load is reset, so NO_MORE_DATA set by setHasMoreData survives completion.
		if (loadMoreFooter != null && loadMoreFooter.getState() == ILoadingLayout.State.REFRESHING) {
			loadMoreFooter.setState(ILoadingLayout.State.RESET);
		}
	}

	@Override
	protected boolean isRefreshing() {
		return super.isRefreshing()
				|| loadMoreFooter != null && loadMoreFooter.getState() == ILoadingLayout.State.REFRESHING;
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = listView.getChildAt(0);
		// An empty list counts as at the top; otherwise row 0 must be shown with its top not above
		// the top padding.
		return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = listView.getAdapter();
		// With no adapter or no rows, there is nothing to scroll, so the list is ready.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = listView.getLastVisiblePosition();
		// getChildAt indexes visible children, so the first visible position is subtracted: first
		// 10 and last 14 give child 4.
		View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
		// Ready only when the last row, the footer if there is one, is shown and its bottom fits
		// within the view's height.
		return last >= adapter.getCount() - 1 && lastChild != null && lastChild.getBottom() <= listView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Excluding TOUCH_SCROLL makes this fire when the state becomes idle or fling, never while
		// the finger drags.
		if (scrollLoadEnabled && hasMoreData && !isRefreshing() && scrollState != SCROLL_STATE_TOUCH_SCROLL
				&& isReadyForPullUp()) {
			// loadMoreFooter is not null here because scrollLoadEnabled only becomes true in the
			// call that creates it.
			loadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
			if (getOnRefreshListener() != null) {
				getOnRefreshListener().onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * Loading is decided only on scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
