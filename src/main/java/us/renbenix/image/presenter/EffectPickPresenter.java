/*
 * Renders image effects for a picker view on one single-thread executor. loadPreview scales the
 * image at imagePath to previewSize and hands it to the view, applyAllEffects queues one
 * EffectTask per EffectFilterItem in the view's item list, and applyOriginalEffect queues a task
 * that renders on the preview bitmap. Each task blocks its worker until the SDK callback fires, so
 * effect requests reach the editor one at a time, in queue order. Results are kept in
 * effectBitmaps by list position and read through getEffectBitmap. The effect tasks scale from
 * imagePath, so loadPreview should come before them.
 */
package us.renbenix.image.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.image.data.EffectDescriptor;
import us.renbenix.image.data.item.AdvPickItem;
import us.renbenix.image.data.item.BasePickItem;
import us.renbenix.image.data.item.EffectFilterItem;
import us.renbenix.image.effect.SdkInitializer;
import us.renbenix.image.pick.EffectItemSource;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;

public class EffectPickPresenter {
    private static final String TAG = "PickEffectPresenter";
    /**
     * Shared SDK singleton; cancelEdit, bindActivity, resumeEdit and release simply forward to it.
     */
    private SdkInitializer editor;

    private final Context context;
    private int itemHeight;

    /**
     * Scaled copy of imagePath shared by LoadPreviewTask and OriginalEffectTask; it is built only
     * while null, so once set it is reused until release clears it.
     */
    private Bitmap previewBitmap;
    /**
     * A second lazily scaled copy, used as the source for EffectTask renders.
     */
    private Bitmap thumbBitmap;
    /**
     * Passed with the effect json to saveEffect when the full image is saved.
     */
    private String effectKey;
    private String imagePath;

    // effect results keyed by item index
    private SparseArray<Bitmap> effectBitmaps;

    /**
     * One worker thread, so tasks run strictly in submission order and a preview load queued first
     * finishes before later effect tasks start.
     */
    private final ExecutorService executor;

    private EffectPickView view;

    /**
     * Bound handed to BitmapUtils.scalePicture; scaling happens on first use, so a change only
     * takes effect before the matching bitmap is built.
     */
    private int previewSize = 500;
    /**
     * Static, so every presenter instance reads and writes the same value.
     */
    private static int selectedPosition = 0;


    /**
     * The view must be non-null, since tasks and applyAllEffects call back into it.
     */
    public EffectPickPresenter(EffectPickView view) {
        this.view = view;
        editor = SdkInitializer.getInstance();
        effectBitmaps = new SparseArray<Bitmap>();
        executor = Executors.newSingleThreadExecutor();
        context = MyApplication.getAppContext();
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.effect_pick_recycle_item_height);
    }

    public void cancelEdit() {
        editor.cancelEdit();
    }

    public void setPreviewSize(int previewSize) {
        this.previewSize = previewSize;
    }


    public void bindActivity(Activity activity) {
        editor.bindActivity(activity);
    }

    /**
     * Loads the scaled preview and hands it to the view.
     */
    public void loadPreview(String path) {
        // Stored before the task is queued; the worker reads it when the task runs.
        this.imagePath = path;
        executor.execute(new LoadPreviewTask());
    }

    /**
     * Scales the preview at most once, then passes it to the view after a 300 ms pause;
     * setOriginBitmap posts its UI work to the view's thread, so calling it from this worker is
     * fine.
     */
    class LoadPreviewTask implements Runnable {
        @Override
        public void run() {
            if (previewBitmap== null) {
                previewBitmap = BitmapUtils.scalePicture(imagePath, previewSize, true);
            }
            if (previewBitmap != null) {
                try {
                    Thread.sleep(300);
                    view.setOriginBitmap(previewBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders one effect on a source bitmap; index is the item's list position, or -1 for a result
     * that is not cached.
     */
    class EffectTask implements Runnable {

        EffectDescriptor effect;
        private IPGEditCallback callback;
        private final int index;

        public EffectTask(EffectDescriptor ad, IPGEditCallback callback, int index) {
            this.effect = ad;
            this.callback = callback;
            this.index = index;
        }

        /**
         * Overridden by OriginalEffectTask; runs only on the executor's single worker, so the lazy
         * creation needs no lock.
         */
        protected Bitmap loadThumbnail() {
            if (thumbBitmap == null) {
                thumbBitmap = BitmapUtils.scalePicture(imagePath, previewSize, true);
            }
            return thumbBitmap;
        }

        @Override
        public void run() {

            Log.i(TAG, " run sdk task : ");
            Bitmap src = loadThumbnail();
            // Position 0 first stores the unmodified source; the callback below then overwrites
            // that entry with the rendered result.
            if (index == 0) {
                synchronized (effectBitmaps) {
                    effectBitmaps.put(index, src);
                }
            }
            // keep the worker blocked until the edit callback notifies, so tasks run one at a time;
            // the request is made while holding the lock, so a quick callback cannot notify before
            // the wait starts
            synchronized (this) {
                editor.applyEffect(src, effect.json, new IPGEditCallback() {
                    @Override
                    public void onEditFinish(int errorCode, Object obj) {
                        Log.i(TAG, " onEditFinish   index====" + index);
                        if (index >= 0) {
                            synchronized (effectBitmaps) {
                                effectBitmaps.put(index, (Bitmap) obj);
                            }
                        }
                        // On success the index goes out in place of the error code, so the view
                        // can refresh that row; e.g. index 3 gives callback(3, bitmap), while
                        // index -1 forwards errorCode, which is 0. Failures always report (-1,
                        // null).
                        if (errorCode == 0) {
                            callback.onEditFinish(index >= 0 ? index : errorCode, obj);
                        } else {
                            callback.onEditFinish(-1, null);
                        }
                        // Wakes the wait below; it must hold this task's monitor, which the worker
                        // releases while waiting.
                        synchronized (EffectTask.this) {
                            EffectTask.this.notify();
                        }
                    }
                });
                try {
                    // The single worker stays here until notify, so every queued task waits behind
                    // this one.
                    this.wait();
                    Log.i(TAG, " wait");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.i(TAG, " InterruptedException   ");
                }
            }

            Log.i(TAG, " task finish ");
        }


    }

    /**
     * Saves the full image at imagePath with effectKey on the caller's thread, not on the
     * executor; json is the effect description.
     */
    public void applyEffect(String json, IPGEditCallback callback) {
        editor.saveEffect(imagePath, effectKey, json, callback);
    }

    /**
     * Clears previous results, then queues a task for each EffectFilterItem using its list index,
     * so cached results line up with adapter positions; other items keep their slot but get no
     * task. Items [filter, adv, filter] queue tasks 0 and 2.
     */
    public void applyAllEffects(IPGEditCallback callback) {
        synchronized (effectBitmaps) {
            if (effectBitmaps != null && effectBitmaps.size() > 0) {
                effectBitmaps.clear();
            }
        }
        EffectItemSource provider = view.getDataProvider();
        List<BasePickItem> data = provider.getItems();
        for (int i = 0; i < data.size(); i++) {
            BasePickItem item = data.get(i);
            if (item instanceof EffectFilterItem) {
                EffectFilterItem effectItem = (EffectFilterItem) item;
                executor.execute(new EffectTask(effectItem.getEffect(), callback, i));
            }
        }

    }

    /**
     * Routing happens only when the item has a non-empty action URL; its parameter goes along with
     * it.
     */
    public void showEffectDetail(AdvPickItem item) {

        if (!TextUtils.isEmpty(item.getActionUrl())) {
            UrlHandlerFactory uhf = new UrlHandlerFactory(context);
            uhf.createRoute(item.getActionUrl(), item.getActionParam()).execute();
        }
    }

    /**
     * Uses index -1, so the result is not cached and the callback gets the error code, and renders
     * on the larger preview bitmap instead of the thumbnail.
     */
    public class OriginalEffectTask extends EffectTask {

        public OriginalEffectTask(EffectDescriptor ad, IPGEditCallback callback) {
            super(ad, callback, -1);
        }

        @Override
        protected Bitmap loadThumbnail() {
            if (previewBitmap == null) {
                previewBitmap = BitmapUtils.scalePicture(imagePath, previewSize, true);
            }
            return previewBitmap;
        }
    }

    /**
     * Queued behind any pending applyAllEffects tasks.
     */
    public void applyOriginalEffect(EffectDescriptor effect, IPGEditCallback callback) {
        executor.execute(new OriginalEffectTask(effect, callback));
    }

    /**
     * Null for positions with no result yet; locked because edit callbacks write the array from
     * another thread.
     */
    public Bitmap getEffectBitmap(int index) {
        synchronized (effectBitmaps) {
            return effectBitmaps.get(index);
        }
    }

    public void resumeEdit() {
        editor.resumeEdit();
    }

    public void setEffectKey(String key) {
        this.effectKey = key;
    }

    /**
     * After shutdown the executor rejects new tasks; both scaled bitmaps are recycled and nulled,
     * so later loads would scale again.
     */
    public void release() {
        editor.release();
        executor.shutdown();
        synchronized (effectBitmaps) {
            effectBitmaps.clear();
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    /**
     * Written by the view after a tapped effect shows; the static field makes it visible to all
     * instances.
     */
    public void setSelectedPosition(int selectedPosition) {
        EffectPickPresenter.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
