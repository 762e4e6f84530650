/*
 * Base for an edit-screen controller. The host injects the activity, view, bitmap holder, size
 * helper, render queue and menu bean through setters before use, and setEditView registers the
 * controller for the view's menu animation callbacks. showEditView builds and animates the
 * second-level menu, and when its show animation ends, setupTempView lets a subclass add its own
 * view. startEdit queues an SDK render step that moves to the UI thread, writes the effect to a
 * new history file, reloads it and hands it to the subclass's applyBitmap. A failure at either
 * write step hides progress and shows a toast.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.PhotoMaker;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.support.BitmapPair;
import us.renbenix.edit.sdk.base.support.EditHistory;
import us.renbenix.edit.sdk.base.support.RendererHolder;
import us.renbenix.edit.sdk.base.support.ViewportLayout;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.IPGEditViewMenuListener;

public abstract class BaseEditController implements IPGEditViewMenuListener {

    /**
     * 当前Activity
     */
    protected Activity activity;
    /**
     * 当前ApplicationContext
     */
    protected Context context;
    /**
     * DisplayMetrics
     */
    protected DisplayMetrics displayMetrics;
    /**
     * 编辑界面
     */
    protected IPGEditView editView;
    /**
     * 当前显示的photo
     */
    protected BitmapPair photoHolder;
    /**
     * 用于辅助Size计算
     */
    protected ViewportLayout sizeHelper;
    /**
     * 渲染队列
     */
    protected RendererHolder renderQueue;
    /**
     * 用于记录当前二级菜单元素数据
     */
    protected PGEditMenuBean menuBean;

    public BaseEditController() {
    }

    /**
     * Dismiss the controller
     */
    public abstract void exitEdit();

    /**
     * Refresh the preview
     */
    public abstract void refreshPreview();

    /**
     * Listener given to every item that setupSecondMenu adds to the second-level menu.
     */
    protected abstract View.OnClickListener getMenuClickListener();

    /**
     * Get RenderMethod for the surface renderer
     *
     * @return
     */
    protected abstract PGRendererMethod getRendererMethod();

    /**
     * Get bean for making the photo
     *
     * @return MakePhotoBean
     */
    protected abstract MakePhotoBean getMakePhotoBean();

    /**
     * Apply the rendered bitmap
     *
     * @param photo
     * @param callback
     */
    protected abstract void applyBitmap(Bitmap photo, SaveEffectCallback callback);

    /**
     * 生成效果图片并应用
     *
     * @param history
     * @param callback
     */
    public void startEdit(final EditHistory history, final SaveEffectCallback callback) {
        // The subclass can refuse the edit here; when it returns false nothing is queued and no
        // progress is shown.
        if (hasSelection()) {
            editView.showProgress();
            // makePhoto is not called directly: it is posted to the UI thread when the render
            // queue runs this SDK step.
            renderQueue.renderWithSdk(new PGRendererMethod() {
                @Override
                public void rendererAction() {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            makePhoto(history, callback);
                        }
                    });
                }
            });
        }
    }

    /**
     * The default allows every edit; subclasses override it to refuse when there is nothing to
     * apply.
     */
    protected boolean hasSelection() {
        return true;
    }


    /**
     * 提交bitmap渲染任务
     *
     * @param photo    需要渲染的bitmap
     * @param callback 完成回调
     * @param width    渲染区域width
     * @param height   渲染区域height
     */
    protected void renderBitmap(final Bitmap photo, final SaveCallback callback, int width,
                                int height) {
        // Wraps a single EditState in a new EffectStack so the bitmap is rendered with the plain
        // Effect=Normal command at the given width and height, and the result is reported through
        // callback.
        EffectStack stack = new EffectStack();
        EditState task = new EditState();
        stack.setTask(task);
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Effect=Normal");
        task.setBitmap(photo);
        task.setSize(width, height);
        task.setPhotoBean(bean);
        task.setListener(callback);
        renderQueue.renderWithSurface(stack);
    }

    /**
     * 应用旋转参数
     *
     * @param filePath
     * @param bean
     */
    protected void applyRotation(String filePath, MakePhotoBean bean) {
        // The rotation comes from the file at filePath through PGEditTools and is stored on the
        // bean before it is rendered.
        bean.setRotate(PGEditTools.getRotatedDegree(filePath));
    }

    /**
     * 注入PhotoTemp对象
     *
     * @param photoTemp A PhotoTemp object
     */
    public void setPhotoHolder(BitmapPair photoTemp) {
        this.photoHolder = photoTemp;
    }

    /**
     * 注入SizeHelper对象
     *
     * @param helper 尺寸辅助类
     */
    public void setSizeHelper(ViewportLayout helper) {
        this.sizeHelper = helper;
    }


    /**
     * 设置渲染队列
     *
     * @param renderQueue
     */
    public void setRenderQueue(RendererHolder renderQueue) {
        this.renderQueue = renderQueue;
    }

    /**
     * 生成效果图片并保存到新文件
     */
    private void makePhoto(final EditHistory history, final SaveEffectCallback callback) {
        // The output goes to a new path from the history, while the source stays the history's
        // current file.
        final String savePath = history.newFilePath();
        String originPath = history.getCurrent().getPath();
        // The subclass supplies the GPU command and any crop, and the source file's rotation is
        // added on top.
        MakePhotoBean bean = getMakePhotoBean();
        applyRotation(originPath, bean);
        // The returned stack is queued on the SDK renderer below. onSaved continues with
        // renderFromPath, and onFail hides progress and toasts on the UI thread.
        EffectStack stack = PhotoMaker.makePhoto(originPath, savePath, bean, 100, new SaveCallback() {
            @Override
            public void onSaved() {
                renderFromPath(savePath, history, callback);
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        editView.hideProgress();
                        editView.toastMakePhotoFail(context);
                    }
                });
            }
        }, null, null);
        renderQueue.renderWithSdk(stack);
    }

    /**
     * Runs on whichever thread delivers onSaved. The failure UI is posted explicitly, and
     * applyBitmap is left to post its own UI work.
     */
    private void renderFromPath(String savePath, EditHistory history,
                                SaveEffectCallback callback) {
        // The saved file is reloaded with sizeHelper.getMaxDimension() as the size limit passed to
        // PGEditTools.getBitmap.
        Bitmap photo = PGEditTools.getBitmap(savePath, sizeHelper.getMaxDimension());
        // The subclass applies the bitmap only when the history records it with its path;
        // otherwise the toast reports whether an SD card is present.
        if (history.saveBitmapWithEffect(photo, savePath, null, null)) {
            applyBitmap(photo, callback);
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    editView.hideProgress();
                    editView.toastFailForSdCard(context, PGEditTools.hasSD());
                }
            });
        }
    }

    /**
     * The application context is kept for toasts and preference lookups, and the activity for
     * UI-thread posting and finishing.
     */
    public void attachActivity(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    /**
     * Registers this controller as the view's menu listener, which routes the animation-end
     * callbacks below back here.
     */
    public void setEditView(IPGEditView editView) {
        this.editView = editView;
        this.editView.setMenuListener(this);
    }

    public void setDisplayMetrics(DisplayMetrics metrics) {
        this.displayMetrics = metrics;
    }


    protected void restoreTopLayout() {
        editView.backTopAndCenterWithAnimation();
    }

    protected void hideSecondMenu() {
        editView.hideBottomSecondMenuWithAnimation();
    }

    protected void setupTempView() {
    }

    protected void onSecondMenuHidden() {
        editView.getSecondMenusLayout().setVisibility(View.INVISIBLE);
    }

    protected void setupSecondMenu() {
        editView.getSecondHorizontalLayout().setVisibility(View.VISIBLE);
        // menuBean must already be set, because its children become the second-level items, each
        // wired to the subclass's click listener.
        editView.addSecondChildViews(menuBean.getChildList(), getStartOffset(), getMenuClickListener());
    }

    /**
     * Passed to addSecondChildViews as the start offset; subclasses may override it.
     */
    protected float getStartOffset() {
        return 3.5f;
    }


    /**
     * 二级菜单显示动画结束后添加临时视图
     */
    @Override
    public void onShowSecondAnimationEnd() {
        // Subclasses add their temporary view only once the show animation has ended, not in
        // showEditView.
        setupTempView();
    }


    public void setMenuBean(PGEditMenuBean bean) {
        this.menuBean = bean;
    }

    /**
     * Needs editView and menuBean. It moves the top area up, fills and animates in the
     * second-level menu, and labels it with the menu bean's name.
     */
    public void showEditView() {
        editView.moveTopAndCenterToUpWithAnimation();
        setupSecondMenu();
        editView.showBottomSecondMenuWithAnimation();
        editView.getSecondBottomName().setText(menuBean.getName());
    }

    @Override
    public void onHideBottomSecondMenuWithAnimationFinish() {
        // The menu layout is made invisible only once the hide animation has finished.
        onSecondMenuHidden();
    }

    @Override
    public void onChangeSecondBottomLayoutWithAnimationFinish() {

    }

    @Override
    public void onResetSecondBottomLayoutWithAnimationFinish() {

    }


    /**
     * The controller is marked done before the layout is animated back, so isDone is already true
     * while the animations run.
     */
    public void handleBack() {
        markDone();
        restoreTopLayout();
        hideSecondMenu();
    }

    /**
     * Queues the subclass's renderer method on the surface renderer.
     */
    protected void runRenderer() {
        renderQueue.renderWithSurface(getRendererMethod());
    }

    /**
     * done only goes from false to true; nothing here sets it back.
     */
    public boolean isDone() {
        return done;
    }

    public void markDone() {
        this.done = true;
    }

    private boolean done;

    /**
     * Told when the edited bitmap has been applied and progress hidden.
     */
    public interface SaveEffectCallback {

        void onDone();
    }


}
