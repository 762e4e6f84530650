/*
 * Shows a circular progress animation by installing a ProgressDrawable as the ImageView's
 * drawable. Size attributes are read once from XML. onLayout then derives the drawable's geometry
 * from the measured size and starts it, while attach, detach and visibility changes stop, hide or
 * restart it. startAnimation and stopAnimation check isRunning first, so a repeated call does
 * nothing.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmcm.newssdk.R;

public class MareriaProgressBar extends ImageView {
    /**
     * Handed to the drawable on every layout; both assignments in this class make it an empty
     * array.
     */
    private int[] colors = new int[] {};
    private int    size;
    private int    progressColor;
    private int    strokeWidth;
    private int    arrowWidth;
    private int    arrowHeight;
    private int    innerRadius;

    private ProgressDrawable progressDrawable;

    public MareriaProgressBar(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public MareriaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public MareriaProgressBar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Pixel defaults: the stroke width is 3dp, for example 9px at density 3. Inner radius and
     * arrow sizes default to -1, which onLayout replaces with values derived from the stroke and
     * the view size.
     */
    private void applyAttributes(final Context context, AttributeSet attrs,
            int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.onews_sdk_mlpb, defStyle, 0);
        final float FACTOR = getContext().getResources().getDisplayMetrics().density;
        progressColor = a.getColor(R.styleable.onews_sdk_mlpb_onews__mlpb_progress_color,
                0xff1976D2);
        colors = new int[] {};
        innerRadius = a.getDimensionPixelOffset(
                R.styleable.onews_sdk_mlpb_onews__mlpb_inner_radius, -1);
        strokeWidth = a.getDimensionPixelOffset(
                R.styleable.onews_sdk_mlpb_onews__mlpb_progress_stoke_width,
                (int) (FACTOR * 3));
        arrowWidth = a.getDimensionPixelOffset(
                R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_width, -1);
        arrowHeight = a.getDimensionPixelOffset(
                R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_height, -1);

        // Every value needed later has already been copied into fields, so the TypedArray can be
        // returned before the drawable is created.
        a.recycle();

        progressDrawable = new ProgressDrawable(getContext(), this);
        super.setImageDrawable(progressDrawable);
    }
    
    /**
    * Stop animation
    */
    public void stopAnimation() {
    	if (progressDrawable != null && progressDrawable.isRunning()) {
    		progressDrawable.stop();
    	}
    }
    
    /**
    * Start animation
    */
    public void startAnimation() {
    	if (progressDrawable != null && !progressDrawable.isRunning()) {
    		progressDrawable.start();
    	}
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stops any earlier run and requests a layout, since onLayout is where the geometry is set
        // and the animation starts again.
        if (progressDrawable != null) {
            progressDrawable.stop();
            progressDrawable.setVisible(getVisibility() == VISIBLE, false);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (progressDrawable != null) {
            progressDrawable.stop();
            progressDrawable.setVisible(false, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final float FACTOR = getContext().getResources().getDisplayMetrics().density;

        // Example at density 3 with defaults: a 168px square gives an inner radius of (168-18)/4 =
        // 37 by integer division and a 36x18px arrow. With no measured size, the cast truncates
        // the density before multiplying, so density 2.75 gives 2*56 = 112px.
        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0)
            size = (int) FACTOR * 56;

        progressDrawable.setColors(colors);
        progressDrawable
                .setSizeParameters(size,
                        size,
                        innerRadius <= 0 ? (double) ((size - strokeWidth * 2) / 4)
                                : innerRadius, strokeWidth,
                        arrowWidth < 0 ? (float) (strokeWidth * 4) : arrowWidth,
                        arrowHeight < 0 ? (float) (strokeWidth * 2) : arrowHeight);
        // Clearing first makes ImageView treat the drawable as new, so it picks up the bounds just
        // set by setSizeParameters.
        super.setImageDrawable(null);
        super.setImageDrawable(progressDrawable);

        progressDrawable.setAlpha(255);
        if (getVisibility() == VISIBLE)
            progressDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (progressDrawable != null) {
            progressDrawable.setVisible(visibility == VISIBLE, false);

            if (visibility != VISIBLE) {
                progressDrawable.stop();
            } else {
                // A change to visible always goes through stop before start, so showing the view
                // again restarts the animation even if it was running.
                if (progressDrawable.isRunning())
                    progressDrawable.stop();
                progressDrawable.start();
            }
        }
    }
}
