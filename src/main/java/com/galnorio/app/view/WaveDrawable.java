package com.galnorio.app.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * A loading indicator: a circle of the given colour that grows from the centre of the bounds to the given radius
 * (in px) while it fades out, over and over, once startAnimation has been called. The animation pauses while the
 * drawable is not visible (its view hidden) and goes on when it is visible again.
 */
public class WaveDrawable extends Drawable {

	/** One wave, from a dot to the full radius. */
	private static final long DURATION = 1500;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	/** The colour's own alpha, or the one setAlpha gave; each wave fades from it to 0. */
	private int alpha;
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private float progress;
	private boolean started;

	public WaveDrawable(int color, int radius) {
		this.radius = radius;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		alpha = paint.getAlpha();
		animator.setDuration(DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
	}

	public void setWaveInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	public void startAnimation() {
		started = true;
		if (isVisible()) {
			animator.start();
		}
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		if (!visible) {
			animator.cancel();
		} else if (started && !animator.isStarted()) {
			animator.start();
		}
		return changed;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!started) {
			return;
		}
		Rect bounds = getBounds();
		paint.setAlpha((int) (alpha * (1 - progress)));
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * progress, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
