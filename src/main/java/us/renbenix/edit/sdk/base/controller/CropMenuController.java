/*
 * Crop step of the editor. showEditView builds a crop view sized from the size helper, the
 * second-level menu lists aspect ratios, and the first item is clicked automatically to set the
 * starting ratio. The crop view is added to the centre layout once the menu's show animation ends.
 * On edit, the crop rectangle becomes a PGRect in the photo bean, and with no rectangle the edit
 * is dropped and the controller exits. The applied result replaces the held bitmap and the old one
 * is recycled, while the preference menu mode decides whether exiting finishes the activity or
 * only restores the layout.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditCropMenuBean;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.base.view.PGEditCropView;

public class CropMenuController extends BaseEditController {


    private PGEditCropView cropView;
    private View selectedView;
    private View.OnClickListener menuClickListener;
    private Bitmap previousBitmap;

    @Override
    protected View.OnClickListener getMenuClickListener() {
        // Built lazily and cached, so every item shares one listener and one selectedView.
        if (menuClickListener == null) {
            menuClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each menu item must implement IMenuItemView and carry its PGEditCropMenuBean
                    // as its tag.
                    IMenuItemView item = (IMenuItemView) v;
                    PGEditCropMenuBean clickedBean = (PGEditCropMenuBean) v.getTag();
                    if (clickedBean.getEffect() == EffectItem.cropFree) {
                        cropView.showCropFree();
                    } else if (clickedBean.getEffect() == EffectItem.crop11) {
                        cropView.showCrop11();
                    } else if (clickedBean.getEffect() == EffectItem.crop23) {
                        // Paired ratios toggle: clicking an item that is already selected and not
                        // flipped shows the other orientation with the flip icon and name, and any
                        // other click shows the base ratio. For the 2:3 item, the first click
                        // calls showCrop23, the second showCrop32 and the third showCrop23 again.
                        if (!clickedBean.isFlip() && v.isSelected()) {
                            clickedBean.setFlip(true);
                            cropView.showCrop32();
                            item.setIcon(clickedBean.getFlipIcon());
                            item.setNameText(clickedBean.getFlipName());
                        } else {
                            cropView.showCrop23();
                            clickedBean.setFlip(false);
                            item.setIcon(clickedBean.getIcon());
                            item.setNameText(clickedBean.getName());
                        }
                    } else if (clickedBean.getEffect() == EffectItem.crop34) {
                        // Same toggle, between showCrop34 and showCrop43.
                        if (!clickedBean.isFlip() && v.isSelected()) {
                            clickedBean.setFlip(true);
                            cropView.showCrop43();
                            item.setIcon(clickedBean.getFlipIcon());
                            item.setNameText(clickedBean.getFlipName());
                        } else {
                            cropView.showCrop34();
                            clickedBean.setFlip(false);
                            item.setIcon(clickedBean.getIcon());
                            item.setNameText(clickedBean.getName());
                        }
                    } else if (clickedBean.getEffect() == EffectItem.crop916) {
                        // Same toggle, between showCrop916 and showCrop169.
                        if (!clickedBean.isFlip() && v.isSelected()) {
                            clickedBean.setFlip(true);
                            cropView.showCrop169();
                            item.setIcon(clickedBean.getFlipIcon());
                            item.setNameText(clickedBean.getFlipName());
                        } else {
                            cropView.showCrop916();
                            clickedBean.setFlip(false);
                            item.setIcon(clickedBean.getIcon());
                            item.setNameText(clickedBean.getName());
                        }
                    } else if (clickedBean.getEffect() == EffectItem.crop618) {
                        // Same toggle, between showCrop618Vertical and showCrop618Horizontal.
                        if (!clickedBean.isFlip() && v.isSelected()) {
                            clickedBean.setFlip(true);
                            cropView.showCrop618Horizontal();
                            item.setIcon(clickedBean.getFlipIcon());
                            item.setNameText(clickedBean.getFlipName());
                        } else {
                            cropView.showCrop618Vertical();
                            clickedBean.setFlip(false);
                            item.setIcon(clickedBean.getIcon());
                            item.setNameText(clickedBean.getName());
                        }
                    }

                    // Selection moves only after the ratio is chosen, so the isSelected test above
                    // sees the previous state. The old item gets its base icon and name back, and
                    // its flip flag stays set, but its next click falls into the else branch and
                    // clears it.
                    if (v != selectedView) {
                        v.setSelected(true);
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                            IMenuItemView selectedItem = (IMenuItemView) selectedView;
                            PGEditCropMenuBean selectedBean = (PGEditCropMenuBean) selectedView.getTag();
                            selectedItem.setIcon(selectedBean.getIcon());
                            selectedItem.setNameText(selectedBean.getName());
                        }
                        selectedView = v;
                    }

                }
            };
        }
        return menuClickListener;
    }

    @Override
    protected void applyBitmap(final Bitmap photo, final SaveEffectCallback callback) {
        // The old bitmap is kept until the UI thread has handed the new one to the view, and is
        // recycled there.
        previousBitmap = photoHolder.first;
        photoHolder.first = photo;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Realign SurfaceView, and show new photo to it
                sizeHelper.layout(photoHolder.first.getWidth(), photoHolder.first.getHeight());
                // The size helper is laid out with the new bitmap's dimensions first, so the image
                // view gets the cropped photo's fitted size.
                editView.getCompareGLSurfaceView().setImageViewLayoutParam(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);
                // Recycled only after the view has been given the new photo.
                previousBitmap.recycle();
                previousBitmap = null;
                // 如果是advanced模式，返回首层菜单
                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }
                // Progress is hidden and the caller notified after any exit, still on the UI
                // thread.
                editView.hideProgress();
                callback.onDone();
            }
        });
    }

    @Override
    protected PGRendererMethod getRendererMethod() {
        // Cropping supplies no surface renderer method.
        return null;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        // Returns null when the crop view has no rectangle; hasSelection checks the same condition
        // before startEdit queues any work.
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Effect=Normal");
        RectF rectF = cropView.getCropRectF();
        if (rectF == null) {
            return null;
        }
        // The rectangle's edges are passed as getCropRectF gives them, in left, top, right, bottom
        // order.
        bean.setPGRect(new PGRect(rectF.left, rectF.top, rectF.right, rectF.bottom));
        return bean;
    }


    @Override
    public void refreshPreview() {
    }

    @Override
    public void showEditView() {
        // A new crop view is made on each show. It must exist before super.showEditView, whose
        // setupSecondMenu fires the first item's click on it.
        cropView = new PGEditCropView(context);
        cropView.setWidthHeight(sizeHelper.getScreenWidth(), sizeHelper.getContentHeight(), sizeHelper.getImageWidth(), sizeHelper.getImageHeight(), sizeHelper.getMetrics());
        super.showEditView();
    }

    @Override
    public void exitEdit() {
        // Marked done before either branch, including when the activity finishes.
        markDone();
        // Basic menu mode finishes the activity; otherwise the crop view is removed and the
        // first-level layout restored.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            editView.getCenterLayout().removeView(cropView);
            restoreTopLayout();
            hideSecondMenu();
        }
    }

    @Override
    protected void setupTempView() {
        // Added here, after the menu's show animation, rather than in showEditView.
        editView.getCenterLayout().addView(cropView);
    }

    @Override
    protected boolean hasSelection() {
        boolean hasSelection = true;
        // With no crop rectangle the controller exits, and startEdit then queues nothing.
        if (cropView.getCropRectF() == null) {
            hasSelection = false;
            exitEdit();
        }
        return hasSelection;
    }

    @Override
    protected void setupSecondMenu() {
        super.setupSecondMenu();
        // Clicks item 0 so that a ratio is applied and the item selected as soon as the menu is
        // built. Because the item is not yet selected, a paired ratio shows its base orientation.
        getMenuClickListener().onClick(editView.getSecondHorizontalLayout().getItemView(0));
    }

    @Override
    public void handleBack() {
        // Back is ignored while the view reports progress, so the controller does not exit
        // mid-edit.
        if (!editView.isInProgressing()) {
            exitEdit();
        }
    }

    @Override
    public void onEffectBackClick() {
        // The effect's back button takes the same guarded path as handleBack.
        handleBack();
    }

}
