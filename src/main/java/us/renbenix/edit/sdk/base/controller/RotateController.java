/*
 * Mirror and rotate editing. Menu clicks call one of four operations on a PGEditRotateView, which
 * keeps the pending transform. setupTempView overlays that view and disables compare and touch,
 * and exitEdit undoes this. getMakePhotoBean turns the view's mirror flags and rotation into the
 * result bean. applyBitmap installs the result, relays out the preview for its size and recycles
 * the previous photo.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.view.View;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.view.PGEditRotateView;

public class RotateController extends BaseEditController {

    /**
     * Created in setupTempView; holds the mirror and rotation state read by getMakePhotoBean.
     */
    private PGEditRotateView rotateView;
    private View.OnClickListener clickListener;
    /**
     * Previous photoHolder.first, held until the UI thread has switched the views to the new
     * bitmap.
     */
    private Bitmap rotateSourceBitmap;

    @Override
    protected View.OnClickListener getMenuClickListener() {

        if (null == clickListener) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PGEditMenuBean bean = (PGEditMenuBean) view.getTag();

                    // The effect in the menu bean selects the operation; an effect other than
                    // these four does nothing.
                    if (bean.getEffect() == EffectItem.rotateY) {

                        rotateView.rotateY();

                    } else if (bean.getEffect() == EffectItem.rotateX) {

                        rotateView.rotateX();

                    } else if (bean.getEffect() == EffectItem.rotateRight) {

                        rotateView.rotateRight();

                    } else if (bean.getEffect() == EffectItem.rotateLeft) {

                        rotateView.rotateLeft();
                    }
                }
            };
        }
        return clickListener;
    }

    @Override
    public void handleBack() {
        if (!editView.isInProgressing()) {
            exitEdit();
        }
    }

    @Override
    public void onEffectBackClick() {
        /* 不处理 */
    }

    @Override
    protected void applyBitmap(Bitmap bitmap, final SaveEffectCallback callback) {
        rotateSourceBitmap = photoHolder.first;
        photoHolder.first = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Layout is recomputed from the new bitmap, whose width and height can differ from
                // the old photo, e.g. after a quarter turn.
                sizeHelper.layout(photoHolder.first.getWidth(), photoHolder.first.getHeight());
                editView.getCompareGLSurfaceView().setImageViewLayoutParam(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);

                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }

                editView.hideProgress();

                callback.onDone();

                // Recycled last, after the views and the callback have moved to the new bitmap.
                rotateSourceBitmap.recycle();
                rotateSourceBitmap = null;
            }
        });
    }

    @Override
    protected void applyRotation(String rotate, MakePhotoBean bean) {
        // Adds the parsed degrees to the bean's rotation and wraps exactly 360 to 0, e.g. 270 plus
        // 90 stores 0.
        int degree = PGEditTools.getRotatedDegree(rotate);

        int r = bean.getRotate() + degree;

        if (r == 360) {
            r = 0;
        }

        bean.setRotate(r);
    }

    @Override
    protected float getStartOffset() {
        return 4.f;
    }

    @Override
    protected PGRendererMethod getRendererMethod() {
        // No GL renderer is supplied; the rotate view shows the preview.
        return null;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        MakePhotoBean bean = new MakePhotoBean();
        // Uses the neutral command, so the output differs only by the mirror flags and rotation
        // read from rotateView.
        bean.setGpuCmd("Effect=Normal");
        bean.setMirrorX(rotateView.getRamib().isMirrorX());
        bean.setMirrorY(rotateView.getRamib().isMirrorY());
        bean.setRotate(rotateView.getRamib().getRotate());
        return bean;
    }

    @Override
    public void exitEdit() {
        markDone();

        // Basic menu mode ends the activity. Otherwise the rotate view is removed, and compare and
        // touch are re-enabled.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            editView.getCompareGLSurfaceView().showCompareView();
            editView.getCompareGLSurfaceView().openTouch();
            editView.getCompareGLSurfaceView().removeView(rotateView);
            rotateView.setImageBitmap(null);
            restoreTopLayout();
            hideSecondMenu();
        }
    }

    @Override
    public void refreshPreview() {
        /* do nothing */
    }

    @Override
    protected void setupTempView() {
        rotateView = new PGEditRotateView(context);
        // Sized with both the image and the maximum preview dimensions, and given the image view's
        // layout params so it overlays the photo exactly.
        rotateView.init(sizeHelper.getImageWidth(), sizeHelper.getImageHeight(), sizeHelper.getPreviewMaxWidth(), sizeHelper.getPreviewMaxHeight());
        rotateView.setLayoutParams(editView.getCompareGLSurfaceView().getImageView().getLayoutParams());
        rotateView.setImageBitmap(photoHolder.first);
        editView.getCompareGLSurfaceView().addView(rotateView);
        editView.getCompareGLSurfaceView().hideCompareView();
        // Touch stays closed until exitEdit reopens it.
        editView.getCompareGLSurfaceView().closeTouch();
    }
}
