/*
 * Swipe-to-finish container. attachToActivity moves the activity's decor content into this layout.
 * A drag from the left edge slides the content right; released past FINISH_THRESHOLD of the width
 * (or flung right) it slides out and the activity finishes, otherwise it springs back. While the
 * content is off its home position, a dark scrim is drawn over the uncovered strip.
 */
package com.galnorio.app.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-finish container: attachToActivity moves the activity's decor content into this
 * layout. A drag from the left edge slides the content right; released past FINISH_THRESHOLD of
 * the width (or flung right) it slides out and the activity finishes, otherwise it springs back.
 */
public class SwipeBackLayout extends FrameLayout {
	/**
	 * For a 1080 px wide layout, a slow release beyond 324 px (percent above 0.3) finishes the
	 * activity.
	 */
	private static final float FINISH_THRESHOLD = 0.3f;
	private static final int SCRIM_ALPHA = 0x99;

	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View contentView;
	private boolean enable = true;
	/**
	 * The last left edge reported by the drag helper, reused by onLayout so a re-layout does not
	 * snap the content back.
	 */
	private int contentLeft;
	private float scrollPercent;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// the content keeps the window's background; the window itself turns transparent
		if (background != 0) {
			decorChild.setBackgroundResource(background);
		}
		// The transparent window lets whatever lies behind it show through the strip the content
		// uncovers.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/** Slides the content out to the right, then finishes the activity. */
	public void scrollToFinishActivity() {
		// Finishes at once when not attached or not yet measured, or when smoothSlideViewTo
		// reports there is nothing to animate.
		if (contentView == null || getWidth() == 0
				|| !dragHelper.smoothSlideViewTo(contentView, getWidth(), 0)) {
			finishActivity();
			return;
		}
		// Starts the frame loop in computeScroll that carries the settle forward.
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void finishActivity() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			// Passing zero animations avoids a second exit animation after the content has already
			// slid away.
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enable) {
			return false;
		}
		try {
			return dragHelper.shouldInterceptTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			// multi-touch pointer ids the helper has not tracked
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this layout.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (contentView == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		// keep the dragged offset across re-layouts
		contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
				contentView.getMeasuredHeight());
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		if (child == contentView && scrollPercent > 0) {
			// darken the uncovered strip, fading as the content leaves
			canvas.save();
			canvas.clipRect(0, 0, child.getLeft(), getHeight());
			// At scrollPercent 0.5 the alpha is (int)(153 × 0.5) = 76. Shifted into the top byte,
			// it draws a 76-alpha black.
			canvas.drawColor((int) (SCRIM_ALPHA * (1 - scrollPercent)) << 24);
			canvas.restore();
		}
		return ret;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only a touch that began at the left edge can grab the content.
			return enable && child == contentView
					&& dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return enable ? getWidth() : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between its home position and fully off the right edge.
			return Math.min(getWidth(), Math.max(0, left));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			scrollPercent = getWidth() == 0 ? 0 : (float) left / getWidth();
			invalidate();
			// A settle to getWidth ends here, so reaching the right edge is what finishes the
			// activity.
			if (getWidth() > 0 && left >= getWidth()) {
				finishActivity();
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling above the minimum velocity always slides out. A leftward release
			// at 40% springs back, because xvel is below zero.
			boolean out = xvel > dragHelper.getMinVelocity()
					|| (xvel >= 0 && scrollPercent > FINISH_THRESHOLD);
			dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
			invalidate();
		}
	}
}
