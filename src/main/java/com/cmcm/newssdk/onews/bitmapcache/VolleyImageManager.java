package com.cmcm.newssdk.onews.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.volley.n;
import com.cmcm.volley.o;
import com.cmcm.volley.toolbox.f;
import com.cmcm.volley.toolbox.g;
import com.cmcm.volley.toolbox.i;
import com.cmcm.volley.toolbox.j;
import com.cmcm.volley.toolbox.k;
import com.cmcm.volley.u;

import java.io.File;
import java.util.HashSet;

/**
 * Singleton; setContext must be called before the first getInstance, because the constructor reads
 * appContext.
 */
public class VolleyImageManager {
    private static VolleyImageManager instance = null;

    private o requestQueue;
    private k imageLoader;
    private static Context appContext;
    private static int cacheSize = 0;

    /**
     * Listener used only by prefetch; it just logs, so prefetched images are shown nowhere.
     */
    private k.d_2 responseListener = new k.d_2() {

        @Override
        public void a(k.c_2 response, boolean isImmediate) {
            if (DebugLog.enabled) {
                String logMsg = String.format("ON RESPONSE( %4dms ) : %s", 0, response.c());
                DebugLog.logImageLoader(logMsg);
            }
        }

        @Override
        public void a(u error) {
            if (DebugLog.enabled) {
                String logMsg = String.format("ON ERROR   ( %4dms ) : %s", 0, error.b());
                DebugLog.logImageLoader(logMsg);
            }
        }
    };
    private Handler mainHandler;

    /**
     * Example: url a.png at 300 by 200 gives "#W300#H200#S" + the scale type ordinal + "a.png".
     * getCachedBitmap looks up with 0, 0 and CENTER_INSIDE.
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight)
                .append("#S").append(scaleType.ordinal()).append(url).toString();
    }

    private VolleyImageManager() {
        initMemoryCache(appContext);
    }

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
     * cacheSize is set first so initMemoryCache can clamp it. If no instance exists yet, the
     * constructor also runs initMemoryCache, so the queue is built twice.
     */
    public static void initWithCacheSize(Context context, int cacheSizeBytes) {
        cacheSize = cacheSizeBytes;
        VolleyImageManager.getInstance().initMemoryCache(context);
    }

    /**
     * Replaces the memory cache with the caller's; this rebuilds the request queue and loader.
     */
    public static void initWithCache(Context context, k.b_2 Cache) {
        VolleyImageManager.getInstance().initRequestQueue(context, Cache);
    }

    private synchronized void initMemoryCache(Context context) {
        final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Memory class is in MB: 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes.
        int cacheByteSize = 1024 * 1024 * memClass / 8; // return MB, convert to bytes and say that we want 1/8 for cache

        // Zero means unset; a larger request is capped at one eighth of the memory class.
        if (cacheSize == 0 || cacheSize > cacheByteSize) {
            cacheSize = cacheByteSize;
        }

        if (DebugLog.enabled) {
            DebugLog.logImageLoader(" * CACHE SIZE : " + cacheSize);
        }

        // Every call builds a new queue and loader, replacing the earlier ones.
        initRequestQueue(context, new KeyFilteredCache(cacheSize));
    }

    private synchronized void initRequestQueue(Context context, k.b_2 Cache) {
        // if external initializer was not called yet (init by default)
        if (!ExternalCacheDirs.initialized) {
            // Default setup when the app never called ExternalCacheDirs.init itself.
            ExternalCacheDirs.init(context, context.getPackageName() + "_volley");
        }

        // try to use the external cache first
        File diskCacheDir;
        String externalPath = ExternalCacheDirs.getIconCacheDir();
        if (!TextUtils.isEmpty(externalPath)) {
            diskCacheDir = new File(externalPath);
        } else {
            diskCacheDir = this.getDiskCacheDir(context);
            if (diskCacheDir == null) {
                // Leaves requestQueue and imageLoader unset, so getImageLoader will throw
                // afterwards.
                return;
            }
        }

        // Passed to AndroidHttpClient as its user agent; it stays "volley/0" if the package lookup
        // fails.
        String appIdentifier = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appIdentifier = packageName + "/" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        i stack;
        // Picks the stack by API level; only below 9 is the AndroidHttpClient-based one used.
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new j();
        } else {
            stack = new g(AndroidHttpClient.newInstance(appIdentifier));
        }

        com.cmcm.volley.toolbox.c_2 network = new com.cmcm.volley.toolbox.c_2(stack) {
            @Override
            public com.cmcm.volley.j a(n<?> request) {
                // Errors are never rethrown. For u, its field a is returned; for any other
                // exception, this placeholder built from a one-byte array is returned.
                com.cmcm.volley.j entry = new com.cmcm.volley.j(new byte[1]);
                try {
                    return super.a(request);
                } catch (u error) {
                    return error.a;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return entry;
            }

            @Override
            protected void a(String loggingMessage, String url, long requestStartTime) {
                super.a(loggingMessage, url, requestStartTime);
                if (DebugLog.enabled) {
                    long requestLifetime = System.currentTimeMillis() - requestStartTime;
                    String logMsg = String.format("NET ERROR( %4dms ) : %s SINCE %s", requestLifetime, url, loggingMessage);
                    DebugLog.logImageLoader(logMsg);
                }
            }
        };

        // 104857600 is 100 * 1024 * 1024, passed together with the chosen cache directory.
        requestQueue = new o(new f(diskCacheDir, 104857600), network);
        requestQueue.a();
        imageLoader = new k(requestQueue, Cache);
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
     * A null view or uri is silently ignored. The bar is hidden on error, but on a response only
     * once it carries a bitmap.
     */
    public synchronized void displayImage(final ImageView view, String imageUri, final ProgressBar progressBar) {
        if (imageUri == null) {
            return;
        }

        if (view == null) {
            return;
        }
        getImageLoader().a(imageUri,
                new k.d_2() {
                    @Override
                    public void a(k.c_2 response,
                                  boolean isImmediate) {
                        if (response.b() != null) {
                            view.setImageBitmap(response.b());
                            if(progressBar!=null)
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void a(u error) {
                    	if (progressBar != null)
                    	progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public synchronized boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && getDiskCache() != null ?
                getDiskCache().c(url).exists() : false;
    }

    /**
     * After the disk check, this reads only the memory cache under the 0x0 CENTER_INSIDE key, so
     * it can return null even when isCached is true.
     */
    public synchronized Bitmap getCachedBitmap(String url) {
        if (isCached(url)) {
            final String cacheKey = buildCacheKey(url, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
            return imageLoader.a().a(cacheKey);
        }
        return null;
    }

    public synchronized f getDiskCache() {
        return (f) requestQueue.d();
    }

    /**
     * Throws until initRequestQueue has finished, for example when no cache directory could be
     * found.
     */
    public synchronized k getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public synchronized void prefetch(String url) {
        loadBitmap(url, responseListener);
    }

    public o getRequestQueue() {
        return this.requestQueue;
    }

    public synchronized void loadBitmap(final String url,
                                        final k.d_2 listener) {
        if (url == null) {
            return;
        }

        // Loader calls are made on the main thread; from any other thread the request is posted to
        // a lazily made main-looper Handler and runs later.
        if (isMainThread()) {
            getImageLoader().a(url, listener);
        } else {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getImageLoader().a(url, listener);
                }
            });
        }
    }

    class KeyFilteredCache extends BitmapLruCache {
        /**
         * A key in skippedKeys suppresses exactly one put for that key and is then removed.
         */
        HashSet<String> skippedKeys = new HashSet<String>();

        public KeyFilteredCache(int cacheSizeBytes) {
            super(cacheSizeBytes);
        }

        @Override
        public void b(String key, Bitmap value) {
            if (!skippedKeys.remove(key)) {
                // do it for real
                super.b(key, value);
            }
        }
    }
}
