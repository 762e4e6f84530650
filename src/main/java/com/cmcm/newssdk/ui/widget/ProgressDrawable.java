package com.cmcm.newssdk.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The spinning arc of MareriaProgressBar: an arc of the first colour (blue without colours) that
 * turns while running.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final int DEFAULT_COLOR = 0xFF1976D2;

    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private int width;
    private int height;
    private float rotation;

    public ProgressDrawable(Context context, View parent) {
        this.parent = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(DEFAULT_COLOR);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColors(int... colors) {
        paint.setColor(colors != null && colors.length > 0 ? colors[0] : DEFAULT_COLOR);
    }

    public void setSizeParameters(double width, double height, double centerRadius, double strokeWidth,
                                  float arrowWidth, float arrowHeight) {
        this.width = (int) width;
        this.height = (int) height;
        paint.setStrokeWidth((float) strokeWidth);
        float cx = (float) width / 2f;
        float cy = (float) height / 2f;
        float r = (float) centerRadius;
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (arcBounds.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.drawArc(arcBounds, rotation, 270f, false, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
