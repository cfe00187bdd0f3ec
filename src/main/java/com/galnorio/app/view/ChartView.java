package com.galnorio.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galnorio.app.R;

/**
 * The price chart of the house detail screen (HouseDetailRentActivity's chart_price). No price points are given to
 * it anywhere, so it draws only its axes: a vertical one on the left and a horizontal one at the bottom, inside the
 * padding.
 */
public class ChartView extends View {

	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		axisPaint.setColor(context.getResources().getColor(R.color.chart_axis));
		axisPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawLine(left, top, left, bottom, axisPaint);
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
	}
}
