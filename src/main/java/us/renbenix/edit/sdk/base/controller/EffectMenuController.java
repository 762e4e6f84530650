/*
 * Drives the filter-effect menu. A package or effect tap builds a MakePhotoBean from the effect
 * key, hands it to a BitmapRenderTask wrapped in an EffectStack, and queues a render. The result
 * comes back through mRenderCallback, is posted to mUpdateHandler and is shown in an ImageView
 * overlay stacked on the compare view. Opacity lives in two places: the "EffectOpacity" GPU
 * parameter on the current bean, which seek moves change, and the per-effect value in
 * EditMenuRegistry, which only onConfirmBtnClick writes. showEditView must run before an effect is
 * rendered, since it gives the task its source bitmap and callback and creates the overlay.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.List;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.make.BitmapCallback;
import us.renbenix.edit.sdk.base.make.BitmapRenderTask;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.support.EditHistory;
import us.renbenix.edit.sdk.base.support.EditMenuRegistry;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGFilterEffect;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.model.TextureConfig;
import us.renbenix.edit.sdk.core.utils.SystemUtils;

/**
 * The controller is also the seek bar's listener, registered in the constructor, so confirm,
 * cancel and value changes from the opacity bar arrive in the methods below.
 */
public class EffectMenuController extends BaseEditController implements IPGEditSeekBarViewListener {

    /**
     * Opacity runs 0 to 100 on the seek bar. Dividing by OPACITY_SCALE gives the 0 to 1 alpha used
     * for the overlay; for example, 75 becomes 0.75f.
     */
    private static final int MIN_OPACITY = 0;
    private static final int MAX_OPACITY = 100;
    private static final int OPACITY_SCALE = 100;
    private static final float DEFAULT_SCALE = 1.0f;
    private static final int MSG_UPDATE_IMAGE = 1;
    /**
     * Opacity of the selected effect at the moment the seek bar opened. Cancel restores both the
     * overlay alpha and the bean parameter to this value.
     */
    private int mCurrentOpacity;
    private View mSelectedView;
    /**
     * Package mask views. mCurrentMask belongs to the package opened last, and mPreviousMask to
     * the package whose effect was tapped before.
     */
    private EffectTypeMaskView mCurrentMask;
    private EffectTypeMaskView mPreviousMask;
    private PGEftPkgDispInfo mSelectedPackage;
    private View.OnClickListener mValueSeekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the bar at the effect's stored opacity, or MAX_OPACITY when none is stored,
            // and keeps that value for cancel. mSelectedEffect must already be set by an effect
            // tap.
            mCurrentOpacity = EditMenuRegistry.getInstance().getInt(mSelectedEffect.eft_key,
                    MAX_OPACITY);
            mEditSeekBarView.showValueSeekLayout(mCompareImageView, MIN_OPACITY, MAX_OPACITY, MIN_OPACITY, DEFAULT_SCALE, mCurrentOpacity);
        }
    };
    private EffectActionListener mActionListener;
    private ImageView mCompareImageView;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so bitmaps
     * produced by the render task are applied to the ImageView on that thread.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_UPDATE_IMAGE) {
                if (mActionListener != null) {
                    mActionListener.onRenderFinish();
                }
                Bitmap bm = (Bitmap) msg.obj;
                // Clearing msg.obj stops the pooled Message from keeping the bitmap reachable
                // after it is handled.
                msg.obj = null;
                if (mCompareImageView != null) {
                    // The old drawable is taken before the swap so its bitmap can be recycled once
                    // the view no longer shows it. Each render therefore frees the overlay bitmap
                    // it replaces, starting with the initial copy.
                    Drawable drawable = mCompareImageView.getDrawable();
                    mCompareImageView.setImageBitmap(bm);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap oldBm = ((BitmapDrawable) drawable).getBitmap();
                        if (oldBm != null) {
                            oldBm.recycle();
                        }
                    }
                    // Overlay alpha follows the effect's stored opacity, not an unsaved seek
                    // value; for example, a stored 40 gives 0.4f.
                    mEditSeekBarView.setAlphaForImageView(mCompareImageView,
                            EditMenuRegistry.getInstance().getInt(mSelectedEffect.eft_key, MAX_OPACITY) / (float) OPACITY_SCALE);
                }
            }
        }
    };
    /**
     * Alpha the overlay jumps back to when a press on it ends.
     */
    private float mCompareAlpha = 1.0f;
    /**
     * True while a package's effects fill the third row. handleBack uses it to decide between
     * closing that row and exiting the edit.
     */
    private boolean mSecondMenuOpen;
    private PGEftDispInfo mSelectedEffect;
    private MakePhotoBean mMakePhotoBean;
    private Bitmap mPreviousBitmap;
    private View.OnClickListener mPackageClickListener;
    private View.OnClickListener mEffectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionListener != null) {
                mActionListener.onRenderStart();
            }
            // Each tap starts a fresh bean rather than adding to the last one, so only the latest
            // effect is rendered.
            mSelectedEffect = (PGEftDispInfo) v.getTag();
            mMakePhotoBean = new MakePhotoBean();
            PGFilterEffect effect = new PGFilterEffect();
            effect.setEffectKey(mSelectedEffect.eft_key);
            EffectDescriptor desc = effect.buildMakeEft();
            mMakePhotoBean.setGpuCmd(desc.gpuCmd);
            TextureConfig config = desc.texture;
            // The bean keeps only the first texture item's index, together with the config's path.
            if (config != null && config.items != null && config.items.get(0) != null) {
                mMakePhotoBean.setTextureIndex(config.items.get(0).index);
                mMakePhotoBean.setTexturePath(config.getPath());
            }
            // The tap renders at the effect's stored opacity, or 100 if none has been saved, so a
            // previously confirmed strength is reused.
            int currentOpacity = EditMenuRegistry.getInstance().getInt(mSelectedEffect.eft_key, MAX_OPACITY);
            mProcessor.setPhotoBean(mMakePhotoBean);
            mMakePhotoBean.setGpuParams("EffectOpacity", String.valueOf(currentOpacity));
            runRenderer();
            editView.getThirdHorizontalLayout().smoothScrollItemToCenter(
                    editView.getThirdHorizontalLayout().getLinearContainer().indexOfChild(v));
            mSelectedView = v;
            // The opened package's mask is shown. The earlier selection's mask is hidden unless it
            // is the same package, so the mark moves when an effect from another package is
            // chosen.
            if (mCurrentMask != null) {
                mCurrentMask.showEffectTypeMask(true);
            }
            if (mPreviousMask != null && mPreviousMask != mCurrentMask) {
                mPreviousMask.showEffectTypeMask(false);
            }
            mPreviousMask = mCurrentMask;
        }
    };
    /**
     * The render task calls this callback, and the bitmap goes through mUpdateHandler instead of
     * touching views here.
     */
    private BitmapCallback mRenderCallback = new BitmapCallback() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            mUpdateHandler.obtainMessage(MSG_UPDATE_IMAGE, bitmap).sendToTarget();
        }

        @Override
        public void onFail() {

        }
    };
    /**
     * The constructor links mRenderer to mProcessor. runRenderer queues mRenderer, while
     * mProcessor carries the source bitmap, callback and current bean.
     */
    private EffectStack mRenderer = new EffectStack();
    private BitmapRenderTask mProcessor = new BitmapRenderTask();
    private final IPGEditSeekBarView mEditSeekBarView;

    /**
     * Builds and wires the opacity seek bar once per controller.
     */
    public EffectMenuController(Activity activity, IPGEditView view) {
        mRenderer.setTask(mProcessor);
        EditMenuRegistry.getInstance().initValues();
        mEditSeekBarView = view.createEditSeekBarView();
        mEditSeekBarView.initView(activity);
        mEditSeekBarView.setListener(this);
    }

    private void hideSeekBar() {
        mEditSeekBarView.hideWithAnimation();
    }

    private void showEffectBack() {
        editView.showEffectBackWithAnimation();
    }

    private void hideEffectBack() {
        editView.hideEffectBackWithAnimation();
    }


    @Override
    public void onResetSecondBottomLayoutWithAnimationFinish() {
        editView.getSecondBottomName().setText(menuBean.getName());
    }

    @Override
    public void onChangeSecondBottomLayoutWithAnimationFinish() {
        // Package names are looked up by a locale key with hyphens turned into underscores; for
        // example, "en-US" is looked up as "en_US".
        String locationInfo = SystemUtils.getLocationInfo();
        editView.getSecondBottomName().setText(mSelectedPackage.getName(locationInfo.replace("-", "_")));
    }

    @Override
    public void onConfirmBtnClick() {
        hideSeekBar();
        // Persists the bean's current opacity. Seek moves and taps always store it as a
        // whole-number string, so parseInt succeeds; for example, a seek at 62.6 was stored as
        // "63".
        EditMenuRegistry.getInstance().putInt(mSelectedEffect.eft_key, Integer.parseInt((String) mMakePhotoBean.getGpuParamsMap().get("EffectOpacity")));
    }

    @Override
    public void onCancelBtnClick() {
        // Rolls the overlay alpha and the bean parameter back to the value captured when the bar
        // opened. The registry is left as it was.
        mEditSeekBarView.setAlphaForImageView(mCompareImageView, mCurrentOpacity / (float) OPACITY_SCALE);
        hideSeekBar();
        mMakePhotoBean.setGpuParams("EffectOpacity", String.valueOf(mCurrentOpacity));
    }

    @Override
    public void onSeekValueChanged(float value, float scale) {
        // Live preview: only the bean parameter and the overlay alpha change here, and no render
        // is queued. For example, 37.4 stores "37" and sets alpha 0.374f.
        mMakePhotoBean.setGpuParams("EffectOpacity", String.valueOf(Math.round(value)));
        String locationInfo = SystemUtils.getLocationInfo();
        editView.getNameAutoHideTextView().setTextForShow(mSelectedEffect.getName(locationInfo.replace("-", "_")));
        // The shown number is value divided by scale. With the bar opened at DEFAULT_SCALE 1.0,
        // that is the rounded value.
        editView.getValueAutoHideTextView().setTextForShow(String.valueOf(Math.round(value / (float) scale)));
        mEditSeekBarView.setAlphaForImageView(mCompareImageView, value / (float) OPACITY_SCALE);
    }

    @Override
    public void onEffectBackClick() {
        // The back view is disabled before handling, so a second tap cannot start another back
        // step.
        editView.getEffectBackView().setClickable(false);
        handleBack();
    }

    /**
     * Detaches the overlay and recycles whatever bitmap it showed last, either the initial copy or
     * the latest render.
     */
    private void removeCompareImageView() {
        editView.getCompareGLSurfaceView().removeView(mCompareImageView);
        if (mCompareImageView != null) {
            Drawable drawable = mCompareImageView.getDrawable();
            mCompareImageView.setImageBitmap(null);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap0 = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap0 != null) {
                    bitmap0.recycle();
                }
            }
        }

    }

    private void changeSecondBottomLayout() {
        editView.changeSecondBottomLayoutWithAnimation();
    }

    private void resetSecondBottomLayout() {
        editView.resetSecondBottomLayoutWithAnimation();
    }

    private void backSecondMenu() {
        mSecondMenuOpen = false;
        editView.backSecondMenuWithAnimation();
    }

    /**
     * The listener is created on first call and cached, so every package item shares it. A package
     * tap shows the back button, swaps the bottom title to the package name, fills the third row
     * with that package's effects and records its mask for the effect listener.
     */
    @Override
    protected View.OnClickListener getMenuClickListener() {
        if (mPackageClickListener == null) {
            mPackageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPackage = (PGEftPkgDispInfo) v.getTag();
                    showEffectBack();
                    changeSecondBottomLayout();
                    List<PGEftDispInfo> effects = PGEditCoreAPI.loadEffects(mSelectedPackage.eft_pkg_key);
                    editView.addThirdEffectChildViews(effects, 0, mEffectClickListener, mValueSeekClickListener, "pg_sdk_edit_effect_scroll", v, mSelectedView);
                    mSecondMenuOpen = true;
                    mCurrentMask = editView.getEffectTypeMask(v);
                }
            };
        }
        return mPackageClickListener;
    }

    @Override
    protected void applyBitmap(Bitmap bitmap, final SaveEffectCallback callback) {
        // photoHolder.first switches to the result at once. The old bitmap is recycled only on the
        // UI thread after the compare view has been pointed at the new one, so the view is never
        // left drawing a freed bitmap.
        mPreviousBitmap = photoHolder.first;
        photoHolder.first = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);
                mPreviousBitmap.recycle();
                mPreviousBitmap = null;
                // In advanced mode a save also leaves the menu; in other modes the user stays in
                // it.
                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }
                editView.hideProgress();
                callback.onDone();
            }
        });
    }

    @Override
    public void startEdit(EditHistory history, SaveEffectCallback callback) {
        // While the view reports work in progress, the seek bar is confirmed first, so its opacity
        // is stored in the registry before the base edit runs.
        if (editView.isInProgressing()) {
            mEditSeekBarView.confirm();
        }
        super.startEdit(history, callback);
    }

    public void setActionListener(EffectActionListener listener) {
        mActionListener = listener;
    }

    @Override
    protected PGRendererMethod getRendererMethod() {
        return mRenderer;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        return mMakePhotoBean;
    }

    @Override
    public void exitEdit() {
        markDone();
        // Basic mode returns result 1 to the caller and closes the activity. Other modes close the
        // menu and release the overlay and the task's source bitmap.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.setResult(1);
            activity.finish();
        } else {
            editView.quitMenu();
            removeCompareImageView();
            mProcessor.setBitmap((Bitmap) null);
        }
    }

    @Override
    public void refreshPreview() {
        // Sizes the GL surface to fit photoHolder.second and renders that bitmap there, with no
        // save callback.
        int[] size = sizeHelper.computeFitSize(photoHolder.second.getWidth(), photoHolder.second.getHeight());
        editView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(size[0], size[1]);
        renderBitmap(photoHolder.second, null, size[0], size[1]);
    }

    @Override
    public void showEditView() {
        super.showEditView();
        // The render task gets its photo and callback here; effect renders depend on this having
        // run.
        mProcessor.setBitmap(photoHolder.first);
        mProcessor.setListener(mRenderCallback);
        // A new overlay is made each time the view is shown. It is sized like the compare view's
        // own ImageView and appended, so it sits on top.
        mCompareImageView = new ImageView(context);
        // A copy, so recycling the overlay's bitmap later never frees photoHolder.first.
        mCompareImageView.setImageBitmap(photoHolder.first.copy(Bitmap.Config.ARGB_8888, true));
        mCompareImageView.setLayoutParams(editView.getCompareGLSurfaceView().getImageView().getLayoutParams());
        editView.getCompareGLSurfaceView().addView(mCompareImageView);
        // Hide the effect overlay while pressed so the original photo shows through
        mCompareImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A zero-length animation with fillAfter keeps alpha 0 after it ends,
                        // hiding the overlay without changing the view's alpha property.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 0.0F);
                        alphaAnimation.setDuration(0);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setFillBefore(false);
                        mCompareImageView.startAnimation(alphaAnimation);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // On release the overlay returns instantly to mCompareAlpha.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, mCompareAlpha);
                        alphaAnimation.setDuration(0);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setFillBefore(false);
                        mCompareImageView.startAnimation(alphaAnimation);
                        break;
                    }
                }
                // Returning true consumes the gesture, so ACTION_UP is delivered to this listener
                // after ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    protected boolean hasSelection() {
        // With no effect tapped there is nothing to save. Basic mode finishes with result 2, other
        // modes exit the menu, and false is returned either way.
        if (mMakePhotoBean == null) {
            if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
                markDone();
                activity.setResult(2);
                activity.finish();
            } else {
                exitEdit();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void setupSecondMenu() {
        editView.getSecondHorizontalLayout().setVisibility(View.VISIBLE);
        List<PGEftPkgDispInfo> packages = PGEditCoreAPI.loadFilterPkgs();
        // With a single package its effects go straight into the second row. Otherwise the row
        // holds one item per package, and a tap opens that package's effects.
        if (packages.size() == 1) {
            List<PGEftDispInfo> effects = PGEditCoreAPI.loadEffects(packages.get(0).eft_pkg_key);
            editView.addSecondEffectChildViews(effects, 0, mEffectClickListener, mValueSeekClickListener, "pg_sdk_edit_effect_scroll", mSelectedView);
        } else {
            editView.getSecondHorizontalLayout().setAdapter(null);
            for (PGEftPkgDispInfo pkg : packages) {
                IMenuItemView child = editView.createEditEffectMenuItemView();
                child.setIconForImageUrl(pkg.getIconFileUrl(context));
                String locationInfo = SystemUtils.getLocationInfo();
                child.setNameText(pkg.getName(locationInfo.replace("-", "_")));
                child.enableDivider(true);
                child.setTag(pkg);
                ((View) child).setOnClickListener(getMenuClickListener());
                editView.getSecondHorizontalLayout().getLinearContainer().addView((View) child);
            }
        }
    }

    @Override
    public void handleBack() {
        // Back works in three levels: an open seek bar is cancelled, restoring its opacity; an
        // open package row is closed along with its back button and title; otherwise the edit is
        // exited.
        if (editView.isInProgressing()) {
            mEditSeekBarView.cancel();
        } else if (mSecondMenuOpen) {
            if (!editView.isInProgressing()) {
                backSecondMenu();
                hideEffectBack();
                resetSecondBottomLayout();
            }
        } else {
            if (!editView.isInProgressing()) {
                exitEdit();
            }
        }
    }

    public void showEffectMenu() {
        setupSecondMenu();
    }

    @Override
    protected void runRenderer() {
        // Queues the EffectStack on the shared render queue instead of rendering in place.
        renderQueue.renderWithSdk(getRendererMethod());
    }

    /**
     * onRenderStart fires on each effect tap, and onRenderFinish fires when a rendered bitmap
     * reaches the handler.
     */
    public interface EffectActionListener {
        void onRenderStart();

        void onRenderFinish();
    }
}
