/*
 * Draws a rectangle outline around a TextView's bounds, in a color read from the BorderTextView
 * styleable attribute or set later through changeBorderColor. The constructor loads the color into
 * mBorderColor, and onDraw copies it into the shared mPaint on every draw, after the text is
 * drawn. Changing the color therefore only needs a field update plus a redraw request.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnorio.app.R;

/**
 * 类描述：带四边边框的TextView
 */

public class BorderTextView extends TextView {
	/**
	 * Current border color. onDraw reads this on every draw, so it overrides whatever color mPaint
	 * was left with.
	 */
	private int mBorderColor;

	private Paint mPaint = new Paint();
	/**
	 * As an ARGB int, 0 is fully transparent, so a view without the attribute draws an invisible
	 * border.
	 */
	private static final int DEFAULT_BORDER_COLOR = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		//super: TextView对象内容展示
		super.onDraw(canvas);
		// 设置线的颜色
		mPaint.setColor(mBorderColor);

		// 四边形Border
		// 线条的起始坐标, 终点坐标,以及paint
		canvas.drawLine(0, 0, getWidth() - 1, 0, mPaint);//上边线
		canvas.drawLine(0, 0, 0, getHeight() - 1, mPaint);//左边线
		// The right and bottom edges sit at width-1 and height-1 so the stroke lands on the last
		// pixel inside the view. At width or height it would fall just outside the view and be
		// clipped.
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1,
				mPaint);//右边线
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				mPaint);//下边线

	}

	/** 
	 * @param attrs attrs.xml中的declare-styleable节点下的子元素名：BorderTextView
	 */
	public BorderTextView(Context context, AttributeSet attrs) {

		// The index 0 used with getColor below means the first attribute declared in
		// R.styleable.BorderTextView, so reordering that declaration changes which attribute
		// supplies the color.
		super(context, attrs);  
		//获取自定义布局声明属性样式数组
		TypedArray a = context.obtainStyledAttributes(attrs,   
				R.styleable.BorderTextView);  
		//获取declare-styleable节点下第一个属性的color值 params0：属性下标   params1:默认值
		mBorderColor = a.getColor(0,
				DEFAULT_BORDER_COLOR);
		//回收声明属性数组
		a.recycle();

	}// BorderTextView

	/**
	 * Measuring is left entirely to TextView because the border is painted inside the existing
	 * bounds and needs no extra space.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//调用父类的测量方法
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 
	 * 给TextView动态设置border时调用
	 * 显示传入参数修改属性值  在requestLayout requestInvalidate 会执行onMeasure,onDraw 从而达到重新绘制的效果
	 * @param valBrderColor
	 */
	public void changeBorderColor(int valBrderColor) {
		//给TextView动态传值设置的边框颜色
		this.mBorderColor = valBrderColor;
		//给画笔设置颜色值
		this.mPaint.setColor(valBrderColor);
		//基类请求重新布局
		requestLayout();
		//基类重新绘制请求
		invalidate();
	}

}
