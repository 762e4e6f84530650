/*
 * Drives the frame menu. A frame tap from either click listener builds a MakePhotoBean from the
 * frame's effect key, gives it to the render task wrapped in an EffectStack, and queues a render.
 * setupTempView loads the task with photoHolder.first and the image size. showEditView renders
 * that photo and, once it reports saved, shows the GL surface at that size. Saving moves the
 * result into photoHolder.first, the helper view and the task. Exiting restores the compare view
 * and renders photoHolder.second at a fit size.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGFilterEffect;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.model.TextureConfig;
import us.renbenix.edit.sdk.core.utils.SystemUtils;

/**
 * Frame menu controller: frames are applied without an opacity step and rendered through
 * EditState. The untouched photo sits in mImageView, the lowest child of the compare view.
 */
public class FrameMenuController extends BaseEditController {

    private PGEftDispInfo mSelectedEffect;
    private MakePhotoBean mMakePhotoBean;
    private Bitmap mPreviousBitmap;
    private View.OnClickListener mPackageClickListener;
    private View.OnClickListener mEffectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editView.getCompareGLSurfaceView().getImageView().getVisibility() == View.VISIBLE) {
                editView.getCompareGLSurfaceView().hideCompareView();
            }
            // Each tap replaces the bean, so only the latest frame is rendered.
            mSelectedEffect = (PGEftDispInfo) v.getTag();
            PGFilterEffect effect = new PGFilterEffect();
            effect.setEffectKey(mSelectedEffect.eft_key);
            EffectDescriptor desc = effect.buildMakeEft();
            mMakePhotoBean = new MakePhotoBean();
            mMakePhotoBean.setGpuCmd(desc.gpuCmd);
            TextureConfig config = desc.texture;
            // Only the first texture item is used; its index and the config's path go to the bean.
            if (config != null && config.items.get(0) != null) {
                mMakePhotoBean.setTextureIndex(config.items.get(0).index);
                mMakePhotoBean.setTexturePath(config.getPath());
            }
            mProcessor.setPhotoBean(mMakePhotoBean);
            runRenderer();
            editView.getSecondHorizontalLayout().smoothScrollItemToCenter(
                    editView.getSecondHorizontalLayout().getLinearContainer().indexOfChild(v));
        }
    };
    private ImageView mImageView;
    /**
     * Item of the frame last tapped through the menu listener. Its scroll view is hidden when
     * another item is tapped.
     */
    private IMenuItemView mSelectedItemView;
    /**
     * The constructor links mRenderer to mProcessor. getRendererMethod hands mRenderer to the base
     * class, while mProcessor holds the source bitmap, size and bean.
     */
    private EffectStack mRenderer = new EffectStack();
    private EditState mProcessor = new EditState();

    public FrameMenuController() {
        mRenderer.setTask(mProcessor);
    }

    /**
     * The listener is created on first call and cached. Besides building and rendering the tapped
     * frame, it collapses the previous item's scroll view and remembers the new item. The view's
     * tag must be a PGEftDispInfo and the view itself an IMenuItemView.
     */
    @Override
    protected View.OnClickListener getMenuClickListener() {
        if (mPackageClickListener == null) {
            mPackageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editView.getCompareGLSurfaceView().getImageView().getVisibility() == View.VISIBLE) {
                        editView.getCompareGLSurfaceView().hideCompareView();
                    }
                    mSelectedEffect = (PGEftDispInfo) v.getTag();
                    PGFilterEffect effect = new PGFilterEffect();
                    effect.setEffectKey(mSelectedEffect.eft_key);
                    EffectDescriptor desc = effect.buildMakeEft();

                    mMakePhotoBean = new MakePhotoBean();
                    mMakePhotoBean.setGpuCmd(desc.gpuCmd);
                    TextureConfig config = desc.texture;
                    if (config != null && config.items.get(0) != null) {
                        mMakePhotoBean.setTextureIndex(config.items.get(0).index);
                        mMakePhotoBean.setTexturePath(config.getPath());
                    }
                    mProcessor.setPhotoBean(mMakePhotoBean);
                    runRenderer();
                    if(mSelectedItemView != null){
                        mSelectedItemView.hideScrollView();
                    }
                    mSelectedItemView = (IMenuItemView) v;
                }
            };
        }
        return mPackageClickListener;
    }

    @Override
    protected void applyBitmap(Bitmap bitmap, final SaveEffectCallback callback) {
        // The old photo is recycled only after the compare view, mImageView and the render task
        // have all moved to the new bitmap, so none of them keeps pointing at freed memory.
        mPreviousBitmap = photoHolder.first;
        photoHolder.first = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);
                mImageView.setImageBitmap(photoHolder.first);
                mProcessor.setBitmap(photoHolder.first);
                mPreviousBitmap.recycle();
                mPreviousBitmap = null;
                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }
                editView.hideProgress();
                callback.onDone();
            }
        });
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
        // Basic mode just finishes the activity and sets no result.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            restoreTopLayout();
            hideSecondMenu();
            // mImageView shows photoHolder.first itself, so it is only cleared here, never
            // recycled.
            editView.getCompareGLSurfaceView().removeView(mImageView);
            mImageView.setImageBitmap(null);
            editView.getCompareGLSurfaceView().showCompareView();
            // Posted to the image view's queue so it runs after the view changes above. It
            // restores the touch listener, hides the GL surface and renders photoHolder.second at
            // a fit size.
            editView.getCompareGLSurfaceView().getImageView().post(new Runnable() {
                @Override
                public void run() {
                    editView.getCompareGLSurfaceView().setGlSurfaceViewDownShowTouchListener();
                    editView.getCompareGLSurfaceView().hidePGGLSurfaceView();
                    int[] size = sizeHelper.computeFitSize(photoHolder.second.getWidth(), photoHolder.second.getHeight());
                    editView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(size[0], size[1]);
                    renderBitmap(photoHolder.second, null, size[0], size[1]);
                }
            });
            mProcessor.setBitmap((Bitmap) null);
        }
    }

    @Override
    public void refreshPreview() {
        // With a frame chosen, the frame render is repeated. Before any choice, the unedited
        // photoHolder.first is drawn at image size.
        if (mMakePhotoBean != null) {
            runRenderer();
        } else {
            renderBitmap(photoHolder.first, null, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
        }
    }

    @Override
    public void showEditView() {
        super.showEditView();
        // The GL surface is sized and shown only after the render reports saved, and that work
        // runs on the UI thread. On failure nothing is changed.
        renderBitmap(photoHolder.first, new SaveCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSaved() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());

                        editView.getCompareGLSurfaceView().showPGGLSurfaceView();
                        editView.getCompareGLSurfaceView().setGlSurfaceViewDownHideTouchListener();
                    }
                });
            }
        }, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
    }

    @Override
    protected void setupTempView() {
        // The render task gets the photo and image size here, before any frame is tapped.
        mProcessor.setBitmap(photoHolder.first);
        mProcessor.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
        editView.getCompareGLSurfaceView().setGlSurfaceViewDownHideTouchListener();

        mImageView = new ImageView(context);
        mImageView.setLayoutParams(editView.getCompareGLSurfaceView().getImageView().getLayoutParams());
        mImageView.setImageBitmap(photoHolder.first);
        editView.getCompareGLSurfaceView().addView(mImageView, 0);
    }

    @Override
    protected boolean hasSelection() {
        // With no frame chosen, the menu is exited and false is returned. Unlike the effect menu,
        // basic mode here finishes without a result code.
        if (mMakePhotoBean != null) {
            return true;
        } else {
            exitEdit();
            return false;
        }
    }

    @Override
    protected void setupSecondMenu() {
        editView.getSecondHorizontalLayout().setVisibility(View.VISIBLE);

        List<PGEftPkgDispInfo> packages = PGEditCoreAPI.loadFramePkgs();
        // A single frame package puts its frames straight into the second row, passing that
        // package's colour along.
        if(packages.size() == 1){
            List<PGEftDispInfo> effects = PGEditCoreAPI.loadEffects(packages.get(0).eft_pkg_key);
            editView.addSecondFrameChildViews(effects, 0, mEffectClickListener, "pg_sdk_edit_effect_check", packages.get(0).getColor());
        }else{
            for (PGEftPkgDispInfo pkg : packages) {
                IMenuItemView child = editView.createEditEffectMenuItemView();
                child.setIconForImageUrl(pkg.getIconFileUrl(context));
                String locationInfo = SystemUtils.getLocationInfo();
                child.setNameText(pkg.getName(locationInfo.replace("-", "_")));
                child.enableDivider(true);
                child.setTag(pkg);
            }
        }
    }

    @Override
    public void handleBack() {
        // Back only exits, and only when no work is in progress; this menu has no inner level to
        // close.
        if (!editView.isInProgressing()) {
            exitEdit();
        }
    }

    @Override
    public void onEffectBackClick() {
        //do nothing
    }
}
