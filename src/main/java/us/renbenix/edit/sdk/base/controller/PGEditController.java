/*
 * Drives a photo-editing screen: it reads the input and output paths from the launching intent,
 * loads the source photo on a single background thread, and shows it both in an image view and in
 * a GL compare view. Background work and renderer callbacks report back through integer message
 * codes to one handler, which updates the view, swaps bitmaps and finishes the activity. Picking a
 * menu creates a tool controller and hands it the shared renderer holder, bitmap pair, size helper
 * and edit view, while undo, redo and save work on the edit history. setActivity must run before
 * onCreate, and the first onGLCreated triggers the photo load.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.ImageCopier;
import us.renbenix.edit.sdk.base.PGEditClearCacheService;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.bean.PGExifInfo;
import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.PhotoMaker;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.support.BitmapPair;
import us.renbenix.edit.sdk.base.support.EditHistory;
import us.renbenix.edit.sdk.base.support.EditMenuRegistry;
import us.renbenix.edit.sdk.base.support.RendererHolder;
import us.renbenix.edit.sdk.base.support.ViewportLayout;
import us.renbenix.edit.sdk.base.utils.FileUtils2;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.IPGEditViewListener;
import us.renbenix.edit.sdk.core.utils.Exif;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * Listens to the edit view's clicks and the GL surface's creation, and owns the state shared by
 * every tool controller it creates.
 */
public class PGEditController implements IPGEditViewListener {
    private static final String TAG = PGEditController.class.getSimpleName();
    /**
     * Lowercase extensions checked with endsWith against the lowercased input path in initIntent;
     * a path ending in none of them leaves mSuffix null.
     */
    private static final String SUPPORT_PHOTO[] = new String[]{
            "jpg", "png", "jpeg"
    };
    /**
     * Message codes handled by mHandler.dispatchMessage, so each must stay distinct;
     * FAIL_FOR_SDCARD and SHOW_FIRST_FAIL_FOR_SDCARD get identical handling.
     */
    protected static final int FAIL_FOR_SDCARD = 0X01;
    protected static final int SET_COMPARE_PHOTO = 0X02;
    protected static final int SET_FIRST_SHOW_PHOTO = 0X03;
    protected static final int SHOW_FIRST_FAIL = 0X04;
    protected static final int SHOW_PHOTO_FOR_STEP = 0X05;
    protected static final int RELOAD_PHOTO = 0X06;
    protected static final int SAVE_PHOTO_SUCCESS_FINISH = 0X07;
    protected static final int MAKE_PHOTO_FAIL = 0X08;
    protected static final int SHOW_FIRST_FAIL_FOR_SDCARD = 0X09;
    /**
     * Source photo path
     */
    protected String mPhotoPath;
    /**
     * Path for save
     */
    protected String mDstPhotoPath;
    /**
     * Menu bean list for show menus
     */
    protected List<PGEditMenuBean> mPGEditMenusBeanList;
    /**
     * Main view
     */
    private IPGEditView mEditView;
    /**
     * Thread manager
     */
    protected ExecutorService mExecutorService;
    /**
     * Renderer manager, handle all renderer
     */
    protected RendererHolder mSdkManager;
    /**
     * Steps manager
     */
    protected EditHistory mStepManager;
    /**
     * Bitmap holder
     */
    protected BitmapPair mBitmapManager;
    /**
     * Context
     */
    protected Context mContext;
    /**
     * Activity
     */
    protected Activity mActivity;
    /**
     * Current menu controller, handle menu click
     */
    protected BaseEditController mCurrentMenuController;

    /**
     * Photo size helper
     */
    protected ViewportLayout mPhotoSizeManager;

    /**
     * App's current device screen Density
     */
    protected DisplayMetrics mDisplayMetrics;
    /**
     * App's current photo suffix
     */
    private String mSuffix;
    /**
     * Handler for UI thread
     */
    protected Handler mHandler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage routes messages only by what, so a
        // Runnable posted to this handler would not run. The handler binds to the looper of the
        // thread that builds the controller, and executor tasks reach that thread through it.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // The view takes the new history bitmap before the old one is recycled, so it
                // never draws a recycled bitmap. Layout is then recomputed because the restored
                // step may have different dimensions.
                case SHOW_PHOTO_FOR_STEP:
                    mEditView.setImageViewPhoto((Bitmap) msg.obj);
                    refreshStep();
                    Bitmap oldBitmap = mBitmapManager.first;
                    mBitmapManager.first = (Bitmap) msg.obj;
                    oldBitmap.recycle();
                    msg.obj = null;
                    mPhotoSizeManager.layout(mBitmapManager.first.getWidth(), mBitmapManager.first.getHeight());
                    mEditView.setImageViewLayoutParam(mPhotoSizeManager.getImageWidth(), mPhotoSizeManager.getImageHeight());
                    break;
                case SHOW_FIRST_FAIL:
                    mEditView.hideProgress();
                    mEditView.toastFirstFail(mContext);
                    break;
                case SHOW_FIRST_FAIL_FOR_SDCARD:
                    mEditView.hideProgress();
                    mEditView.toastFailForSdCard(mContext, PGEditTools.hasSD());
                    break;
                // initPhoto sends this before SET_COMPARE_PHOTO on the same handler, so the image
                // view and menus are set up before the compare GL view is drawn.
                case SET_FIRST_SHOW_PHOTO:
                    showFirstImageViewPhoto();
                    break;
                case SET_COMPARE_PHOTO:
                    showFirstGLSurfaceView();
                    refreshStep();
                    break;
                // Sent when the GL surface is created again. With no tool open, or with a finished
                // tool, the compare view is redrawn; otherwise the open tool redraws its own
                // preview.
                case RELOAD_PHOTO:
                    if (mCurrentMenuController == null || mCurrentMenuController.isDone()) {
                        showFirstGLSurfaceView();
                    } else {
                        mCurrentMenuController.refreshPreview();
                    }
                    break;
                case SAVE_PHOTO_SUCCESS_FINISH:
                    savePhotoSuccessFinish(msg);
                    break;
                case MAKE_PHOTO_FAIL:
                    mEditView.hideProgress();
                    mEditView.toastMakePhotoFail(mContext);
                    break;
                case FAIL_FOR_SDCARD:
                    mEditView.hideProgress();
                    mEditView.toastFailForSdCard(mContext, PGEditTools.hasSD());
                    break;
            }
        }
    };
    /**
     * Set by the first onGLCreated so initPhoto runs once per controller; later surface creations
     * send RELOAD_PHOTO instead.
     */
    private boolean hasInit;

    /**
     * Entrance
     *
     * @param view editView
     */
    public void onCreate(IPGEditView view) {
        initIntent();
        mEditView = view;
        mEditView.setListener(this);
        // Listing the directory here means the clearing service later receives only names that
        // existed before this session's history was built.
        File dirs = new File(FileUtils2.getCacheDir(mActivity.getApplicationContext(), "pgEditCache").toString());
        // The cache listing is taken before EditHistory is constructed, so the clearing service receives
        // only the names that existed before this session's history was set up.
        String[] names = dirs.list();
        EditMenuRegistry.getInstance().initValues();
        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mStepManager = new EditHistory(mActivity.getApplicationContext(), FileUtils2.getCacheDir(mActivity.getApplicationContext(), "pgEditCache").toString());
        mStepManager.setExtension(mSuffix);
        mSdkManager = new RendererHolder(mActivity.getApplicationContext(), mEditView.getPGGLSurfaceView());
        mBitmapManager = new BitmapPair();
        mPhotoSizeManager = new ViewportLayout(mDisplayMetrics, mContext);
        mExecutorService = Executors.newSingleThreadExecutor();
        // Hands the history base directory and the earlier listing to the clearing service.
        PGEditClearCacheService.start(mStepManager.getBaseDir(), names, mContext);
    }

    /**
     * Renderer start and stop follow the activity's resume and pause.
     */
    public void onResume() {
        mSdkManager.start();
    }

    public void onDestroy() {
    }

    public void onPause() {
        mSdkManager.stop();
    }

    /**
     * mContext holds the application context for preferences and resources; dialogs and intents
     * use mActivity because they need a window.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
    }

    /**
     * Hops to the UI thread so hasInit and the handler are only touched there. The GPU check runs
     * on the calling thread because it needs the gl object.
     */
    @Override
    public void onGLCreated(GL10 gl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hasInit) {
                    hasInit = true;
                    initPhoto();
                } else {
                    mHandler.sendEmptyMessage(RELOAD_PHOTO);
                }
            }
        });
        checkGPUForThinFace(gl, mContext);
    }

    /**
     * Disable thin_face for some device
     */
    private void checkGPUForThinFace(GL10 gl, Context mContext) {
        if (!EffectPrefs.isCheckedThinFace(mContext)) {
            if ("Adreno (TM) 320".equals(gl.glGetString(GL10.GL_RENDERER))) {
                String glVersionString = gl.glGetString(GL10.GL_VERSION);
                String[] glVersions = glVersionString.split("@");
                if (glVersions.length > 1 && "4.1 AU".equals(glVersions[1])) {
                    EffectPrefs.disableHighForThinFace(mContext);
                }
            }
            EffectPrefs.setCheckedThinFace(mContext);
        }
    }

    /**
     * Renders one test effect on a separate holder and hides the HSL option if rendering fails.
     * The stop call is posted to the main looper instead of being made inside rendererAction, so
     * the holder is not stopped from within its own render callback.
     */
    private void checkLightHSL(final Context context) {
        if (!EffectPrefs.isCheckedHsl(context)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final RendererHolder holder = new RendererHolder(context);
            holder.start();
            holder.renderWithSdk(new PGRendererMethod() {
                @Override
                public void rendererAction() {
                    boolean isRenderOk = setEffect("Effect=LightZ_HSL");
                    if (!isRenderOk) {
                        EffectPrefs.hideHsl(context);
                    }
                    EffectPrefs.setCheckedHsl(context);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.stop();
                        }
                    });
                    return;
                }
            });
        }
    }

    /**
     * Init photo path, dst path, support photo type
     */
    protected void initIntent() {
        mPhotoPath = mActivity.getIntent().getStringExtra("input");
        mDstPhotoPath = mActivity.getIntent().getStringExtra("output_file");
        if (mPhotoPath != null) {
            String photo = mPhotoPath.toLowerCase();
            for (String item : SUPPORT_PHOTO) {
                if (photo.endsWith(item)) {
                    mSuffix = item;
                    break;
                }
            }
            if (mDstPhotoPath == null) {
                // The extension after the last dot of the file name is kept as written. For
                // example, "/sdcard/a.jpg" becomes "/sdcard/a_edit.jpg".
                int dot = mPhotoPath.lastIndexOf('.');
                // A dot at or before the last slash belongs to a directory, or is missing (-1), so
                // "_edit" goes at the end. For example "/sd.card/photo" has its dot at 3 and its
                // slash at 8, giving "/sd.card/photo_edit".
                if (dot <= mPhotoPath.lastIndexOf('/')) {
                    dot = mPhotoPath.length();
                }
                mDstPhotoPath = mPhotoPath.substring(0, dot) + "_edit" + mPhotoPath.substring(dot);
            }
        }
    }

    /**
     * Acts only when the open tool is the effect controller; otherwise nothing happens.
     */
    public void effectProductChangeEvent() {
        if (mCurrentMenuController != null) {
            if (mCurrentMenuController instanceof EffectMenuController) {
                ((EffectMenuController) mCurrentMenuController).showEffectMenu();
            }
        }
    }

    /**
     * Init photo and compare photo
     */
    protected void initPhoto() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mPhotoPath != null) {
                    Bitmap first = PGEditTools.getBitmap(mPhotoPath, mPhotoSizeManager.getMaxDimension());
                    if (!mStepManager.saveBitmap(first, mPhotoPath)) {
                        mHandler.sendEmptyMessage(FAIL_FOR_SDCARD);
                    } else {
                        if (first != null) {
                            mBitmapManager.first = first;
                            // second is an independent mutable ARGB_8888 copy, so recycling first
                            // on a later undo or redo leaves the compare bitmap intact.
                            mBitmapManager.second = first.copy(Bitmap.Config.ARGB_8888, true);
                            mHandler.sendEmptyMessage(SET_FIRST_SHOW_PHOTO);
                            mHandler.obtainMessage(SET_COMPARE_PHOTO, mBitmapManager.second).sendToTarget();
                        } else {
                            mHandler.sendEmptyMessage(SHOW_FIRST_FAIL);
                        }
                    }
                }
            }
        });
    }

    /**
     * Back click for devices with Software buttons like back key
     */
    public void keyBack() {
        if (mCurrentMenuController != null && !mCurrentMenuController.isDone()) {
            mCurrentMenuController.handleBack();
        } else {
            if (!mEditView.isInProgressing()) {
                quitEdit();
            }
        }
    }

    /**
     * undo returns null when there is nothing to undo, and then no message is sent. The step file
     * is decoded without the size cap that initPhoto uses.
     */
    @Override
    public void onLastStepClick() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PGEditController.this) {
                    EditHistory.HistoryItem node = mStepManager.undo();
                    if (node != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(node.getPath());
                        mHandler.obtainMessage(SHOW_PHOTO_FOR_STEP, bitmap).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void onSavePhotoClick() {
        savePhoto();
    }

    @Override
    public void onBannerClick() {
        showAboutDialog();
    }

    /**
     * Mirrors onLastStepClick with redo; a null result sends nothing.
     */
    @Override
    public void onNextStepClick() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PGEditController.this) {
                    EditHistory.HistoryItem node = mStepManager.redo();
                    if (node != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(node.getPath());
                        mHandler.obtainMessage(SHOW_PHOTO_FOR_STEP, bitmap).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Needs a tool to be open. In basic mode, which showFirstImageViewPhoto picks when there is a
     * single menu, applying the tool saves the whole photo at once; otherwise only the undo and
     * redo buttons are refreshed.
     */
    @Override
    public void onSaveEffectClick() {
        mCurrentMenuController.startEdit(mStepManager, new BaseEditController.SaveEffectCallback() {
            @Override
            public void onDone() {
                if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(mContext)) {
                    onSavePhotoClick();
                } else
                    refreshStep();
            }
        });
    }

    @Override
    public void onQuitClick() {
        quitEdit();
    }

    /**
     * Result code 1 marks a cancel, 2 an unchanged save and Activity.RESULT_OK (-1) a saved file,
     * so the caller can tell the three apart.
     */
    @Override
    public void onQuitDialogConfirm() {
        mActivity.setResult(1);
        mActivity.finish();
        sendBroadCastForCancel();
    }

    /**
     * Needs a tool to be open; handleBack runs before exitEdit.
     */
    @Override
    public void onBackClick() {
        mCurrentMenuController.handleBack();
        mCurrentMenuController.exitEdit();
    }

    /**
     * With exactly one menu the screen enters basic mode and opens that menu at once, through a
     * throwaway TextView that only carries the bean as its tag, since menuClick reads nothing else
     * from the view.
     */
    protected void showFirstImageViewPhoto() {
        SdkLog.i(TAG, "setFirstShowPhoto, width = " + mBitmapManager.first.getWidth() + ", height = " + mBitmapManager.first.getHeight());
        mPhotoSizeManager.layout(mBitmapManager.first.getWidth(), mBitmapManager.first.getHeight());
        mEditView.setImageViewLayoutParam(mPhotoSizeManager.getImageWidth(), mPhotoSizeManager.getImageHeight());
        mEditView.setImageViewPhoto(mBitmapManager.first);
        mPGEditMenusBeanList = EditMenuRegistry.buildMenus(mContext);
        if (1 == mPGEditMenusBeanList.size()) {
            EffectPrefs.setMenuMode(mContext, EffectPrefs.menuModeBasic);
            TextView v = new TextView(mContext);
            v.setTag(mPGEditMenusBeanList.get(0));
            menuClick(v);
        } else {
            EffectPrefs.setMenuMode(mContext, EffectPrefs.menuModeAdvanced);
            mEditView.showFirstImageViewPhoto(mPGEditMenusBeanList, 3.5f, mMenuClickListener);
        }
    }

    private OnClickListener mMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            menuClick(v);
        }
    };

    private void addAbout() {
        PGEditMenuBean bean = new PGEditMenuBean(mContext);
        bean.setChildList(null);
        bean.setIcon("pg_sdk_edit_about");
        bean.setName("pg_sdk_edit_about");
        mPGEditMenusBeanList.add(bean);
    }

    /**
     * The bean's effect is matched by identity against the EffectCategory constants. An unmatched
     * bean only opens the about dialog and keeps the previous controller. showEditView runs last,
     * after every shared object has been injected.
     */
    protected void menuClick(View v) {
        PGEditMenuBean bean = (PGEditMenuBean) v.getTag();
        if (bean.getEffect() == EffectCategory.effectClass) {
            mCurrentMenuController = new EffectMenuController(mActivity, mEditView);
        } else if (bean.getEffect() == EffectCategory.lightzoneClass) {
            mCurrentMenuController = new LightzoneController(mActivity, mEditView);
        } else if (bean.getEffect() == EffectCategory.cropClass) {
            mCurrentMenuController = new CropMenuController();
        } else if (bean.getEffect() == EffectCategory.rotateClass) {
            mCurrentMenuController = new RotateController();
        } else if (bean.getEffect() == EffectCategory.lightingClass) {
            mCurrentMenuController = new LightingEffectController(mActivity, mEditView);
        } else if (bean.getEffect() == EffectCategory.tiltshiftClass) {
            mCurrentMenuController = new TiltShiftMenuController(mActivity, mEditView);
        } else {
            showAboutDialog();
            return;
        }
        mCurrentMenuController.attachActivity(mActivity);
        mCurrentMenuController.setMenuBean(bean);
        mCurrentMenuController.setDisplayMetrics(mDisplayMetrics);
        mCurrentMenuController.setEditView(mEditView);
        mCurrentMenuController.setRenderQueue(mSdkManager);
        mCurrentMenuController.setPhotoHolder(mBitmapManager);
        mCurrentMenuController.setSizeHelper(mPhotoSizeManager);
        mCurrentMenuController.showEditView();
    }

    /**
     * Passes canRedo as the first argument and canUndo as the second to enableNextAndLast.
     */
    private void refreshStep() {
        boolean hasNext = mStepManager.canUndo();
        boolean hasLast = mStepManager.canRedo();
        mEditView.enableNextAndLast(hasLast, hasNext);
    }

    /**
     * Example: the loaded original alone gives one entry, 1 > 1 is false, and quitting skips the
     * dialog; after one edit there are 2 entries and the dialog appears.
     */
    protected boolean needShowQuitDialog() {
        return mStepManager != null && mStepManager.getCurrent() != null && mStepManager.getEntries().size() > 1;
    }

    /**
     * Without a dialog the cancel broadcast is sent before the result is set and the activity
     * finishes.
     */
    private void quitEdit() {
        if (needShowQuitDialog()) {
            mEditView.showQuitDialog(mActivity);
        } else {
            sendBroadCastForCancel();
            mActivity.setResult(1);
            mActivity.finish();
        }
    }

    /**
     * No file is written; the caller gets result 2.
     */
    protected void savePhotoForNoChanged() {
        sendBroadCastForCancel();
        mActivity.setResult(2);
        mActivity.finish();
    }

    /**
     * The rotation comes from the current entry's name, while the EXIF taken from the original has
     * its orientation reset to 0 and the rotation goes through setRotate. Output quality is 95.
     * Both callbacks only post to the handler, so success and failure are handled on its thread.
     */
    protected void savePhotoForChanged() {
        MakePhotoBean photoBean = new MakePhotoBean();
        photoBean.setGpuCmd("Effect=Normal");
        photoBean.setRotate(PGEditTools.getRotatedDegree(mStepManager.getCurrent().getName()));
        PGExifInfo exifInfo = new PGExifInfo(Exif.getExifData(mPhotoPath));
        exifInfo.setOrientation(0);
        EffectStack effectStack = PhotoMaker.makePhotoWithContext(mStepManager.getCurrent().getName(), mDstPhotoPath, photoBean, 95, new SaveCallback() {
            @Override
            public void onSaved() {
                mHandler.sendEmptyMessage(SAVE_PHOTO_SUCCESS_FINISH);
            }

            @Override
            public void onFail() {
                mHandler.sendEmptyMessage(MAKE_PHOTO_FAIL);
            }
        }, System.currentTimeMillis(), exifInfo.getExifData(), mStepManager.getSessionDir(), mContext);
        mSdkManager.renderWithSdk(effectStack);
    }

    /**
     * Needs a current entry. The names must match exactly, as equals is used.
     */
    protected boolean hasChanged() {
        return !mPhotoPath.equals(mStepManager.getCurrent().getName());
    }

    /**
     * Only entries up to the current index, the ones not undone, have names built. With 4 entries
     * and index 1, only i = 0 and 1 are processed. With no current entry nothing happens and no
     * progress is shown.
     */
    private void savePhoto() {
        if (mStepManager.getCurrent() != null) {
            mEditView.showProgress();
            if (hasChanged()) {
                List<EditHistory.HistoryItem> list = mStepManager.getEntries();
                int index = mStepManager.getIndex();
                for (int i = 0; i < list.size(); i++) {
                    if (i > index) {
                        continue;
                    }
                    EditHistory.EffectParams item = list.get(i).getEffectParams();
                    if (item != null) {
                        ImageCopier.buildNames(item.getEffect(), item.getParams());
                    }
                }
                savePhotoForChanged();
            } else {
                savePhotoForNoChanged();
            }
        }
    }

    /**
     * Sizes the compare view from the second bitmap, hides the surface, then renders that bitmap
     * with the normal effect at the fitted size.
     */
    protected void showFirstGLSurfaceView() {
        int[] viewSize = mPhotoSizeManager.computeFitSize(mBitmapManager.second.getWidth(), mBitmapManager.second.getHeight());
        mEditView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(viewSize[0], viewSize[1]);
        mEditView.getCompareGLSurfaceView().hidePGGLSurfaceView();
        MakePhotoBean photoBean = new MakePhotoBean();
        photoBean.setGpuCmd("Effect=Normal");
        EffectStack effectStack = new EffectStack();
        EditState editState = new EditState();
        effectStack.setTask(editState);
        editState.setBitmap(mBitmapManager.second);
        editState.setPhotoBean(photoBean);
        editState.setSize(viewSize[0], viewSize[1]);
        mSdkManager.renderWithSurface(effectStack);
    }

    /**
     * msg is not read here; success only broadcasts and finishes.
     */
    protected void savePhotoSuccessFinish(Message msg) {
        sendBroadCastForSuccess();
    }

    /**
     * The body is empty, so the "cancel" and "success" strings take effect only where a subclass
     * overrides it.
     */
    protected void sendBroadCast(String op) {

    }

    private void sendBroadCastForCancel() {
        sendBroadCast("cancel");
    }

    /**
     * Returns the destination path in the "output_file" extra, the same key initIntent reads.
     */
    protected void sendBroadCastForSuccess() {
        sendBroadCast("success");
        Intent data = new Intent();
        data.putExtra("output_file", mDstPhotoPath);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    private void showAboutDialog() {
        new AboutDialog(mActivity).show();
    }

    /**
     * Builds the about panel in code: a padded RelativeLayout holding a white rounded vertical
     * LinearLayout with a close button, a title image, a description, a hidden text and a download
     * button.
     */
    private class AboutDialog extends Dialog {

        public AboutDialog(Context context) {
            // The context argument is not used; the outer activity and a theme looked up by name
            // are passed instead.
            super(mActivity, PGEditTools.getStyleByName(mContext, "SDKThemeDialog"));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // times scales pixel sizes relative to density 2.0. For example, density 3.0 gives
            // 1.5, so padding 30 becomes 45 px. A density above 1 that matches none of the listed
            // values, such as 2.625, keeps times at 1.
            float times = 1;
            DisplayMetrics outMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            if (2.0 == outMetrics.density) {
                times = 2.0f / 2.0f;
            } else if (3.0 == outMetrics.density) {
                times = 3.0f / 2.0f;
            } else if (1.5 == outMetrics.density) {
                times = 1.5f / 2.0f;
            } else if (1 >= outMetrics.density) {
                times = 1.0f / 2.0f;
            }
            RelativeLayout rl = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rl.setPadding(Math.round(30 * times), 0, Math.round(30 * times), 0);
            rl.setLayoutParams(rlp);
            LinearLayout ll = new LinearLayout(mActivity);
            ll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llp.setMargins(Math.round(30 * times), 0, Math.round(30 * times), 0);
            ll.setLayoutParams(llp);
            ll.setPadding(Math.round(30 * times), Math.round(20 * times), Math.round(30 * times), Math.round(20 * times));
            ImageButton ib = new ImageButton(mActivity);
            LinearLayout.LayoutParams ibp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ibp.gravity = Gravity.RIGHT;
            ib.setLayoutParams(ibp);
            ib.setBackgroundColor(Color.TRANSPARENT);
            ib.setImageResource(PGEditTools.getDrawableByName(mContext, "pg_sdk_edit_about_close"));
            ib.setScaleType(ImageView.ScaleType.CENTER);
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ll.addView(ib);
            ImageView iv = new ImageView(mActivity);
            LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(ivp);
            iv.setImageResource(PGEditTools.getDrawableByName(mContext, "pg_sdk_edit_about_title"));
            iv.setScaleType(ImageView.ScaleType.CENTER);
            ll.addView(iv);
            TextView tv = new TextView(mActivity);
            LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvp.setMargins(Math.round(40 * times), Math.round(37 * times), Math.round(40 * times), 0);
            tv.setLayoutParams(tvp);
            tv.setGravity(Gravity.LEFT);
            tv.setTextColor(Color.parseColor("#7b8085"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(PGEditTools.getStringByName(mContext, "pg_sdk_edit_about_desc"));
            ll.addView(tv);
            TextView tc = new TextView(mActivity);
            LinearLayout.LayoutParams tcp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tcp.setMargins(0, Math.round(20 * times), 0, 0);
            tc.setLayoutParams(tcp);
            tc.setGravity(Gravity.CENTER);
            tc.setTextColor(Color.parseColor("#fad748"));
            tc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tc.setText("www.photo-editor.example");
            // Added to the layout but hidden, so it takes no space.
            tc.setVisibility(View.GONE);
            ll.addView(tc);
            Button buttonDownLoad = new Button(mActivity);
            LinearLayout.LayoutParams buttonDownLoadLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonDownLoadLP.setMargins(Math.round(30 * times), Math.round(46 * times), Math.round(30 * times), Math.round(64 * times));
            buttonDownLoad.setLayoutParams(buttonDownLoadLP);
            buttonDownLoad.setGravity(Gravity.CENTER);
            buttonDownLoad.setTextColor(Color.parseColor("#ffffff"));
            buttonDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            buttonDownLoad.setText(PGEditTools.getStringByName(mContext, "pg_sdk_edit_download"));
            // Opens the address with an ACTION_VIEW intent and then dismisses the dialog.
            buttonDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://dispatcher.photo-editor.example/api/v1/downloadApk?channel=sdk"));
                    mActivity.startActivity(intent);
                    AboutDialog.this.dismiss();
                }
            });
            // Eight radii, an x and y pair for each of four corners, all 10; the null inset
            // arguments make it a solid filled rounded rectangle.
            RoundRectShape shape = new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null);
            ShapeDrawable sd = new ShapeDrawable(shape);
            sd.getPaint().setColor(Color.parseColor("#e8cc44"));
            sd.getPaint().setStyle(Paint.Style.FILL);
            buttonDownLoad.setBackgroundDrawable(sd);
            ll.addView(buttonDownLoad);
            rl.addView(ll);
            // The panel behind every control gets larger radii of 20.
            RoundRectShape llShape = new RoundRectShape(new float[]{20, 20, 20, 20, 20, 20, 20, 20}, null, null);
            ShapeDrawable llsd = new ShapeDrawable(llShape);
            llsd.getPaint().setColor(Color.parseColor("#ffffff"));
            llsd.getPaint().setStyle(Paint.Style.FILL);
            ll.setBackgroundDrawable(llsd);
            // The window spans the screen width. Touches outside do not cancel it, so the close or
            // download button is needed to dismiss it.
            setContentView(rl);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setCanceledOnTouchOutside(false);
        }
    }
}
