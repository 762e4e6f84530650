/*
 * Runs the lighting-effect editor. Effects are grouped in packages: if only one package exists,
 * its effects are listed in the second menu row; otherwise packages are listed there, and picking
 * one loads its effects into a third row. Picking an effect builds a fresh MakePhotoBean from the
 * effect's descriptor, including its opacity and texture-angle parameters and any texture, seeds
 * those parameters from a per-effect cache of confirmed values, and renders. A single-slider panel
 * edits opacity, and a random button picks a texture angle. Confirm stores the current values in
 * the cache, cancel restores the values loaded when the effect was picked, and applyBitmap and
 * exitEdit work as in the other editors.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.view.IPGEditRandomSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditRandomSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGLightingEffect;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.model.TextureConfig;
import us.renbenix.edit.sdk.core.utils.SystemUtils;

public class LightingEffectController extends BaseEditController implements
        IPGEditRandomSeekBarViewListener {
    /**
     * Replaced with a new bean on each effect selection and bound to photoState; null until the
     * first effect is picked, which refreshPreview and hasSelection rely on.
     */
    private MakePhotoBean makePhotoBean;
    private PGEftPkgDispInfo selectedPackage;
    private PGEftDispInfo selectedEffect;
    private EffectStack rendererMethod = new EffectStack();
    private EditState photoState = new EditState();
    private final IPGEditRandomSeekBarView seekBarView;
    private Bitmap oldBitmap;
    /**
     * True while the third row of a package's effects is showing; handleBack uses it to go back to
     * the package list instead of leaving.
     */
    private boolean inEffectMode;
    private View.OnClickListener packageClickListener;
    /**
     * Handler for effects listed in the third row: applies the tapped effect, then scrolls that
     * row so the item sits in the centre.
     */
    private View.OnClickListener effectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applyEffect(v);
            editView.getThirdHorizontalLayout().smoothScrollItemToCenter(
                    editView.getThirdHorizontalLayout().getLinearContainer().indexOfChild(v));
        }
    };
    /**
     * Opens the opacity slider for the current effect. The range and the no-effect value come from
     * the descriptor, and the slider starts at the cached confirmed opacity or, if none is cached,
     * at the descriptor's default value.
     */
    private View.OnClickListener valueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int min = Math.round(Float.parseFloat(opacityInfo.min));
            int max = Math.round(Float.parseFloat(opacityInfo.max));
            int value = Math.round(Float.parseFloat(opacityInfo.noEffectValue));
            float step = Float.parseFloat(opacityInfo.step);
            Float savedValue = valueCache.get(selectedEffect.eft_key + opacityInfo.key);
            if (null == savedValue) {
                savedValue = Float.parseFloat(opacityInfo.value);
            }
            seekBarView.showValueSeekLayout(min, max, value,
                    step, savedValue);
            // Re-renders with the bean's current parameters.
            runRenderer();
        }

    };
    private ImageView tempImageView;
    private EffectParam opacityInfo;
    private EffectParam angleInfo;
    // confirmed values, keyed by effect key followed by parameter key
    private Map<String, Float> valueCache;
    /**
     * Source for the random texture angle in onRandomBtnClick.
     */
    private Random randomGenerator;
    /**
     * Angle limits expressed in steps, not degrees; for example min "0", max "360", step "15" give
     * 0 and 24.
     */
    private int angleMin;
    private int angleMax;
    /**
     * Opacity and angle loaded when the effect was picked; cancel writes these back.
     */
    private float opacityValue;
    private float angleValue;

    public LightingEffectController(Activity activity,
                                    IPGEditView editView) {

        // The renderer reads photoState, so swapping the bean in photoState during applyEffect is
        // enough to change what gets rendered.
        rendererMethod.setTask(photoState);
        randomGenerator = new Random();
        valueCache = new HashMap<>();
        seekBarView = editView.createEditRandomSeekBarView();
        seekBarView.initView(activity);
        seekBarView.setListener(this);
    }

    private void applyEffect(View v) {
        if (editView.getCompareGLSurfaceView().getImageView()
                .getVisibility() == View.VISIBLE) {
            editView.getCompareGLSurfaceView().hideCompareView();
        }
        // The tapped view's tag identifies the effect; its descriptor supplies the GPU command and
        // the parameter metadata used below.
        selectedEffect = (PGEftDispInfo) v.getTag();
        PGLightingEffect effect = new PGLightingEffect();
        effect.setEffectKey(selectedEffect.eft_key);
        EffectDescriptor descriptor = effect.buildMakeEft();
        // The descriptor is expected to provide both "Opacity" and "textureAngle"; both are read
        // without a null check.
        opacityInfo = descriptor.paramMap.get("Opacity");
        angleInfo = descriptor.paramMap.get("textureAngle");
        angleMin = Math.round(Float.parseFloat(angleInfo.min)
                / Float.parseFloat(angleInfo.step));
        angleMax = Math.round(Float.parseFloat(angleInfo.max)
                / Float.parseFloat(angleInfo.step));
        makePhotoBean = new MakePhotoBean();
        makePhotoBean.setGpuCmd(descriptor.gpuCmd);
        TextureConfig textureConfig = descriptor.texture;
        // Only the first texture item's index is used, and the path comes from the texture config
        // itself.
        if (textureConfig != null && textureConfig.items != null
                && textureConfig.items.get(0) != null) {
            makePhotoBean
                    .setTextureIndex(textureConfig.items.get(0).index);
            makePhotoBean.setTexturePath(textureConfig.getPath());
        }
        photoState.setPhotoBean(makePhotoBean);
        // A previously confirmed value for this effect wins over the descriptor default; the same
        // lookup is repeated for the angle below.
        Float savedOpacityValue = valueCache.get(selectedEffect.eft_key + opacityInfo.key);
        if (null != savedOpacityValue) {
            makePhotoBean.setParams(opacityInfo.cmd, opacityInfo.key,
                    String.valueOf(savedOpacityValue));
            opacityValue = savedOpacityValue;
        } else {
            makePhotoBean.setParams(opacityInfo.cmd, opacityInfo.key,
                    opacityInfo.value);
            opacityValue = Float.parseFloat(opacityInfo.value);
        }
        Float savedAngleValue = valueCache.get(selectedEffect.eft_key + angleInfo.key);
        if (null != savedAngleValue) {
            makePhotoBean.setParams(angleInfo.cmd, angleInfo.key,
                    String.valueOf(savedAngleValue));
            angleValue = savedAngleValue;
        } else {
            makePhotoBean.setParams(angleInfo.cmd, angleInfo.key,
                    angleInfo.value);
            angleValue = Float.parseFloat(angleInfo.value);
        }
        runRenderer();
    }

    private void changeSecondBottom() {
        editView.changeSecondBottomLayoutWithAnimation();
    }

    private void resetSecondBottom() {
        editView.resetSecondBottomLayoutWithAnimation();
    }

    private void hideSeekBar() {
        seekBarView.hideWithAnimation();
    }

    /**
     * Clears effect mode before the animation so a later back press leaves the editor instead of
     * stepping back again.
     */
    private void backSecondMenu() {
        inEffectMode = false;
        editView.backSecondMenuWithAnimation();
    }

    private void showEffectBack() {
        editView.showEffectBackWithAnimation();
    }

    private void hideEffectBack() {
        editView.hideEffectBackWithAnimation();
    }

    @Override
    protected View.OnClickListener getMenuClickListener() {
        if (packageClickListener == null) {
            // Handler for package items: shows the effect-back control, animates the bottom area,
            // then fills the third row with the package's effects, which use effectClickListener
            // and valueClickListener.
            packageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editView.getCompareGLSurfaceView().getImageView()
                            .getVisibility() == View.VISIBLE) {
                        editView.getCompareGLSurfaceView().hideCompareView();
                    }
                    selectedPackage = (PGEftPkgDispInfo) v.getTag();
                    showEffectBack();
                    changeSecondBottom();
                    List<PGEftDispInfo> data = PGEditCoreAPI
                            .loadEffects(selectedPackage.eft_pkg_key);
                    editView.addThirdEffectChildViews(data, 0f, effectClickListener, valueClickListener, "pg_sdk_edit_effect_scroll", v, null);
                    // Set last, once the third row has been filled.
                    inEffectMode = true;
                }
            };
        }
        return packageClickListener;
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
                // In advanced menu mode, applying a result also leaves the editor.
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
        markDone();
        // In basic menu mode the activity closes; otherwise the views are restored, the GL preview
        // of photoHolder.second is re-rendered at a fitted size on a later UI pass, and the extra
        // menu rows are reset.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            restoreTopLayout();
            hideSecondMenu();
            editView.getCompareGLSurfaceView().removeView(tempImageView);
            tempImageView.setImageBitmap(null);
            editView.getCompareGLSurfaceView().showCompareView();
            editView.getCompareGLSurfaceView().getImageView()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            editView.getCompareGLSurfaceView()
                                    .setGlSurfaceViewDownShowTouchListener();
                            editView.getCompareGLSurfaceView().hidePGGLSurfaceView();
                            int[] layout = sizeHelper.computeFitSize(photoHolder.second
                                    .getWidth(), photoHolder.second.getHeight());
                            editView.getCompareGLSurfaceView()
                                    .setGLSurfaceViewLayoutParam(layout[0],
                                            layout[1]);
                            renderBitmap(photoHolder.second, null,
                                    layout[0], layout[1]);
                        }
                    });
            // Hides the effect row and the effect-back view, and shows the main back view and the
            // package row, so a later visit starts at the package level.
            editView.getThirdHorizontalLayout().setVisibility(View.GONE);
            editView.getEffectBackView().setVisibility(View.GONE);
            editView.getBackMainView().setVisibility(View.VISIBLE);
            editView.getSecondHorizontalLayout().setVisibility(
                    View.VISIBLE);
            photoState.setBitmap((Bitmap) null);
        }
    }

    @Override
    public void refreshPreview() {
        // With an effect picked, the full effect is re-rendered; otherwise the plain photo is
        // drawn at the image size.
        if (makePhotoBean != null) {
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
        // succeeds; failures are ignored.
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
        // child index 0, so it lies under the other children.
        tempImageView = new ImageView(context);
        tempImageView.setLayoutParams(editView.getCompareGLSurfaceView()
                .getImageView().getLayoutParams());
        tempImageView.setImageBitmap(photoHolder.first);
        editView.getCompareGLSurfaceView().addView(tempImageView, 0);
    }


    @Override
    protected boolean hasSelection() {
        boolean ret = true;
        // An effect counts as selected once applyEffect has created a bean; otherwise the editor
        // is exited and false is returned.
        if (makePhotoBean != null) {
            ret = true;
        } else {
            exitEdit();
            ret = false;
        }
        return ret;
    }

    @Override
    protected void setupSecondMenu() {
        editView.getSecondHorizontalLayout().setVisibility(View.VISIBLE);
        List<PGEftPkgDispInfo> data = PGEditCoreAPI
                .loadLightingPkgs();
        // With exactly one package, the package level is skipped and its effects go straight into
        // the second row, with their own handler that scrolls the second row instead of the third.
        if (1 == data.size()) {
            List<PGEftDispInfo> effectData = PGEditCoreAPI
                    .loadEffects(data.get(0).eft_pkg_key);
            editView.addSecondLightingChildViews(effectData, 0f, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyEffect(v);
                    editView.getSecondHorizontalLayout().smoothScrollItemToCenter(
                            editView.getSecondHorizontalLayout().getLinearContainer().indexOfChild(v));
                }
            }, valueClickListener, "pg_sdk_edit_effect_scroll");
        } else {
            editView.addSecondEffectTypeChildViews(
                    data, 0f, getMenuClickListener());
        }

    }

    @Override
    public void handleBack() {
        // Back order: an open slider is confirmed first, then effect mode steps back to the
        // package list, and only then is the editor left. The last two steps are ignored while
        // progress is showing.
        if (seekBarView.isSeekBarVisible()) {
            seekBarView.confirm();
        } else {
            if (inEffectMode) {
                if (!editView.isInProgressing()) {
                    backSecondMenu();
                    hideEffectBack();
                    resetSecondBottom();
                }
            } else {
                if (!editView.isInProgressing()) {
                    exitEdit();
                }
            }
        }
    }

    @Override
    public void onCancelBtnClick() {
        hideSeekBar();
        // Restores both parameters to the values loaded in applyEffect, which are the cached or
        // default values from when the effect was picked.
        makePhotoBean.setParams(angleInfo.cmd, angleInfo.key,
                String.valueOf(angleValue));
        makePhotoBean.setParams(opacityInfo.cmd, opacityInfo.key,
                String.valueOf(opacityValue));
        runRenderer();
    }

    @Override
    public void onChangeSecondBottomLayoutWithAnimationFinish() {
        // Hyphens in the location string become underscores before the package name is looked up;
        // for example "en-US" becomes "en_US".
        String localInfo = SystemUtils.getLocationInfo();
        editView.getSecondBottomName().setText(
                selectedPackage.getName(localInfo.replace("-", "_")));
    }

    @Override
    public void onConfirmBtnClick() {
        hideSeekBar();
        // The committed values are read back from the bean, so whatever the slider and the random
        // button set is what gets cached.
        String savedOpacityValue = makePhotoBean.getParamsBean(opacityInfo.cmd, opacityInfo.key).getValue();
        String savedAngleValue = makePhotoBean.getParamsBean(angleInfo.cmd, angleInfo.key).getValue();
        // Cached per effect, so re-selecting this effect later in the same controller restores
        // these values.
        valueCache.put(selectedEffect.eft_key + opacityInfo.key, Float.parseFloat(savedOpacityValue));
        valueCache.put(selectedEffect.eft_key + angleInfo.key, Float.parseFloat(savedAngleValue));
    }

    @Override
    public void onEffectBackClick() {
        handleBack();
    }

    @Override
    public void onRandomBtnClick() {
        // Picks a whole number of steps from 0 up to angleMax - angleMin and multiplies it by the
        // step; with limits 0 and 24 and step "15", nextInt(25) gives 0 to 24, so the angle is 0
        // to 360.
        float angle = randomGenerator.nextInt(angleMax + 1
                - angleMin)
                * Integer.parseInt(angleInfo.step);
        makePhotoBean.setParams(angleInfo.cmd, angleInfo.key,
                String.valueOf(angle));
        runRenderer();
    }

    @Override
    public void onResetSecondBottomLayoutWithAnimationFinish() {
        // After the reset animation the bottom label shows the top-level menu name again.
        editView.getSecondBottomName().setText(menuBean.getName());
    }

    @Override
    public void onSeekValueChanged(float value, float maxValue) {
        // Opacity is rounded to a whole number before it is stored; for example 72.6 is sent as
        // "73".
        makePhotoBean.setParams(opacityInfo.cmd, opacityInfo.key,
                String.valueOf(Math.round(value)));
        // The effect name is always looked up for "en_US" here, not for the device location.
        editView.getNameAutoHideTextView().setTextForShow(
                selectedEffect.getName("en_US"));
        // The shown number is value / maxValue rounded to the nearest whole number.
        editView.getValueAutoHideTextView().setTextForShow(
                String.valueOf(Math.round(value / maxValue)));
        runRenderer();

    }

}
