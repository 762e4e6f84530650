/*
 * Decodes image files from local paths into bitmaps off the calling thread and keeps them in a
 * soft-reference memory cache. loadLocalBitmap answers from SoftBitmapCache when it can. Otherwise
 * it starts a thread that decodes the file, caches the bitmap and reports through
 * LocalBitmapCallback.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.util.ImageUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalBitmapLoader {

    private static final int defaultImageResId = R.drawable.onews_sdk_item_big_default;
    /**
     * Shared by all loaders; the map inside SoftBitmapCache is static as well.
     */
    private static final SoftBitmapCache memoryCache = new SoftBitmapCache();
    private final Map<ImageView, String> viewKeys = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    private LocalBitmapCallback callback = null;

    private static LocalBitmapLoader instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static LocalBitmapLoader getInstance() {
        return instance == null ? new LocalBitmapLoader() : instance;
    }

    /**
     * On a cache hit the callback runs synchronously on the calling thread; on a miss it runs on
     * the new worker thread, so callers must switch threads themselves before touching views.
     */
    public void loadLocalBitmap(final String filePath, final LocalBitmapCallback bitmapCallback) {
        Bitmap image;
        this.callback = bitmapCallback;

        image = memoryCache.get2(filePath);
        if (image != null) {
            DebugLog.logLocalBitmap("loadLoalBitmap cached!! lucky!!");
            if (callback != null) {
                DebugLog.logLocalBitmap("loadLoalBitmap cached!! lucky!!");
                callback.onBitmapLoaded(image, filePath);
            }
        } else {
            DebugLog.logLocalBitmap("loadLoalBitmap no cached! loading.......");

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Passes 800 and 600 as size arguments to ImageUtils.decodeBitmap; a null
                    // result is not cached but is still handed to the callback.
                    Bitmap bitmap = ImageUtils.decodeBitmap(filePath, 800, 600, null);
                    if (bitmap != null)
                        memoryCache.put(filePath, bitmap);
                    DebugLog.logLocalBitmap("loadLoalBitmap no cached! loaded1!!!");
                    if (bitmapCallback != null) {
                        DebugLog.logLocalBitmap("loadLoalBitmap no cached! loaded1!!! set to imageview");
                        bitmapCallback.onBitmapLoaded(bitmap, filePath);
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * Receives the bitmap, possibly null after a failed decode, together with the path it came
     * from, so one callback can tell requests apart.
     */
    public static interface LocalBitmapCallback {

        /**
         * 单张图片加载完成时的回调
         */
        public void onBitmapLoaded(Bitmap bmp, String filePath);

    }

}
