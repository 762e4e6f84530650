/*
 * Builds and holds one Volley request queue and image loader, backed by a byte-sized memory cache
 * and a 100 MB disk cache, and loads bitmaps into views through them. setContext must be called
 * before the first getInstance, because the constructor sizes the memory cache from appContext and
 * then builds the queue. initWithCacheSize and initWithCache rebuild the queue and loader
 * afterwards. All loads go through getImageLoader; loadBitmap moves them onto the main thread,
 * which Volley's ImageLoader requires.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.newssdk.onews.flags.DebugLog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashSet;

public class VolleyImageManager {
    private static VolleyImageManager instance = null;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader.ImageCache memoryCache;
    private static Context appContext;
    /**
     * Requested memory cache size in bytes, where 0 means use the default; it is static, so a
     * clamped value persists across rebuilds.
     */
    private static int cacheSize = 0;

    /**
     * Used by prefetch, so results only land in the caches; it logs the url or error message when
     * debug logging is on.
     */
    private ImageLoader.ImageListener responseListener = new ImageLoader.ImageListener() {

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (DebugLog.enabled) {
                String logMsg = String.format("ON RESPONSE( %4dms ) : %s", 0, response.getRequestUrl());
                DebugLog.logImageLoader(logMsg);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (DebugLog.enabled) {
                String logMsg = String.format("ON ERROR   ( %4dms ) : %s", 0, error.getMessage());
                DebugLog.logImageLoader(logMsg);
            }
        }
    };
    private Handler mainHandler;

    /**
     * Builds a memory cache key in the "#W<width>#H<height>#S<scale ordinal><url>" form that
     * Volley's ImageLoader uses, so lookups here can find bitmaps it stored. For url "img.png"
     * with 0, 0 and CENTER_INSIDE the key is "#W0#H0#S7img.png".
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight)
                .append("#S").append(scaleType.ordinal()).append(url).toString();
    }

    private VolleyImageManager() {
        initMemoryCache(appContext);
    }

    /**
     * The first call builds the queue and loader from appContext.
     */
    public static VolleyImageManager getInstance() {
        if (instance == null) {
            synchronized (VolleyImageManager.class) {
                if (instance == null) {
                    instance = new VolleyImageManager();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Stores the requested size before getInstance, so a first-time construction already uses it.
     * initMemoryCache then runs again with the given context, replacing the queue and loader.
     */
    public static void initWithCacheSize(Context context, int cacheSizeBytes) {
        cacheSize = cacheSizeBytes;
        VolleyImageManager.getInstance().initMemoryCache(context);
    }

    /**
     * Swaps in the caller's memory cache by building a new request queue and loader around it.
     */
    public static void initWithCache(Context context, ImageLoader.ImageCache Cache) {
        VolleyImageManager.getInstance().initRequestQueue(context, Cache);
    }

    private synchronized void initMemoryCache(Context context) {
        // getMemoryClass gives the per-app heap limit in megabytes, and an eighth of it becomes
        // the ceiling. For a 64 MB class that is 8388608 bytes; a requested size of 0, or anything
        // larger, is lowered to it.
        final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int cacheByteSize = 1024 * 1024 * memClass / 8; // return MB, convert to bytes and say that we want 1/8 for cache

        if (cacheSize == 0 || cacheSize > cacheByteSize) {
            cacheSize = cacheByteSize;
        }

        if (DebugLog.enabled) {
            DebugLog.logImageLoader(" * CACHE SIZE : " + cacheSize);
        }

        initRequestQueue(context, new KeyFilteredCache(cacheSize));
    }

    private synchronized void initRequestQueue(Context context, ImageLoader.ImageCache Cache) {
        // if external initializer was not called yet (init by default)
        if (!ExternalCacheDirs.initialized) {
            ExternalCacheDirs.init(context, context.getPackageName() + "_volley");
        }

        // try to use the external cache first
        File diskCacheDir;
        // The icon cache directory on external storage is tried first and the private cache
        // directory is the fallback. Without either, the method returns early and leaves the queue
        // and loader as they were, null on first setup, so getImageLoader then throws.
        String externalPath = ExternalCacheDirs.getIconCacheDir();
        if (!TextUtils.isEmpty(externalPath)) {
            diskCacheDir = new File(externalPath);
        } else {
            diskCacheDir = this.getDiskCacheDir(context);
            if (diskCacheDir == null) {
                return;
            }
        }

        String appIdentifier = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appIdentifier = packageName + "/" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // API 9 and up use the HttpURLConnection stack (the AndroidHttpClient one is gone from current SDKs).
        HttpStack stack = new HurlStack();

        // Wraps the network so exceptions do not propagate from performRequest. A VolleyError
        // yields its own networkResponse, which may be null, and any other exception yields a
        // one-byte placeholder response.
        BasicNetwork network = new BasicNetwork(stack) {
            @Override
            public NetworkResponse performRequest(Request<?> request) {
                NetworkResponse entry = new NetworkResponse(new byte[1]);
                try {
                    return super.performRequest(request);
                } catch (VolleyError error) {
                    return error.networkResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return entry;
            }

            @Override
            protected void logError(String loggingMessage, String url, long requestStartTime) {
                super.logError(loggingMessage, url, requestStartTime);
                if (DebugLog.enabled) {
                    long requestLifetime = System.currentTimeMillis() - requestStartTime;
                    String logMsg = String.format("NET ERROR( %4dms ) : %s SINCE %s", requestLifetime, url, loggingMessage);
                    DebugLog.logImageLoader(logMsg);
                }
            }
        };

        // 104857600 bytes is 100 MB of disk cache; the queue is started before the loader is
        // created so requests can run at once.
        requestQueue = new RequestQueue(new DiskBasedCache(diskCacheDir, 104857600), network);
        requestQueue.start();
        // Keeps the same cache the loader writes into so getCachedBitmap can read it directly.
        memoryCache = Cache;
        imageLoader = new ImageLoader(requestQueue, Cache);
    }

    private File getDiskCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File dir = new File(cacheDir.getAbsolutePath() + "/cm_image_cache/"); // have a subdir for ours
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Volley answers a cache miss first with a null bitmap and later with the loaded one, so the
     * view and progress bar are only touched when a bitmap is present; an error just hides the
     * progress bar. Must be called on the main thread, since it calls ImageLoader.get directly.
     */
    public synchronized void displayImage(final ImageView view, String imageUri, final ProgressBar progressBar) {
        if (imageUri == null) {
            return;
        }

        if (view == null) {
            return;
        }
        getImageLoader().get(imageUri,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                  boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            view.setImageBitmap(response.getBitmap());
                            if(progressBar!=null)
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if (progressBar != null)
                    	progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Checks only for the disk cache file under the url key; true does not mean the bitmap is in
     * memory.
     */
    public synchronized boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && getDiskCache() != null ?
                getDiskCache().getFileForKey(url).exists() : false;
    }

    /**
     * After the disk check, memory is searched with the key for an unscaled CENTER_INSIDE load.
     * Null comes back if that bitmap was evicted or was loaded with other sizes.
     */
    public synchronized Bitmap getCachedBitmap(String url) {
        if (isCached(url)) {
            final String cacheKey = buildCacheKey(url, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
            return memoryCache.getBitmap(cacheKey);
        }
        return null;
    }

    /**
     * The cast holds because initRequestQueue builds every queue on a DiskBasedCache.
     */
    public synchronized DiskBasedCache getDiskCache() {
        return (DiskBasedCache) requestQueue.getCache();
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    /**
     * Warms the caches for a url without a view.
     */
    public synchronized void prefetch(String url) {
        loadBitmap(url, responseListener);
    }

    public RequestQueue getRequestQueue() {
        return this.requestQueue;
    }

    public synchronized void loadBitmap(final String url,
                                        final ImageLoader.ImageListener listener) {
        if (url == null) {
            return;
        }

        // Off the main thread the call is posted to a main-looper Handler that is created on first
        // need.
        if (isMainThread()) {
            getImageLoader().get(url, listener);
        } else {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getImageLoader().get(url, listener);
                }
            });
        }
    }

    /**
     * A memory cache that drops the next put for any key found in skippedKeys. Removing the key
     * means only that one put is skipped, and later puts for it are stored.
     */
    class KeyFilteredCache extends BitmapLruCache {
        HashSet<String> skippedKeys = new HashSet<String>();

        public KeyFilteredCache(int cacheSizeBytes) {
            super(cacheSizeBytes);
        }

        @Override
        public void putBitmap(String key, Bitmap value) {
            if (!skippedKeys.remove(key)) {
                // do it for real
                super.putBitmap(key, value);
            }
        }
    }
}
