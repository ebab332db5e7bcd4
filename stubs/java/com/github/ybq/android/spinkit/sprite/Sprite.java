// Stand-in for SpinKit's Sprite (com.github.ybq.android.spinkit.sprite), written from the app's
// callers: they hold a style (MultiplePulse, Wave, Circle) as a Sprite and hand it to
// ProgressBar.setIndeterminateDrawable. An Animatable Drawable, so the ProgressBar starts and stops
// it; each style draws plain shapes for the current fraction (0..1) of a repeating cycle.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Sprite extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;
    private int alpha = 255;

    protected Sprite() {
        paint.setColor(0xFF6277FB);
    }

    /** Draws one frame; shapeAlpha (0..255) is applied through {@link #paint(int)}. */
    protected abstract void drawFrame(Canvas canvas, Rect bounds, float fraction);

    protected Paint paint(int shapeAlpha) {
        paint.setAlpha(shapeAlpha * alpha / 255);
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, getBounds(), fraction);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidateSelf();
            });
        }
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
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
