/*
 * Displays an image that turns in 90-degree steps and flips about either axis, and animates each
 * step with property animators on the view itself. Besides the on-screen angles and flags, it
 * keeps a RotateAndMirrorInfoBean with the net clockwise rotation and mirror state that the steps
 * add up to. While an animation runs, mAbleOnClick ignores new steps until the shared listener
 * resets it. init sets scale; until then scale is 0, and a sideways turn would shrink the image to
 * nothing.
 */
package us.renbenix.edit.sdk.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 用来旋转使用的图片显示View
 */
public class PGEditRotateView extends ImageView {

    private LinearInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Fit factor from init, applied while the image is turned 90 or 270 degrees.
     */
    private float scale;

    /**
     * These record whether the view shows a flip from rotateX or rotateY. When exactly one is set,
     * the view is mirrored, so turns run opposite to the requested direction.
     */
    private boolean isRotateX;
    private boolean isRotateY;

    private ObjectAnimator mRotateXAnimator;
    private ObjectAnimator mRotateYAnimator;

    /**
     * Accumulated rotation property in degrees. It can go negative through rotateLeft, and only
     * the rotateRight methods fold multiples of 360 back to 0.
     */
    private int mNowDegree;

    private boolean mAbleOnClick = true;

    //根据 左转 右转、 x轴旋转、y轴旋转次序计算出的旋转角度 （顺时针计算 0 - 360°  偏角）及翻转状态
    public static class RotateAndMirrorInfoBean {
        /**
         * Clockwise degrees from 0 to 359 in steps of 90. mirrorX and mirrorY are never both true,
         * because a double flip is stored as an extra 180 degrees.
         */
        private int rotate;
        private boolean mirrorX;
        private boolean mirrorY;

        public int getRotate() {
            return rotate;
        }

        public boolean isMirrorX() {
            return mirrorX;
        }

        public boolean isMirrorY() {
            return mirrorY;
        }
    }

    private RotateAndMirrorInfoBean mRamib = new RotateAndMirrorInfoBean();

    public RotateAndMirrorInfoBean getRamib() {
        return mRamib;
    }

    private AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mAbleOnClick = true;
        }
    };


    public PGEditRotateView(Context context) {
        super(context);
    }

    public PGEditRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PGEditRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 左旋转90  注意 这里顺时针计算
     */
    private void figureLeftRotateAndMirrorInfoBean(RotateAndMirrorInfoBean ramib) {
        figureRotateAndMirrorInfoBean(ramib, 270);
    }

    private void figureRightRotateAndMirrorInfoBean(RotateAndMirrorInfoBean ramib) {
        figureRotateAndMirrorInfoBean(ramib, 90);
    }

    /**
     * 计算标记的旋转和翻转类  先不考虑复杂度
     *
     * @param ramib
     * @param rotate
     */
    private void figureRotateAndMirrorInfoBean(RotateAndMirrorInfoBean ramib, int rotate) {
        figureRotateAndMirrorInfoBean(ramib, rotate, false);
    }

    /**
     * Applies one step to the bean. A nonzero rotate is a clockwise turn; otherwise it is a flip
     * chosen by mirrorX. A turn made while a flip is recorded gets an extra 180: with mirrorX set
     * and rotate 0, a right turn gives 90 + 180 = 270.
     */
    private void figureRotateAndMirrorInfoBean(RotateAndMirrorInfoBean ramib, int rotate, boolean mirrorX) {
        boolean hasMirror = (ramib.mirrorX || ramib.mirrorY);
        if (rotate != 0) {
            ramib.rotate += rotate;
            if (hasMirror) {
                ramib.rotate += 180;
            }
            ramib.rotate = ramib.rotate % 360;
        } else {
            if (mirrorX) {
                ramib.mirrorX = !ramib.mirrorX;
            } else {
                ramib.mirrorY = !ramib.mirrorY;
            }
            // Flipping both axes equals a 180-degree turn, so both flags are cleared and 180 is
            // added. For example, with mirrorY set and rotate 90, an X flip leaves no flags and
            // rotate 270.
            if (ramib.mirrorX && ramib.mirrorY) {
                ramib.mirrorX = false;
                ramib.mirrorY = false;
                ramib.rotate += 180;
                ramib.rotate = ramib.rotate % 360;
            }
        }
    }

    private void figureRotateAndMirrorInfoBean(RotateAndMirrorInfoBean ramib, boolean mirrorX) {
        figureRotateAndMirrorInfoBean(ramib, 0, mirrorX);
    }


    /**
     * 以原图计算出一个刚刚好能放入view的缩放比例，添加旋转动画的同时，添加缩放动画，使展示效果更加完美
     *
     * @param imageWidth     原图的宽度
     * @param imageHeight    原图的高度
     * @param containerWidth 显示的container宽度
     * @param containWidth   显示的container高度
     */
    public void init(int imageWidth, int imageHeight, int containerWidth, int containWidth) {
        // Width and height are crossed because scale is only used while the image is sideways. The
        // larger factor is tried first and the smaller one taken if the image would overflow.
        // Example: an image of 400x300 with containWidth 200 and containerWidth 600 gives 0.5 and
        // 2; 400 * 2 > 200, so scale becomes 0.5.
        float xScale = (float) containWidth / imageWidth;
        float yScale = (float) containerWidth / imageHeight;

        float maxScale = Math.max(xScale, yScale);
        if (imageWidth * maxScale > containWidth || imageHeight * maxScale > containerWidth) {
            maxScale = Math.min(xScale, yScale);
        }
        scale = maxScale;
    }


    public void rotateLeft() {
        if (!mAbleOnClick) {
            return;
        }
        mAbleOnClick = false;
        // With exactly one flip shown, turning the rotation property left looks like a right turn
        // on screen, so the direction is reversed.
        boolean exchange = isRotateX ^ isRotateY;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", mNowDegree, exchange ? mNowDegree + 90 : mNowDegree - 90);

        if (exchange) {
            mNowDegree += 90;
        } else {
            mNowDegree -= 90;
        }
        // rotateScale reads the updated mNowDegree, so this call must come after the change above.
        rotateScale(objectAnimator);
        figureLeftRotateAndMirrorInfoBean(mRamib);
    }

    public void rotateRight() {
        if (!mAbleOnClick) {
            return;
        }
        mAbleOnClick = false;// 动画结束前屏蔽点击
        boolean exchange = isRotateX ^ isRotateY;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", mNowDegree, exchange ? mNowDegree - 90 : mNowDegree + 90);
        if (exchange) {
            mNowDegree -= 90;
        } else {
            mNowDegree += 90;
        }
        rotateScale(objectAnimator);
        figureRightRotateAndMirrorInfoBean(mRamib);

        // Folding back after the animator is built keeps this animation's range, and the next one
        // starts from 0, which is the same on-screen angle.
        if (mNowDegree % 360 == 0) {
            mNowDegree = 0;
        }
    }

    public void rotateRightNoWithAnimation() {
        // Property animation needs API 11, so older systems rotate the bitmap itself and recycle
        // the old one once the view holds the new one.
        if (Build.VERSION.SDK_INT <= 10) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            Matrix m = new Matrix();
            m.postRotate(90);
            Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            setImageBitmap(bitmapNew);
            bitmap.recycle();
        } else {
            // A zero-length animator jumps straight to the new angle. Neither branch updates the
            // bean, the scale or mAbleOnClick.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", mNowDegree + 90);
            objectAnimator.setDuration(0);
            objectAnimator.start();
        }
        mNowDegree += 90;

        if (mNowDegree % 360 == 0) {
            mNowDegree = 0;
        }
    }


    public void rotateX() {
        if (!mAbleOnClick) {
            return;
        }
        mAbleOnClick = false;
        if (mRotateXAnimator == null) {
            mRotateXAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0, 180);
            mRotateXAnimator.setDuration(350);

            mRotateXAnimator.setInterpolator(linearInterpolator);

            mRotateXAnimator.addListener(mAnimatorListenerAdapter);
        }
        // Each call animates the half turn that follows the current state, 0 to 180 or 180 to 360,
        // so repeated flips keep turning the same way.
        mRotateXAnimator.setFloatValues(isRotateX ? 180 : 0, isRotateX ? 360 : 180);

        mRotateXAnimator.start();
        isRotateX = !isRotateX;

        figureRotateAndMirrorInfoBean(mRamib, true);
    }

    public void rotateY() {
        if (!mAbleOnClick) {
            return;
        }
        mAbleOnClick = false;
        if (mRotateYAnimator == null) {
            mRotateYAnimator = ObjectAnimator.ofFloat(this, "rotationX", 0, -180);
            mRotateYAnimator.setDuration(350);

            mRotateYAnimator.setInterpolator(linearInterpolator);

            mRotateYAnimator.addListener(mAnimatorListenerAdapter);
        }
        mRotateYAnimator.setFloatValues(isRotateY ? -180 : 0, isRotateY ? -360 : -180);
        mRotateYAnimator.start();
        isRotateY = !isRotateY;
        //false 代表计算 mirrorY翻转
        figureRotateAndMirrorInfoBean(mRamib, false);
    }

    private void rotateScale(ObjectAnimator objectAnimator) {
        ObjectAnimator objectAnimatorX;
        ObjectAnimator objectAnimatorY;

        // Multiples of 180, negative ones included, mean the image is upright, so it scales from
        // the fit factor back to 1. Otherwise it is sideways and scales from 1 to the fit factor.
        if (mNowDegree % 180 == 0) {
            objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", scale, 1);
            objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", scale, 1);
        } else {
            objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1, scale);
            objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1, scale);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(objectAnimator, objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(350);

        animatorSet.setInterpolator(linearInterpolator);

        animatorSet.addListener(mAnimatorListenerAdapter);
        animatorSet.start();
    }

}
