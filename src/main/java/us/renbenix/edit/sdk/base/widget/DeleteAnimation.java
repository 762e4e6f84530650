package us.renbenix.edit.sdk.base.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a deleted item to nothing about its centre while it fades out.
 */
public class DeleteAnimation extends Animation {
    private final boolean fade;
    private float pivotX;
    private float pivotY;

    /**
     * @param fade whether the item also fades out while it shrinks
     */
    public DeleteAnimation(boolean fade) {
        this.fade = fade;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1f - interpolatedTime;
        t.getMatrix().setScale(scale, scale, pivotX, pivotY);
        if (fade) {
            t.setAlpha(scale);
        }
    }
}
