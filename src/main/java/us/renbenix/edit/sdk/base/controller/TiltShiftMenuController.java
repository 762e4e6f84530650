/*
 * Runs the tilt-shift editing menu, where the user picks a round, line or no-blur item and drags
 * an overlay to set the blur geometry. While the user drags, the geometry is written into
 * makePhotoBean and drawn live through previewController. When the drag stops, the screen is
 * captured into an overlay ImageView, a separate TiltShiftBasicTask renders the fuller two-pass
 * preview from the same geometry, and the overlay then fades out. The strength seek bar and the
 * confirm and cancel buttons edit the selected PGEditTiltShiftMenuBean. startEdit renders the
 * full-size photo through PhotoMaker and swaps the result into photoHolder.first. setupSecondMenu
 * must set currentMenuBean, and setupTempView must create tiltShiftView and previewImage, before
 * any click, drag or handler message, because these paths use them without null checks.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EffectPrefs;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditTiltShiftMenuBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.make.BitmapCallback;
import us.renbenix.edit.sdk.base.make.ColorBufferRenderTask;
import us.renbenix.edit.sdk.base.make.EditState;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.PhotoMaker;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.make.ScreenRendererMethod;
import us.renbenix.edit.sdk.base.make.TaskCallback;
import us.renbenix.edit.sdk.base.make.TiltShiftBasicTask;
import us.renbenix.edit.sdk.base.support.EditHistory;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.base.view.IPGEditTiltShiftSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditTiltShiftSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftView;

public class TiltShiftMenuController extends BaseEditController implements IPGEditTiltShiftSeekBarViewListener {

    /**
     * Minimum time, in milliseconds, that onSaved compares against the elapsed render time when it
     * schedules MSG_HIDE_PROGRESS.
     */
    private static final long MIN_PROGRESS_DURATION = 400;
    /**
     * The message carries a Map holding "values" (float[][] geometry) and, after a drag, "bitmap"
     * (the screen capture).
     */
    private static final int MSG_SHOW_RESULT = 1;
    /**
     * Fades out the overlay ImageView and removes it from layout.
     */
    private static final int MSG_HIDE_PROGRESS = 2;

    private PGEditTiltShiftView tiltShiftView;
    /**
     * Geometry from the most recent MSG_SHOW_RESULT. onSeekStopped reuses it so a strength change
     * re-renders with the last shape. It is null until the first such message, and renderPreview
     * then skips the geometry params.
     */
    private float[][] seekValues;
    /**
     * Parameters for the live preview; the constructor hands this same instance to
     * previewController, so changes made in move() are what the live render reads.
     */
    private MakePhotoBean makePhotoBean;
    /**
     * The menu bean of the selected item, first set by setupSecondMenu from the first child;
     * nearly every method here reads it.
     */
    private PGEditTiltShiftMenuBean currentMenuBean;
    private IMenuItemView currentItem;
    /**
     * The item clicked most recently; onConfirmBtnClick makes it the highlighted item and labels
     * it with the strength tag.
     */
    private IMenuItemView pendingItem;
    private View.OnClickListener menuClickListener;
    /**
     * Holds the previous photoHolder.first between applyBitmap and its UI-thread runnable, which
     * recycles it once the new photo is displayed.
     */
    private Bitmap originalBitmap;

    private final IPGEditTiltShiftSeekBarView seekBarView;

    /**
     * Effect of the bean that was current before the latest click; onCancelBtnClick searches the
     * menu for an item with this effect to return to.
     */
    private Enum lastEffect;

    /**
     * Snapshot of the clicked bean's strength and geometry, taken in the click listener and
     * written back by onCancelBtnClick.
     */
    private String savedStrongValue;
    private String savedStrongTag;
    private float savedParam1X;
    private float savedParam1Y;
    private float savedCenterX;
    private float savedCenterY;
    private float savedInsideCircleR;
    private float savedOutsideCircleR;
    private float savedParam2Degree;
    private float savedParam2Width;
    private float savedParam2Progress;

    private ImageView previewImage;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, and
     * view work for both messages runs there; dispatchMessage is overridden, so messages bypass
     * handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_SHOW_RESULT) {
                // After a drag the map has a "bitmap"; from refreshPreview it has none, so bitmap
                // is null and showPreviewBitmap just clears and recycles the old overlay.
                Map map = (Map)msg.obj;
                Bitmap bitmap =  (Bitmap) map.get("bitmap");
                // Drops the message's reference to the map so the bitmap is held only by the
                // ImageView.
                msg.obj = null;
                showPreviewBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                seekValues = (float[][])map.get("values");
                // Start time of the detailed render, used in onSaved to decide whether to delay
                // hiding the overlay.
                final long start = System.currentTimeMillis();
                renderPreview(seekValues, new SaveCallback() {
                    @Override
                    public void onSaved() {
                        final long now = System.currentTimeMillis();
                        // Worked case: a render that ends after 150 ms posts MSG_HIDE_PROGRESS
                        // with a 150 ms delay; one that takes 400 ms or more posts it at once.
                        if (now - start < MIN_PROGRESS_DURATION) {
                            handler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, now - start);
                        } else {
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        }
                    }

                    @Override
                    public void onFail() {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    }
                });

            } else if (msg.what == MSG_HIDE_PROGRESS) {
                // Fades the overlay from opaque to transparent over 200 ms, then sets it GONE.
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setDuration(200);
                previewImage.startAnimation(aa);
                previewImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The new bitmap is set before the old one is recycled, so the ImageView no longer refers to
     * the recycled bitmap; passing null just clears the view and recycles what it showed.
     */
    private void showPreviewBitmap(Bitmap bitmap) {
        Drawable smallBitmapDrawable = previewImage.getDrawable();
        previewImage.setImageBitmap(bitmap);
        if (smallBitmapDrawable != null && smallBitmapDrawable instanceof BitmapDrawable) {
            Bitmap oldBitmap = ((BitmapDrawable) smallBitmapDrawable).getBitmap();
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * Receives overlay geometry. For round, value[0] is {centerX, centerY, insideR, outsideR}. For
     * line, value[0] is {x, y} and value[1] is {degree, width, progress}.
     */
    private PGEditTiltShiftView.TiltShiftViewListener tiltShiftListener = new PGEditTiltShiftView.TiltShiftViewListener() {
        @Override
        public void move(float[]... value) {
            if (currentMenuBean.getEffect() == EffectItem.round) {
                // Geometry goes under the pre-effect key for the live pass and is also stored in
                // the bean, so getMakePhotoBean and refreshPreview later see the latest shape.
                makePhotoBean.setParams(currentMenuBean.getPreEffectKey(), currentMenuBean.getKey(), formatValues(value[0][0], value[0][1], value[0][2], value[0][3]));
                currentMenuBean.setCircleValue(value[0][0], value[0][1], value[0][2], value[0][3]);
            } else if (currentMenuBean.getEffect() == EffectItem.line) {
                makePhotoBean.setParams(currentMenuBean.getPreEffectKey(), currentMenuBean.getParam1Key(), formatValues(value[0][0], value[0][1]));
                makePhotoBean.setParams(currentMenuBean.getPreEffectKey(), currentMenuBean.getParam2Key(), formatValues(value[1][0], value[1][1], value[1][2]));
                currentMenuBean.setLineValue(value[0][0], value[0][1], value[1][0], value[1][1], value[1][2]);
            }
            // Redraws the live preview with the parameters just written into makePhotoBean, which
            // previewController reads.
            runRenderer();
        }

        @Override
        public void stop(final float[]... values) {
            ScreenRendererMethod tempController = new ScreenRendererMethod();

            ColorBufferRenderTask tempTask = new ColorBufferRenderTask();
            tempController.setTask(tempTask);
            tempTask.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
            tempTask.setListener(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    Map map = new HashMap();
                    map.put("bitmap", bitmap);
                    map.put("values", values);

                    // Hands the capture and the final geometry to the handler, so the view updates
                    // and the detailed render start on the handler's thread.
                    handler.obtainMessage(MSG_SHOW_RESULT, map).sendToTarget();
                }

                @Override
                public void onFail() {

                }
            });

            renderQueue.renderWithSurface(tempController);

        }
    };


    /**
     * Live-preview stack; the constructor sets previewController as its task, and
     * getRendererMethod returns it to the base class.
     */
    private EffectStack makePhotoController = new EffectStack();
    private EditState previewController = new EditState();

    /**
     * Wires the live pipeline (stack → previewController → makePhotoBean) and creates the strength
     * seek bar from the view factory, with this controller as its listener.
     */
    public TiltShiftMenuController(Activity activity, IPGEditView view) {
        makePhotoController.setTask(previewController);
        makePhotoBean = new MakePhotoBean();
        previewController.setPhotoBean(makePhotoBean);
        seekBarView = view.createEditTiltShiftSeekBarView();
        seekBarView.initView(activity);
        seekBarView.setListener(this);
    }

    /**
     * Joins the floats with commas and deletes the trailing comma, e.g. (0.5f, 0.25f) gives
     * "0.5,0.25". Every caller passes two to four values; with none, delete would start at -1 and
     * throw.
     */
    private String formatValues(float... value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            sb.append(value[i]).append(",");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * Builds a one-off EffectStack whose TiltShiftBasicTask renders photoHolder.first at the image
     * size. Its TiltShiftMakePhotoBean has a first pass (firstEffectKey, capped by the bean's
     * first max size) and a main pass (effectKey), both given the same geometry, commands and
     * strength.
     */
    private void renderPreview(float[][] values, TaskCallback taskCallback) {
        EffectStack controller = new EffectStack();
        TiltShiftBasicTask task = new TiltShiftBasicTask();
        controller.setTask(task);
        task.setBitmap(photoHolder.first);
        task.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());

        TiltShiftMakePhotoBean smallBean = new TiltShiftMakePhotoBean();
        smallBean.setFirstMaxMakeSize(currentMenuBean.getFirstMaxSize());
        if (values != null) {
            // Each branch adds geometry only when the array shape matches the current effect:
            // round needs one row of 4, line needs rows of 2 and 3. Stale values from a different
            // effect are left out.
            if (currentMenuBean.getEffect() == EffectItem.round && values[0].length == 4) {
                smallBean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getKey(), formatValues(values[0][0], values[0][1], values[0][2], values[0][3]));
                smallBean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getKey(), formatValues(values[0][0], values[0][1], values[0][2], values[0][3]));
            } else if (currentMenuBean.getEffect() == EffectItem.line && values[0].length == 2 && values[1].length == 3) {
                smallBean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getParam1Key(), formatValues(values[0][0], values[0][1]));
                smallBean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getParam2Key(), formatValues(values[1][0], values[1][1], values[1][2]));
                smallBean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getParam1Key(), formatValues(values[0][0], values[0][1]));
                smallBean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getParam2Key(), formatValues(values[1][0], values[1][1], values[1][2]));
            }
        }

        task.setPhotoBean(smallBean);

        smallBean.setFirstGpuCmd(currentMenuBean.getFirstGpuCmd());
        // The main pass runs the fast command and then the regular one, joined by "|", e.g. "A"
        // and "B" become "A|B".
        String gpuCmd = currentMenuBean.getFastGpuCmd() + "|" + currentMenuBean.getGpuCmd();
        smallBean.setGpuCmd(gpuCmd);

        // Strength is added to both passes only once a value has been set; otherwise the commands
        // run without it.
        if (currentMenuBean.getStrongValue() != null) {
            smallBean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getStrongKey(), currentMenuBean.getStrongValue());
            smallBean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getStrongKey(), currentMenuBean.getStrongValue());
        }

        // taskCallback may be null, as onSeekStopped passes it; then no hide message is scheduled
        // after this render.
        task.setListener(taskCallback);
        renderQueue.renderWithSurface(controller);
    }

    /**
     * Renders the edit at full size into a new history file. The rotation is read from the current
     * file, and geometry and strength come from getMakePhotoBean. On success the file is reloaded,
     * scaled to the maximum dimension, recorded in history and applied. If recording or rendering
     * fails, the UI thread hides the progress and shows a toast.
     */
    private void makePhoto(final EditHistory history, final SaveEffectCallback callback) {
        final String path = history.newFilePath();
        TiltShiftMakePhotoBean bean = (TiltShiftMakePhotoBean)getMakePhotoBean();
        bean.setRotate(PGEditTools.getRotatedDegree(history.getCurrent().getPath()));
        EffectStack effect = PhotoMaker.makeTiltShiftPhoto(history.getCurrent().getPath(), path, bean, currentMenuBean.getFirstMaxSize(),
                new SaveCallback() {
                    @Override
                    public void onSaved() {
                        // Reloads the written file within the display size limit, not the
                        // full-size render, before saving it into history.
                        Bitmap result = PGEditTools.getBitmap(path, sizeHelper.getMaxDimension());
                        if (history.saveBitmapWithEffect(result, path, null, null)) {
                            applyBitmap(result, callback);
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
                });

        renderQueue.renderWithSdk(effect);
    }

    private void hideSeekBar() {
        seekBarView.hideWithAnimation();
    }

    @Override
    protected View.OnClickListener getMenuClickListener() {
        if (menuClickListener == null) {
            menuClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                // A visible compare image would cover the overlay, so it is hidden before the
                // selection changes.
                if (editView.getCompareGLSurfaceView().getImageView().getVisibility() == View.VISIBLE) {
                    editView.getCompareGLSurfaceView().hideCompareView();
                }

                    // The old effect must be recorded before currentMenuBean is replaced, or
                    // cancel could not find its way back.
                    lastEffect = currentMenuBean.getEffect();
                    currentMenuBean = (PGEditTiltShiftMenuBean)v.getTag();

                    savedStrongValue = currentMenuBean.getStrongValue();
                    savedStrongTag = currentMenuBean.getStrongTag();

                    // Clearing first keeps keys from the previous effect out of the live render;
                    // the pre-pass command of the new item then replaces the command.
                    makePhotoBean.clearAllParams();
                    makePhotoBean.setGpuCmd(currentMenuBean.getPreGpuCmd());
                    if (currentMenuBean.getEffect() == EffectItem.round) {
                        // Snapshot of the circle taken before any drag, restored by
                        // onCancelBtnClick.
                        savedCenterX = currentMenuBean.getCenterX();
                        savedCenterY = currentMenuBean.getCenterY();
                        savedInsideCircleR = currentMenuBean.getInsideCircleR();
                        savedOutsideCircleR = currentMenuBean.getOutsideCircleR();

                        tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                        tiltShiftView.initCircleTiltShift(new float[]{ currentMenuBean.getCenterX(), currentMenuBean.getCenterY(), currentMenuBean.getInsideCircleR(),
                                    currentMenuBean.getOutsideCircleR()});
                        // Moves the highlight: the old item loses its underline and label, and the
                        // clicked item is underlined and becomes both pending and current.
                        if (null != currentItem) {
                            currentItem.hideDownLine();
                            currentItem.setValue(null);
                        }

                        pendingItem = (IMenuItemView)v;
                        pendingItem.showDownLine();
                        currentItem = pendingItem;
                    } else if (currentMenuBean.getEffect() == EffectItem.none) {
                        // No overlay is used for this item; the listener is detached so later
                        // drags change no parameters, and the plain image is redrawn.
                        runRenderer();
                        if (tiltShiftView != null) {
                            tiltShiftView.setTilfShiftViewListener(null);
                        }

                        if (null != currentItem) {
                            currentItem.hideDownLine();
                            currentItem.setValue(null);
                        }

                        pendingItem = (IMenuItemView)v;
                        pendingItem.showDownLine();
                        currentItem = pendingItem;
                    } else if (currentMenuBean.getEffect() == EffectItem.line) {
                        // Snapshot of the line geometry, restored by onCancelBtnClick.
                        savedParam1X = currentMenuBean.getParam1X();
                        savedParam1Y = currentMenuBean.getParam1Y();
                        savedParam2Degree = currentMenuBean.getParam2Degree();
                        savedParam2Width = currentMenuBean.getParam2Width();
                        savedParam2Progress = currentMenuBean.getParam2Progress();

                        tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                        tiltShiftView.initLineTiltShift(new float[]{currentMenuBean.getParam1X(), currentMenuBean.getParam1Y()},
                                new float[]{currentMenuBean.getParam2Degree(), currentMenuBean.getParam2Width(), currentMenuBean.getParam2Progress()});
                        if (null != currentItem) {
                            currentItem.hideDownLine();
                            currentItem.setValue(null);
                        }

                        pendingItem = (IMenuItemView)v;
                        pendingItem.showDownLine();
                        currentItem = pendingItem;
                    }
                }
            };
        }
        return menuClickListener;
    }

    /**
     * Swaps the finished photo into photoHolder.first, keeping the old one until the UI thread has
     * shown the new one, then recycles it. In advanced menu mode it also leaves the edit, then
     * hides progress and reports completion.
     */
    @Override
    protected void applyBitmap(final Bitmap bitmap, final SaveEffectCallback callback) {
        originalBitmap = photoHolder.first;
        photoHolder.first = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editView.getCompareGLSurfaceView().setImageViewPhoto(photoHolder.first);
                originalBitmap.recycle();
                originalBitmap = null;
                if (EffectPrefs.menuModeAdvanced == EffectPrefs.getMenuMode(context)) {
                    exitEdit();
                }
                editView.hideProgress();
                callback.onDone();
            }
        });
    }

    @Override
    public void startEdit(final EditHistory history, final SaveEffectCallback callback) {
        if (hasSelection()) {
            editView.showProgress();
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

    @Override
    protected PGRendererMethod getRendererMethod() {
        return makePhotoController;
    }

    @Override
    protected MakePhotoBean getMakePhotoBean() {
        TiltShiftMakePhotoBean bean = new TiltShiftMakePhotoBean();
        bean.setFirstMaxMakeSize(currentMenuBean.getFirstMaxSize());
        if (currentMenuBean.getEffect() == EffectItem.round) {
            bean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getKey(), formatValues(currentMenuBean.getCenterX(), currentMenuBean.getCenterY(),
                    currentMenuBean.getInsideCircleR(), currentMenuBean.getOutsideCircleR()));
            bean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getKey(), formatValues(currentMenuBean.getCenterX(), currentMenuBean.getCenterY(),
                    currentMenuBean.getInsideCircleR(), currentMenuBean.getOutsideCircleR()));
        } else if (currentMenuBean.getEffect() == EffectItem.line) {
            bean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getParam1Key(), formatValues(currentMenuBean.getParam1X(), currentMenuBean.getParam1Y()));
            bean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getParam2Key(), formatValues(currentMenuBean.getParam2Degree(),
                    currentMenuBean.getParam2Width(), currentMenuBean.getParam2Progress()));
            bean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getParam1Key(), formatValues(currentMenuBean.getParam1X(), currentMenuBean.getParam1Y()));
            bean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getParam2Key(), formatValues(currentMenuBean.getParam2Degree(),
                    currentMenuBean.getParam2Width(), currentMenuBean.getParam2Progress()));
        }

        bean.setFirstGpuCmd(currentMenuBean.getFirstGpuCmd());
        String gpuCmd = currentMenuBean.getFastGpuCmd() + "|" + currentMenuBean.getGpuCmd();
        bean.setGpuCmd(gpuCmd);

        if (currentMenuBean.getStrongValue() != null) {
            bean.setParams(currentMenuBean.getEffectKey(), currentMenuBean.getStrongKey(), currentMenuBean.getStrongValue());
            bean.setFirstParams(currentMenuBean.getFirstEffectKey(), currentMenuBean.getStrongKey(), currentMenuBean.getStrongValue());
        }
        return bean;
    }


    @Override
    public void exitEdit() {
        markDone();
        if (EffectPrefs.menuModeBasic == EffectPrefs.getMenuMode(context)) {
            activity.finish();
        } else {
            restoreTopLayout();
            hideSecondMenu();
            editView.getCompareGLSurfaceView().removeView(tiltShiftView);
            editView.getCompareGLSurfaceView().removeView(previewImage);
            showPreviewBitmap(null);
            editView.getCompareGLSurfaceView().showCompareView();
            // Posted so the resize and redraw run on a later pass of the UI queue, after the view
            // changes above. The surface is fitted to the size computed for photoHolder.second.
            editView.getCompareGLSurfaceView().getImageView().post(new Runnable() {
                @Override
                public void run() {
                    editView.getCompareGLSurfaceView().setGlSurfaceViewDownShowTouchListener();
                    editView.getCompareGLSurfaceView().hidePGGLSurfaceView();
                    int[] widthHeight = sizeHelper.computeFitSize(photoHolder.second.getWidth(), photoHolder.second.getHeight());
                    editView.getCompareGLSurfaceView().setGLSurfaceViewLayoutParam(widthHeight[0], widthHeight[1]);
                    renderBitmap(photoHolder.second, null, widthHeight[0], widthHeight[1]);
                }
            });
            // Lets the live-preview task drop its reference to the edit bitmap.
            previewController.setBitmap((Bitmap)null);
        }
    }

    @Override
    public void refreshPreview() {
        if (currentMenuBean.getEffect() == EffectItem.round) {
            Map map = new HashMap();
            map.put("values", new float[][]{{currentMenuBean.getCenterX(), currentMenuBean.getCenterY(), currentMenuBean
                    .getInsideCircleR(), currentMenuBean.getOutsideCircleR()}});

            handler.obtainMessage(MSG_SHOW_RESULT, map).sendToTarget();
        } else if (currentMenuBean.getEffect() == EffectItem.none) {
            runRenderer();
        } else if (currentMenuBean.getEffect() == EffectItem.line) {
            Map map = new HashMap();
            map.put("values", new float[][]{{currentMenuBean.getParam1X(), currentMenuBean.getParam1Y()},
                    {currentMenuBean.getParam2Degree(), currentMenuBean.getParam2Width(), currentMenuBean.getParam2Progress()}});

            handler.obtainMessage(MSG_SHOW_RESULT, map).sendToTarget();
        }
    }

    @Override
    public void showEditView() {
        super.showEditView();
        renderBitmap(photoHolder.first, new SaveCallback() {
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

            @Override
            public void onFail() {

            }
        }, sizeHelper.getImageWidth(), sizeHelper.getImageHeight());
    }

    @Override
    protected void setupTempView() {
        previewController.setBitmap(photoHolder.first);
        previewController.setSize(sizeHelper.getImageWidth(), sizeHelper.getImageHeight());

        editView.getCompareGLSurfaceView().setStopTouchListener();
        tiltShiftView = new PGEditTiltShiftView(context);
        // The drag view gets both the surface size and the bitmap size so it can map touch
        // positions onto image coordinates.
        tiltShiftView.setWidthHeight(editView.getCompareGLSurfaceView().getWidth(), editView.getCompareGLSurfaceView().getHeight(), photoHolder.first.getWidth(), photoHolder.first.getHeight());
        editView.getCompareGLSurfaceView().addView(tiltShiftView);

        previewImage = new ImageView(context);
        previewImage.setLayoutParams(editView.getCompareGLSurfaceView().getImageView().getLayoutParams());
        editView.getCompareGLSurfaceView().addView(previewImage);
    }

    @Override
    protected boolean hasSelection() {
        if (currentMenuBean.getEffect() == EffectItem.none) {
            exitEdit();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void setupSecondMenu() {
        super.setupSecondMenu();
        int count = editView.getSecondHorizontalLayout().getLinearContainer().getChildCount();
        for (int i = 0; i < count; i++) {
            IMenuItemView itemView = (IMenuItemView) editView.getSecondHorizontalLayout().getLinearContainer().getChildAt(i);
            if (i == 0) {
                itemView.showDownLine();
                currentItem = itemView;
                currentMenuBean = (PGEditTiltShiftMenuBean) itemView.getTag();
            }
        }
    }

    @Override
    protected float getStartOffset() {
        return 3.0f;
    }

    @Override
    public void handleBack() {
        if (seekBarView.isSeekBarVisible()) {
            seekBarView.cancel();
        } else if (!editView.isInProgressing()) {
            exitEdit();
        }
    }

    @Override
    public void onConfirmBtnClick() {
        hideSeekBar();
        if (null != currentItem) {
            currentItem.hideDownLine();
            currentItem.setValue(null);
        }
        if (null != pendingItem) {
            pendingItem.showDownLine();
            pendingItem.setValue(currentMenuBean.getStrongTag());
        }
        currentItem = pendingItem;
    }

    @Override
    public void onCancelBtnClick() {
        hideSeekBar();
        currentMenuBean.setStrongValue(savedStrongValue);
        currentMenuBean.setStrongTag(savedStrongTag);

        if (currentMenuBean.getEffect() == EffectItem.round) {
            currentMenuBean.setCircleValue(savedCenterX, savedCenterY, savedInsideCircleR, savedOutsideCircleR);
        } else if (currentMenuBean.getEffect() == EffectItem.line) {
            currentMenuBean.setLineValue(savedParam1X, savedParam1Y, savedParam2Degree, savedParam2Width, savedParam2Progress);
        }

        int count = editView.getSecondHorizontalLayout().getLinearContainer().getChildCount();
        makePhotoBean.clearAllParams();
        for (int i = 0; i < count; i++) {
            IMenuItemView itemView = (IMenuItemView) editView.getSecondHorizontalLayout().getLinearContainer().getChildAt(i);
            PGEditTiltShiftMenuBean itemBean = (PGEditTiltShiftMenuBean)itemView.getTag();
            // Returns at the first match. If none matches, currentMenuBean stays the clicked bean
            // and makePhotoBean keeps no params or new command.
            if (itemBean.getEffect() == lastEffect) {
                if (lastEffect == EffectItem.round) {
                    currentMenuBean = itemBean;
                    makePhotoBean.setGpuCmd(currentMenuBean.getPreGpuCmd());
                    tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                    tiltShiftView.initCircleTiltShift(new float[]{currentMenuBean.getCenterX(), currentMenuBean.getCenterY(), currentMenuBean.getInsideCircleR(),
                            currentMenuBean.getOutsideCircleR()});
                    return;
                } else if (lastEffect == EffectItem.line) {
                    currentMenuBean = itemBean;
                    makePhotoBean.setGpuCmd(currentMenuBean.getPreGpuCmd());
                    tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                    tiltShiftView.initLineTiltShift(new float[]{currentMenuBean.getParam1X(), currentMenuBean.getParam1Y()},
                            new float[]{currentMenuBean.getParam2Degree(), currentMenuBean.getParam2Width(), currentMenuBean.getParam2Progress()});
                    return;
                } else if (lastEffect == EffectItem.none) {
                    currentMenuBean = itemBean;
                    makePhotoBean.setGpuCmd(currentMenuBean.getPreGpuCmd());
                    runRenderer();
                    if (tiltShiftView != null) {
                        tiltShiftView.setTilfShiftViewListener(null);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onEffectBackClick() {

    }

    @Override
    public void onSeekValueChanged(String name, int level) {

    }


    @Override
    public void onSeekStopped(String name, int level) {
        float value = PGEditTiltShiftMenuBean.Values[level];
        currentMenuBean.setStrongValue(String.valueOf(value));
        currentMenuBean.setStrongTag(PGEditTiltShiftMenuBean.Tags[level]);
        renderPreview(seekValues, null);
    }

}
