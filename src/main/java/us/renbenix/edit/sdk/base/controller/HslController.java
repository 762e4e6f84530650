/*
 * Drives a hue/saturation/lightness adjustment screen. A tap on a colour-range menu item selects a
 * PGEditHSLMenuBean, copies its GPU command into the one shared MakePhotoBean, and opens a
 * three-slider panel. Each slider change writes one channel back into the menu bean, packs all
 * three channels into a parameter string and re-runs the renderer, which reaches the bean through
 * EditState. Cancel puts back the values captured at selection, while confirm only hides the
 * panel. applyBitmap swaps in the result and recycles the previous bitmap, and exitEdit either
 * finishes the activity or removes the temporary preview and re-renders the second photo at a
 * fitted size.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditHSLMenuBean;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.view.IPGEditThreeSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditThreeSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;

public class HslController extends BaseEditController implements
        IPGEditThreeSeekBarViewListener {
    /**
     * Null until the first menu tap, so refreshPreview and hasSelection use it to tell whether any
     * colour range has been chosen; the seek and cancel callbacks read it without a check.
     */
    private PGEditHSLMenuBean currentMenuBean;
    private final IPGEditThreeSeekBarView seekBarView;
    private ImageView tempImageView;
    private View.OnClickListener menuClickListener;
    private String currentName;
    private MakePhotoBean makePhotoBean;
    /**
     * Renderer handed to the base class; it is bound to photoState in the constructor, so each run
     * uses the bitmap, size and MakePhotoBean held there.
     */
    private EffectStack rendererMethod = new EffectStack();
    private EditState photoState = new EditState();
    /**
     * Holds the previous photoHolder.first between the swap in applyBitmap and its recycle on the
     * UI thread.
     */
    private android.graphics.Bitmap oldBitmap;
    /**
     * Channel values as they were when the current menu item was tapped; onCancelBtnClick writes
     * them back into the bean and the render parameters.
     */
    private float savedHue;
    private float savedSat;
    private float savedLight;

    public HslController(Activity activity, IPGEditView editView) {
        // The wiring order ties state together: the renderer reads photoState, and photoState
        // reads makePhotoBean, so later edits to the bean reach the next render with no further
        // setup.
        rendererMethod.setTask(photoState);
        makePhotoBean = new MakePhotoBean();
        photoState.setPhotoBean(makePhotoBean);
        seekBarView = editView.createEditHSLSeekBarView();
        seekBarView.initView(activity);
        seekBarView.setListener(this);
    }

    private String formatParams(float hue, float sat, float light) {
        // Joins the channels as hue, saturation, lightness; for example 10f, -5f and 0f become
        // "10.0,-5.0,0.0".
        return hue + "," + sat + "," + light;
    }

    private void hideSeekBar() {
        seekBarView.hideWithAnimation();
    }

    private void showSeekBar() {
        seekBarView.showSeekLayout();
    }

    @Override
    protected View.OnClickListener getMenuClickListener() {
        // The listener is created once and cached, so every child view added in setupSecondMenu
        // shares the same instance.
        if (menuClickListener == null) {
            menuClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A visible compare image would cover the live render, so it is hidden before
                    // a new colour range is edited.
                    if (editView.getCompareGLSurfaceView().getImageView()
                            .getVisibility() == View.VISIBLE) {
                        editView.getCompareGLSurfaceView().hideCompareView();
                    }
                    // The menu item's tag carries its bean; each later seek change writes into
                    // that same bean, so an edited range keeps its values until they are changed
                    // again.
                    currentMenuBean = (PGEditHSLMenuBean) v.getTag();
                    makePhotoBean.setGpuCmd(currentMenuBean.getGpuCmd());
                    // remember the current values so cancel can restore them
                    savedHue = currentMenuBean.getValueHue();
                    savedSat = currentMenuBean.getValueSat();
                    savedLight = currentMenuBean.getValueLight();
                    showSeekBar();
                    // Starts the panel on the first (hue) slider.
                    seekBarView.selectFirstText();
                    seekBarView.setLineColor(currentMenuBean
                            .getBackgroundColor());
                }

            };
        }
        return menuClickListener;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

    }

    @Override
    protected void applyBitmap(Bitmap bitmap, final SaveEffectCallback callback) {
        // The new bitmap replaces photoHolder.first at once, but the old one is recycled only on
        // the UI thread, after the views have been pointed at the new bitmap.
        oldBitmap = photoHolder.first;
        photoHolder.first = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editView.getCompareGLSurfaceView().setImageViewPhoto(
                        photoHolder.first);
                tempImageView.setImageBitmap(photoHolder.first);
                photoState.setBitmap(photoHolder.first);
                oldBitmap.recycle();
                oldBitmap = null;
                // In advanced menu mode, applying a result also leaves the editor; in other modes
                // the controller stays open.
                if (EffectPrefs.menuModeAdvanced == EffectPrefs
                        .getMenuMode(context)) {
                    exitEdit();
                }
                editView.hideProgress();
                callback.onDone();
            }
        });

    }

    @Override
    protected PGRendererMethod getRendererMethod() {
        return rendererMethod;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        return makePhotoBean;
    }

    @Override
    public void exitEdit() {
        // In basic menu mode the whole activity closes; otherwise the editor is torn down in place
        // and the normal preview comes back.
        markDone();
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            restoreTopLayout();
            hideSecondMenu();
            editView.getCompareGLSurfaceView().removeView(tempImageView);
            tempImageView.setImageBitmap(null);
            editView.getCompareGLSurfaceView().showCompareView();
            // Posted to the image view so the GL work runs on a later pass of the UI thread, after
            // the view changes above have been queued.
            editView.getCompareGLSurfaceView().getImageView()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            editView.getCompareGLSurfaceView()
                                    .setGlSurfaceViewDownShowTouchListener();
                            editView.getCompareGLSurfaceView().hidePGGLSurfaceView();
                            // The fitted width and height come from photoHolder.second's own size,
                            // and layout[0] and layout[1] are used both to lay out the GL view and
                            // to render that photo.
                            int[] layout = sizeHelper.computeFitSize(photoHolder.second
                                    .getWidth(), photoHolder.second.getHeight());
                            editView.getCompareGLSurfaceView()
                                    .setGLSurfaceViewLayoutParam(layout[0],
                                            layout[1]);
                            renderBitmap(photoHolder.second, null,
                                    layout[0], layout[1]);
                        }
                    });
            // Releases the controller's reference to the photo.
            photoState.setBitmap((Bitmap) null);

        }
    }

    @Override
    public void refreshPreview() {
        // With a colour range chosen, the full effect is re-rendered; without one, the unedited
        // photo is drawn at the image size.
        if (currentMenuBean != null) {
            runRenderer();
        } else {
            renderBitmap(photoHolder.first, null, sizeHelper.getImageWidth(), sizeHelper
                    .getImageHeight());
        }
    }

    @Override
    public void showEditView() {
        super.showEditView();
        // The GL surface is sized, shown and given its touch listener only after the first render
        // has finished; on failure nothing further happens and the surface stays as it was.
        renderBitmap(photoHolder.first, new SaveCallback() {

            @Override
            public void onSaved() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        editView.getCompareGLSurfaceView()
                                .setGLSurfaceViewLayoutParam(
                                        sizeHelper.getImageWidth(),
                                        sizeHelper.getImageHeight());
                        editView.getCompareGLSurfaceView()
                                .showPGGLSurfaceView();
                        editView.getCompareGLSurfaceView()
                                .setGlSurfaceViewDownHideTouchListener();
                    }
                });

            }

            @Override
            public void onFail() {
                //empty
            }
        }, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
    }

    @Override
    protected void setupTempView() {
        photoState.setBitmap(photoHolder.first);
        photoState.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
        editView.getCompareGLSurfaceView().setGlSurfaceViewDownHideTouchListener();
        // The temporary ImageView copies the compare image's layout params and is inserted at
        // child index 0, so it lies under the other children of the compare view.
        tempImageView = new ImageView(context);
        tempImageView.setLayoutParams(editView.getCompareGLSurfaceView()
                .getImageView().getLayoutParams());
        tempImageView.setImageBitmap(photoHolder.first);
        editView.getCompareGLSurfaceView().addView(tempImageView, 0);
    }

    @Override
    protected boolean hasSelection() {
        boolean ret = true;
        // With no colour range chosen, the editor is exited and false is returned.
        if (currentMenuBean == null) {
            exitEdit();
            ret = false;
        }
        return ret;
    }


    @Override
    protected void setupSecondMenu() {
        editView.getSecondHorizontalLayout().setVisibility(View.VISIBLE);
        editView.addSecondHSLChildViews(menuBean.getChildList(),
                getStartOffset(), getMenuClickListener());
    }

    @Override
    protected float getStartOffset() {
        // Start offset passed with the child views to addSecondHSLChildViews.
        return 5.5f;
    }

    @Override
    public void handleBack() {
        // Back first commits an open slider panel; only when no panel is showing and no progress
        // is running does it leave the editor.
        if (seekBarView.isSeekBarVisible()) {
            seekBarView.confirm();
        } else {
            if (!editView.isInProgressing()) {
                exitEdit();
            }
        }
    }

    @Override
    public void onCancelBtnClick() {
        hideSeekBar();
        currentMenuBean.setValueHue(savedHue);
        currentMenuBean.setValueLight(savedLight);
        currentMenuBean.setValueSat(savedSat);
        // The restored values are also pushed into the render parameters, so the preview drops any
        // slider changes made since the item was tapped.
        makePhotoBean.setParams(currentMenuBean.getEffectKey(),
                currentMenuBean.getKey(),
                formatParams(savedHue, savedSat, savedLight));
        runRenderer();
    }

    @Override
    public void onConfirmBtnClick() {
        hideSeekBar();
    }

    @Override
    public void onEffectBackClick() {
    }

    @Override
    public void onFirstSeekValueChanged(float value, float maxValue) {
        // Only hue is taken from the slider; saturation and lightness are read back from the bean,
        // so all three values are sent on each change.
        currentMenuBean.setValueHue(value);
        makePhotoBean.setParams(currentMenuBean.getEffectKey(),
                currentMenuBean.getKey(),
                formatParams(currentMenuBean.getValueHue(),
                        currentMenuBean.getValueSat(),
                        currentMenuBean.getValueLight()));
        runRenderer();
        editView.getNameAutoHideTextView().setTextForShow(currentName);
        editView.getValueAutoHideTextView().setTextForShow(
                String.valueOf(Math.round(value / maxValue)));
    }

    @Override
    public void onSecondSeekValueChanged(float value, float maxValue) {
        // Same flow as the hue slider, with saturation taken from the slider.
        currentMenuBean.setValueSat(value);
        makePhotoBean
                .setParams(currentMenuBean.getEffectKey(),
                        currentMenuBean.getKey(),
                        formatParams(currentMenuBean.getValueHue(),
                                currentMenuBean.getValueSat(),
                                currentMenuBean.getValueLight()));
        runRenderer();
        editView.getNameAutoHideTextView().setTextForShow(currentName);
        editView.getValueAutoHideTextView().setTextForShow(
                String.valueOf(Math.round(value / maxValue)));
    }

    @Override
    public void onTextFirstClick(String name) {
        // The tapped label's name is kept so the seek callbacks can show it above the slider.
        currentName = name;
        // Limits and default are rounded to whole numbers for the seek bar, while the step and the
        // current value stay as floats.
        int min = Math.round(currentMenuBean.getMinHue());
        int max = Math.round(currentMenuBean.getMaxHue());
        int defaultValue = Math.round(currentMenuBean.getDefHue());
        float step = currentMenuBean.getStepHue();
        float value = currentMenuBean.getValueHue();
        seekBarView.initFirstSeekBar(min, max, defaultValue, step, value);
    }

    @Override
    public void onTextSecondClick(String name) {
        currentName = name;
        // Saturation limits are prepared the same way as hue.
        int min = Math.round(currentMenuBean.getMinSat());
        int max = Math.round(currentMenuBean.getMaxSat());
        int defaultValue = Math.round(currentMenuBean.getDefSat());
        float step = currentMenuBean.getStepSat();
        float value = currentMenuBean.getValueSat();
        seekBarView.initSecondSeekBar(min, max, defaultValue, step, value);
    }

    @Override
    public void onTextThirdClick(String name) {
        currentName = name;
        // Lightness limits are prepared the same way as hue.
        int min = Math.round(currentMenuBean.getMinLight());
        int max = Math.round(currentMenuBean.getMaxLight());
        int defaultValue = Math.round(currentMenuBean.getDefLight());
        float step = currentMenuBean.getStepLight();
        float value = currentMenuBean.getValueLight();
        seekBarView.initThirdSeekBar(min, max, defaultValue, step, value);

    }

    @Override
    public void onThirdSeekValueChanged(float value, float maxValue) {
        // Same flow as the hue slider, with lightness taken from the slider.
        currentMenuBean.setValueLight(value);
        makePhotoBean
                .setParams(currentMenuBean.getEffectKey(),
                        currentMenuBean.getKey(),
                        formatParams(currentMenuBean.getValueHue(),
                                currentMenuBean.getValueSat(),
                                currentMenuBean.getValueLight()));
        runRenderer();
        editView.getNameAutoHideTextView().setTextForShow(currentName);
        editView.getValueAutoHideTextView().setTextForShow(
                String.valueOf(Math.round(value / maxValue)));
    }

}
