package com.galnorio.app.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrollable view T with a header that the user pulls down to refresh. Pulled
 * past the header's height and let go, it refreshes: the header stays shown and the listener's
 * onPullDownToRefresh runs until onPullDownRefreshComplete. Subclasses make T and say when it is scrolled to
 * its top or bottom; with pull load enabled, pulling up at the bottom loads more the same way.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The pull moves the header by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout header;
	private final LoadingLayout pullFooter;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	private boolean pullLoadEnabled = true;
	private float downY = -1;
	/** +1 while the header is being pulled down, -1 while the footer is being pulled up, 0 otherwise. */
	private int pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context, "下拉刷新", "松开刷新");
		pullFooter = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(pullFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		header.lastUpdated = label;
		header.setState(header.getState());
	}

	/** Shows the header refreshing and, after delayMillis, tells the listener, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing(header);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		reset(header);
	}

	public void onPullUpRefreshComplete() {
		reset(pullFooter);
	}

	protected OnRefreshListener<T> getOnRefreshListener() {
		return refreshListener;
	}

	protected boolean isRefreshing() {
		return header.getState() == ILoadingLayout.State.REFRESHING
				|| pullFooter.getState() == ILoadingLayout.State.REFRESHING;
	}

	private void startRefreshing(LoadingLayout layout) {
		layout.setState(ILoadingLayout.State.REFRESHING);
		setHeight(layout, layout.getContentSize());
		if (refreshListener != null) {
			if (layout == header) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void reset(LoadingLayout layout) {
		layout.setState(ILoadingLayout.State.RESET);
		setHeight(layout, 0);
	}

	private static void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!isRefreshing() && Math.abs(dy) > touchSlop) {
				if (dy > 0 && isReadyForPullDown()) {
					pulling = 1;
				} else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
					pulling = -1;
				}
			}
			break;
		default:
			break;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			return false;
		}
		LoadingLayout layout = pulling > 0 ? header : pullFooter;
		int distance = (int) (Math.max(0f, (ev.getY() - downY) * pulling) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeight(layout, distance);
			layout.onPull(Math.min(1f, distance / (float) layout.getContentSize()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = 0;
			if (layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				startRefreshing(layout);
			} else {
				reset(layout);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** The header and footer: one line of text that tells the state. */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		private final String pullText;
		private final String releaseText;
		private final int contentSize;
		private State state = State.NONE;
		CharSequence lastUpdated;

		LoadingLayout(Context context, String pullText, String releaseText) {
			super(context);
			this.pullText = pullText;
			this.releaseText = releaseText;
			contentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
					context.getResources().getDisplayMetrics());
			setGravity(Gravity.CENTER);
		}

		@Override
		public int getContentSize() {
			return contentSize;
		}

		@Override
		public State getState() {
			return state;
		}

		@Override
		public void onPull(float scrollProgress) {
			setState(scrollProgress >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}

		@Override
		public void setState(State state) {
			this.state = state;
			CharSequence text;
			switch (state) {
			case RELEASE_TO_REFRESH:
				text = releaseText;
				break;
			case REFRESHING:
			case LOADING:
				text = "正在加载...";
				break;
			case NO_MORE_DATA:
				text = "没有更多数据了";
				break;
			default:
				text = pullText;
				break;
			}
			setText(lastUpdated == null || lastUpdated.length() == 0 ? text : text + "\n最后更新：" + lastUpdated);
		}
	}
}
