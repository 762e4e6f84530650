package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import us.renbenix.androidsdk.PGGLSurfaceView;

/**
 * The photo area of the editor: the photo as an ImageView with the renderer's GL view over it,
 * both centred. A touch compares: while a finger is down, the GL view is shown (or hidden) and it
 * goes back when the finger is lifted.
 */
public class PGEditCompareGLSurfaceView extends FrameLayout {
    private ImageView imageView;
    private PGGLSurfaceView glSurfaceView;
    private boolean touchOpen = true;
    /**
     * What a pressed finger does to the GL view: show it, hide it, or nothing.
     */
    private Boolean showGLOnDown;

    public PGEditCompareGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PGEditCompareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        glSurfaceView = new PGGLSurfaceView(context);
        addView(glSurfaceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        glSurfaceView.setVisibility(View.INVISIBLE);
    }

    public PGGLSurfaceView getPGGLSurfaceView() {
        return glSurfaceView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageViewPhoto(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageViewLayoutParam(int width, int height) {
        imageView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setGLSurfaceViewLayoutParam(int width, int height) {
        glSurfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void showPGGLSurfaceView() {
        glSurfaceView.setVisibility(View.VISIBLE);
    }

    public void hidePGGLSurfaceView() {
        glSurfaceView.setVisibility(View.INVISIBLE);
    }

    public void showCompareView() {
        imageView.setVisibility(View.VISIBLE);
    }

    public void hideCompareView() {
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * A pressed finger shows the GL view, which holds the photo as it was before the edit.
     */
    public void setGlSurfaceViewDownShowTouchListener() {
        showGLOnDown = Boolean.TRUE;
    }

    /**
     * A pressed finger hides the GL view, which holds the edit, and shows what lies under it.
     */
    public void setGlSurfaceViewDownHideTouchListener() {
        showGLOnDown = Boolean.FALSE;
    }

    /**
     * Touches no longer compare.
     */
    public void setStopTouchListener() {
        showGLOnDown = null;
    }

    /**
     * Lets touches through to the views that a menu laid over the photo (rotate, crop).
     */
    public void closeTouch() {
        touchOpen = false;
    }

    public void openTouch() {
        touchOpen = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchOpen && showGLOnDown != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchOpen || showGLOnDown == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                glSurfaceView.setVisibility(showGLOnDown ? View.VISIBLE : View.INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                glSurfaceView.setVisibility(showGLOnDown ? View.INVISIBLE : View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }
}
