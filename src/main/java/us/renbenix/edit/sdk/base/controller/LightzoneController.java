/*
 * Drives brightness-style adjustments. A menu click selects one adjustment, shows the seek bar and
 * builds a pending parameter set and a '|'-joined GPU command from the six confirmed slots. Seek
 * changes update that pending bean and re-render through the EffectStack bound to the EditState
 * history. Confirm writes the value into the slot at the menu item's index, or clears the slot
 * when the value is back at its default. Cancel restores the value saved at click time.
 * getMakePhotoBean joins every confirmed slot for the final result, and applyBitmap swaps that
 * result into photoHolder.first.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditLightzoneMenuBean;
import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.make.BitmapCallback;
import us.renbenix.edit.sdk.base.make.BitmapRenderTask;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;

/**
 * 基础亮度相关编辑入口类
 */
public class LightzoneController extends BaseEditController implements IPGEditSeekBarViewListener {

    // 用于在菜单项中显示修改值
    private IMenuItemView currentMenuItemView;

    // 页面菜单选项
    private PGEditLightzoneMenuBean currentMenuBean;

    // 已经选择的特效配置信息
    private MakePhotoBean[] confirmedBeans = new MakePhotoBean[6];

    /**
     * Created from editView in the constructor with this controller as its listener, so confirm,
     * cancel and value changes arrive here.
     */
    private IPGEditSeekBarView seekBarView;

    /**
     * Built lazily on the first request and then reused for every menu item, which each carry
     * their own PGEditLightzoneMenuBean in the view tag.
     */
    private View.OnClickListener clickListener;

    // 待确认请求的参数集合
    private MakePhotoBean pendingBean;

    /**
     * Value of the selected menu item at click time; onCancelBtnClick restores it.
     */
    private float originalValue;

    // 调整enhance和skin时使用的gpu命令
    private String normalGpuCmd;
    /**
     * enhanceGpuCmd includes the current adjustment's command, while normalGpuCmd leaves it out;
     * enhance and skin switch between them depending on whether the value equals the default.
     */
    private String enhanceGpuCmd;

    /**
     * Holds the bitmap, size and photo bean that renderer draws from, so changing its bitmap or
     * bean changes what runRenderer shows.
     */
    private EditState history = new EditState();
    /**
     * Previous photoHolder.first, kept only until applyBitmap has switched the views on the UI
     * thread and recycled it.
     */
    private Bitmap originalBitmap;
    /**
     * Added to the compare view at index 0 in setupTempView to show the current photo, and removed
     * again in exitEdit.
     */
    private ImageView snapshotView;

    // 渲染器
    private EffectStack renderer = new EffectStack();

    public LightzoneController(Activity activity, IPGEditView editView) {
        // Binding the renderer to history means every later setBitmap or setPhotoBean on history
        // changes what runRenderer renders.
        this.renderer.setTask(history);

        pendingBean = new MakePhotoBean();

        // history and the controller share this bean object; the click listener may replace
        // pendingBean later and must then hand the new bean to history as well.
        history.setPhotoBean(pendingBean);

        seekBarView = editView.createEditSeekBarView();
        seekBarView.initView(activity);
        seekBarView.setListener(this);
    }

    /**
     * 显示修改值
     *
     * @param value 修改值
     */
    private void showValue(float value) {

        // Exact float comparison: only a value equal to the default clears the label. Otherwise
        // the label shows value divided by step, rounded, e.g. 0.3 with step 0.01 shows "30".
        if (currentMenuBean.getDef() == value) {
            currentMenuItemView.setValue("");
        } else {
            currentMenuItemView.setValue("" + Math.round(value / currentMenuBean.getStep()));
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideSeekBar() {
        seekBarView.hideWithAnimation();
    }

    /**
     * 获取菜单点击事件
     *
     * @return 菜单点击事件
     */
    @Override
    protected View.OnClickListener getMenuClickListener() {

        if (null == clickListener) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 隐藏compare按钮
                    if (editView.getCompareGLSurfaceView().getImageView().getVisibility() == View.VISIBLE) {
                        editView.getCompareGLSurfaceView().hideCompareView();
                    }

                    // 记录当前菜单项
                    currentMenuItemView = (IMenuItemView) view;

                    // 记录当前对象
                    currentMenuBean = (PGEditLightzoneMenuBean) view.getTag();

                    // Saved before any seek change so that cancel can return to it.
                    originalValue = currentMenuBean.getValue();

                    // 清空带确认参数集合
                    pendingBean.getParamsMap().clear();

                    // Preview starts from the unedited photo. If lower slots are confirmed, the
                    // render below later replaces this with a pre-rendered bitmap.
                    history.setBitmap(photoHolder.first);

                    // 显示进度条
                    int min = Math.round(currentMenuBean.getMin());
                    int max = Math.round(currentMenuBean.getMax());
                    int def = Math.round(currentMenuBean.getDef());
                    float step = currentMenuBean.getStep();
                    float value = currentMenuBean.getValue();

                    // min, max and def reach the seek bar as rounded ints, while step and the
                    // current value stay floats.
                    seekBarView.showValueSeekLayout(null, min, max, def, step, value);

                    // 更新确认态和待确认态PhotoBean

                    MakePhotoBean lowerPhotoBean = new MakePhotoBean();
                    MakePhotoBean upperPhotoBean = new MakePhotoBean();

                    StringBuilder lowersb = new StringBuilder();
                    StringBuilder uppersb = new StringBuilder();

                    StringBuilder sb = new StringBuilder();
                    StringBuilder defsb = new StringBuilder();
                    StringBuffer upperContrast = new StringBuffer();

                    // sb collects every confirmed command, plus the current item's command at its
                    // own index if that slot is unconfirmed. defsb collects confirmed commands
                    // only. lowersb takes confirmed slots below the index, and uppersb takes the
                    // rest plus the unconfirmed current command. Example: slots 0 and 3 confirmed,
                    // current index 2 unconfirmed gives sb c0|cur|c3, defsb c0|c3, lowersb c0,
                    // uppersb cur|c3, upperContrast c3.
                    for (int i = 0; i < confirmedBeans.length; i++) {
                        if (confirmedBeans[i] != null) {
                            sb.append(confirmedBeans[i].getGpuCmd()).append("|");
                            defsb.append(confirmedBeans[i].getGpuCmd()).append("|");

                            for (ParamsBean bean : confirmedBeans[i].getParamsMap().values()) {
                                pendingBean.setParams(bean.getEffectKey(), bean.getKey(), bean.getValue());
                            }

                            if (i < currentMenuBean.getIndex()) {
                                lowersb.append(confirmedBeans[i].getGpuCmd()).append("|");

                                for (ParamsBean bean : confirmedBeans[i].getParamsMap().values()) {
                                    lowerPhotoBean.setParams(bean.getEffectKey(), bean.getKey(), bean.getValue());
                                }

                            } else {
                                uppersb.append(confirmedBeans[i].getGpuCmd()).append("|");
                                upperContrast.append(confirmedBeans[i].getGpuCmd()).append("|");

                                for (ParamsBean bean : confirmedBeans[i].getParamsMap().values()) {

                                    upperPhotoBean.setParams(bean.getEffectKey(), bean.getKey(), bean.getValue());
                                }
                            }
                        } else {
                            if (i == currentMenuBean.getIndex()) {
                                sb.append(currentMenuBean.getGpuCmd()).append("|");
                                uppersb.append(currentMenuBean.getGpuCmd()).append("|");
                            }
                        }
                    }

                    // Drops the trailing '|'. Unlike defsb, sb is trimmed without a length check,
                    // because the current slot always adds either its confirmed command or its own
                    // when the index is within the six slots.
                    sb.delete(sb.length() - 1, sb.length());
                    if (defsb.length() != 0) {
                        defsb.delete(defsb.length() - 1, defsb.length());
                    }

                    // For enhance and skin, the command with the effect and the command without it
                    // are both prepared here. onSeekValueChanged then picks one, so at the default
                    // value the effect leaves the chain entirely.
                    if (currentMenuBean.getEffect() == EffectItem.enhance || currentMenuBean.getEffect() == EffectItem.skin) {
                        enhanceGpuCmd = sb.toString();

                        if (defsb.length() == 0) {
                            normalGpuCmd = "Effect=Normal";
                        } else {
                            normalGpuCmd = defsb.toString();
                        }
                    }

                    // Until the lower-slot render below finishes, the preview applies the full
                    // chain to the unedited photo.
                    pendingBean.setGpuCmd(sb.toString());

                    // A separate render runs only when some slot below the current index is
                    // confirmed; otherwise the full chain stays in use.
                    if (lowersb.length() != 0) {
                        lowersb.delete(lowersb.length() - 1, lowersb.length());
                        lowerPhotoBean.setGpuCmd(lowersb.toString());

                        // One-off stack and task that render the lower slots once onto the
                        // unedited photo, independent of the live renderer.
                        EffectStack r = new EffectStack();
                        BitmapRenderTask t = new BitmapRenderTask();

                        r.setTask(t);
                        t.setBitmap(photoHolder.first);
                        t.setPhotoBean(lowerPhotoBean);
                        t.setListener(new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {

                                // The callback trims its builders here, after the render, because
                                // they are captured from the click handler.
                                uppersb.delete(uppersb.length() - 1, uppersb.length());

                                if (upperContrast.length() != 0) {
                                    upperContrast.delete(upperContrast.length() - 1, upperContrast.length());
                                }

                                if (currentMenuBean.getEffect() == EffectItem.enhance || currentMenuBean.getEffect() == EffectItem.skin) {
                                    // The lower commands are already baked into the bitmap, so
                                    // both enhance variants are rebuilt from the upper commands
                                    // only.
                                    enhanceGpuCmd = uppersb.toString();

                                    if (upperContrast.length() == 0) {
                                        normalGpuCmd = "Effect=Normal";
                                    } else {
                                        normalGpuCmd = upperContrast.toString();
                                    }
                                }

                                upperPhotoBean.setGpuCmd(uppersb.toString());
                                // Later seek changes now apply only the current and higher slots
                                // on top of the pre-rendered lower result held by history.
                                pendingBean = upperPhotoBean;
                                history.setPhotoBean(pendingBean);
                                history.setBitmap(bitmap);
                            }

                            @Override
                            public void onFail() {
                                /* 不处理 */
                            }
                        });

                        // The callback above runs once this queued render has produced the
                        // lower-slot bitmap.
                        renderQueue.renderWithSdk(r);
                    }
                }
            };
        }

        return clickListener;
    }

    @Override
    public void onConfirmBtnClick() {
        hideSeekBar();
        int index = currentMenuBean.getIndex();

        // A value back at its default empties the slot, so its command disappears from every chain
        // built later.
        if (currentMenuBean.getDef() == currentMenuBean.getValue()) {
            confirmedBeans[index] = null;
        } else {
            // On first confirm the slot takes the menu item's command; on later confirms only its
            // parameters are overwritten with the current value.
            if (confirmedBeans[index] == null) {
                confirmedBeans[index] = new MakePhotoBean();
                confirmedBeans[index].setGpuCmd(currentMenuBean.getGpuCmd());
            }
            currentMenuBean.setParams(confirmedBeans[index], currentMenuBean.getValue());
        }

        showValue(currentMenuBean.getValue());
    }

    @Override
    public void onEffectBackClick() {
        /* 不处理 */
    }

    @Override
    public void onSeekValueChanged(float value, float estep) {
        // Stored on the menu bean, so confirm and showValue read the latest value.
        currentMenuBean.setValue(value);

        // Value shown divided by the seek step and rounded, in the same scale as showValue.
        editView.getValueAutoHideTextView().setTextForShow("" + Math.round(value / estep));
        editView.getNameAutoHideTextView().setTextForShow(currentMenuBean.getName());

        // Enhance and skin switch the whole command between the two prepared chains; other
        // adjustments only change their parameters.
        if (currentMenuBean.getEffect() == EffectItem.enhance || currentMenuBean.getEffect() == EffectItem.skin) {
            if (value == currentMenuBean.getDef()) {
                pendingBean.setGpuCmd(normalGpuCmd);
                currentMenuBean.clearParams(pendingBean);
            } else {
                pendingBean.setGpuCmd(enhanceGpuCmd);
                currentMenuBean.setParams(pendingBean, value);
            }
        } else {
            currentMenuBean.setParams(pendingBean, value);
        }
        runRenderer();
    }

    @Override
    public void onCancelBtnClick() {
        hideSeekBar();
        // Rebuilds the pending bean from the click-time value by the same rules as
        // onSeekValueChanged. The confirmed slot is left untouched, so the preview returns to its
        // pre-click state.
        currentMenuBean.setValue(originalValue);
        if (currentMenuBean.getEffect() == EffectItem.enhance || currentMenuBean.getEffect() == EffectItem.skin) {
            if (originalValue == currentMenuBean.getDef()) {
                pendingBean.setGpuCmd(normalGpuCmd);
                currentMenuBean.clearParams(pendingBean);
            } else {
                pendingBean.setGpuCmd(enhanceGpuCmd);
                currentMenuBean.setParams(pendingBean, originalValue);
            }
        } else {
            currentMenuBean.setParams(pendingBean, originalValue);
        }
        showValue(originalValue);
        runRenderer();
    }

    @Override
    protected void applyBitmap(Bitmap bitmap, final SaveEffectCallback callback) {
        // The old bitmap is kept until the UI thread has pointed every view at the new one; only
        // then is it recycled.
        originalBitmap = photoHolder.first;
        photoHolder.first = bitmap;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);
                snapshotView.setImageBitmap(photoHolder.first);
                history.setBitmap(photoHolder.first);
                // Recycling happens only after the compare view, snapshot and history all
                // reference the new bitmap.
                originalBitmap.recycle();
                originalBitmap = null;

                // In advanced menu mode, applying the result also leaves the editor.
                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }

                editView.hideProgress();

                // The caller is notified only after the views are updated and the progress
                // indicator is hidden.
                callback.onDone();
            }
        });
    }

    @Override
    protected PGRendererMethod getRendererMethod() {
        return renderer;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        MakePhotoBean bean = new MakePhotoBean();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < confirmedBeans.length; i++) {
            if (confirmedBeans[i] != null) {
                sb.append(confirmedBeans[i].getGpuCmd()).append("|");

                for (ParamsBean parambean : confirmedBeans[i].getParamsMap().values()) {
                    bean.setParams(parambean.getEffectKey(), parambean.getKey(), parambean.getValue());
                }
            }
        }

        // Confirmed commands are joined in slot order with '|', and the trailing separator is
        // removed.
        sb.delete(sb.length() - 1, sb.length());
        bean.setGpuCmd(sb.toString());
        return bean;
    }

    @Override
    public void exitEdit() {
        markDone();

        // Basic menu mode ends the activity. Otherwise the editor's temporary views are removed
        // and the compare view is restored.
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            restoreTopLayout();
            hideSecondMenu();
            editView.getCompareGLSurfaceView().removeView(snapshotView);
            snapshotView.setImageBitmap(null);
            editView.getCompareGLSurfaceView().showCompareView();
            // Posted to the image view so the GL view is resized to fit photoHolder.second and
            // rendered after the current layout pass.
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
            // Releases history's reference to the edited bitmap once editing has ended.
            history.setBitmap((Bitmap) null);
        }
    }

    @Override
    public void refreshPreview() {
        // With an adjustment selected, the preview goes through the pending chain; before any
        // selection, the plain photo is rendered at image size.
        if (currentMenuBean != null) {
            runRenderer();
        } else {
            renderBitmap(photoHolder.first, null, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
        }
    }

    @Override
    public void showEditView() {
        super.showEditView();
        // After the first render finishes, the GL surface is sized to the image and shown on the
        // UI thread.
        renderBitmap(photoHolder.first, new SaveCallback() {
            @Override
            public void onSaved() {
                LightzoneController.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LightzoneController.this.editView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(LightzoneController.this.sizeHelper.getImageWidth(), LightzoneController.this.sizeHelper.getImageHeight());
                        LightzoneController.this.editView.getCompareGLSurfaceView().showPGGLSurfaceView();
                        LightzoneController.this.editView.getCompareGLSurfaceView().setGlSurfaceViewDownHideTouchListener();
                    }
                });
            }

            @Override
            public void onFail() {
                // do nothing
            }
        }, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
    }

    @Override
    protected void setupTempView() {
        // history needs both the base bitmap and the image size before any render.
        history.setBitmap(photoHolder.first);
        history.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
        snapshotView = new ImageView(context);
        snapshotView.setLayoutParams(editView.getCompareGLSurfaceView().getImageView().getLayoutParams());
        snapshotView.setImageBitmap(photoHolder.first);
        // Index 0 places the snapshot behind the compare view's other children.
        editView.getCompareGLSurfaceView().addView(snapshotView, 0);
    }

    @Override
    protected boolean hasSelection() {
        boolean hasSelection = false;

        for (int i = 0; i < confirmedBeans.length; i++) {
            if (confirmedBeans[i] != null) {
                hasSelection = true;
                break;
            }
        }

        // Side effect: with no confirmed slot, editing is left immediately and false is returned.
        if (!hasSelection) {
            exitEdit();
        }

        return hasSelection;
    }

    @Override
    public void handleBack() {

        // A visible seek bar takes back first. Otherwise editing is left only when no progress is
        // running.
        if (seekBarView.isSeekBarVisible()) {
            seekBarView.cancel();
        } else {

            if (!editView.isInProgressing()) {
                exitEdit();
            }
        }
    }
}
