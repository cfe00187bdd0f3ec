/*
 * Lays out every adapter row as a child, side by side from left to right, slides that strip
 * sideways by a drag offset, and reports taps as item clicks. setAdapter registers an observer so
 * any data change rebuilds all children through fill. onMeasure gives each child this view's
 * height and either its fixed width or the width it asks for, and onLayout clamps the shared
 * offset to the strip's overflow and places the children starting at minus the offset.
 * onTouchEvent turns moves past the touch slop into offset changes and relayouts, and turns an up
 * without a drag into performItemClick on the child under the finger.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right (the state tabs of my houses and my orders): every row of the adapter is a
 * child, the row is dragged sideways when it is wider than the view, and a tap on an item tells the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int offset;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;
	/**
	 * Rebuilds all children whenever the adapter reports a change; it is one instance so that
	 * setAdapter can unregister it from the previous adapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Distance in px the finger must move from its down point before a move counts as a drag
		// rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter is dereferenced here and in fill, so it must be non-null.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	/** The adapter's views, made again from the adapter (its rows are few). */
	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means every row gets a fresh view, with no recycling; a child
			// without layout params gets wrap-content width and match-parent height.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// Both WRAP_CONTENT and MATCH_PARENT are negative, so either one is measured
			// UNSPECIFIED and takes its natural width; only a fixed width is exact.
			child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 300+300+300 = 900 px in a 600 px view keep the offset within 0..300;
		// if the children are narrower than the view, the upper bound is negative and the offset
		// becomes 0.
		offset = Math.max(0, Math.min(offset, total - getWidth()));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			// Returning true on the down is what makes the later moves and the up arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Moving the finger left raises the offset and shows items further right; onLayout
				// clamps any overshoot.
				offset += (int) (lastX - ev.getX());
				lastX = ev.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child left and right already include the offset, so the touch x is compared
					// directly, and the child index equals the adapter position because fill adds
					// one child per row in order.
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		default:
			return true;
		}
	}
}
