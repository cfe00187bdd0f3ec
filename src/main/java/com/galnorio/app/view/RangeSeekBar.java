/*
 * Draws a horizontal track with one or two round thumbs and turns touches into a chosen sub-range
 * of the bounds given at construction. Thumb positions are kept as fractions from 0 to 1; screenX
 * maps a fraction to pixels inside a margin of one thumb radius at each end, and onTouchEvent maps
 * the touch back the same way. On a down it picks the thumb to move, then every event moves that
 * thumb, redraws, and passes both values, converted by valueAt into the bounds' number type, to
 * the listener. With a single thumb normalizedMax stays 1, so the reported max is then
 * absoluteMax.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar between a lowest and a highest value with two thumbs, the chosen least and greatest values (or one
 * thumb, the least value, when made with singleThumb). Dragging a thumb tells the listener the values, in
 * the number type of the bounds.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	/**
	 * Both bounds are read through doubleValue, and the runtime type of absoluteMin decides the
	 * type of the reported values.
	 */
	private final T absoluteMin, absoluteMax;
	private final boolean singleThumb;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 12dp in px; it sets the thumb size, the end margins, the stroke width (a third of it) and
	 * the view's height (three radii).
	 */
	private final float thumbRadius;
	/** Thumb positions as fractions of the bar, 0 to 1. */
	private double normalizedMin = 0d, normalizedMax = 1d;
	/**
	 * Which thumb the current gesture moves; chosen on the down and kept until the next down.
	 */
	private boolean draggingMax;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
		this(absoluteMin, absoluteMax, context, false);
	}

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context, boolean singleThumb) {
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		this.singleThumb = singleThumb;
		thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/** The value at a fraction of the bar, in the bounds' own number type. */
	@SuppressWarnings("unchecked")
	private T valueAt(double normalized) {
		// Example: Integer bounds 0 and 5000 at fraction 0.25 give 1250.0, returned as 1250; Long
		// also rounds, Float narrows, and any other type yields a Double.
		double v = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
		if (absoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (absoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (absoluteMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		}
		return (T) Double.valueOf(v);
	}

	private float screenX(double normalized) {
		// Example: width 400 and radius 30 put fraction 0 at x 30, 1 at x 370 and 0.5 at x 200.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever width the parent offers, but a fixed height of three radii regardless of
		// the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbRadius * 3));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(0xFFBDBDBD);
		canvas.drawLine(screenX(0), y, screenX(1), y, paint);
		paint.setColor(0xFF2E7D32);
		// The coloured stretch runs between the thumbs, or from the single thumb to the right end.
		canvas.drawLine(screenX(normalizedMin), y, screenX(singleThumb ? 1 : normalizedMax), y, paint);
		canvas.drawCircle(screenX(normalizedMin), y, thumbRadius, paint);
		if (!singleThumb) {
			canvas.drawCircle(screenX(normalizedMax), y, thumbRadius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Inverse of screenX, clamped so that touches in the margins or beyond give exactly 0 or
		// 1.
		double at = Math.max(0d, Math.min(1d, (event.getX() - thumbRadius) / (getWidth() - 2 * thumbRadius)));
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// When the thumbs overlap, both distances are equal, so the max is chosen only if the
			// finger is to their right or both sit at 0; example: both at 0.5 and a touch at 0.3
			// moves the min.
			draggingMax = !singleThumb && (Math.abs(at - normalizedMax) < Math.abs(at - normalizedMin)
					|| (normalizedMin == normalizedMax && (at > normalizedMax || normalizedMax == 0d)));
		}
		if (draggingMax) {
			// Each thumb is bounded by the other, so the thumbs can meet but never cross.
			normalizedMax = Math.max(at, normalizedMin);
		} else {
			normalizedMin = singleThumb ? at : Math.min(at, normalizedMax);
		}
		invalidate();
		if (listener != null) {
			// Called on every event, including the down and the up, whether or not the values
			// moved.
			listener.onRangeSeekBarValuesChanged(this, valueAt(normalizedMin), valueAt(normalizedMax));
		}
		return true;
	}
}
