/*
 * Tracks a list of WebViewPool slots, each flagged reserved or free, up to a cap taken from
 * NewsSdk. acquirePool hands out the first free slot and appends a free spare while the count is
 * within the cap. removePool deletes a slot and tops the spare back up. Both methods change the
 * list under one lock.
 */
package com.cmcm.newssdk.init;

import android.os.Build;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.List;

public class WebViewPoolManager {

    private int maxPoolSize = 15;
    private Object lock = new Object();
    private static WebViewPoolManager instance;

    private List<WebViewPool> pools;

    public static WebViewPoolManager getInstance() {
        if (null == instance) {
            synchronized (WebViewPoolManager.class) {
                if (null == instance)
                    instance = new WebViewPoolManager();
            }
        }
        return instance;
    }

    private WebViewPoolManager() {
        // JELLY_BEAN_MR2 is API 18, so web content debugging is set only on API 19 and later,
        // switched on only when DebugLog.DEBUG is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (DebugLog.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
        pools = new ArrayList<WebViewPool>();
        setMaxPoolSize(NewsSdk.INSTAMCE.getNativeWebViewMaxCount());
        // A configured count of zero or less becomes 15 below API 18 and 30 from API 18 on. The
        // closing acquirePool on the empty list reserves nothing, adds one free slot and returns
        // null.
        if (getMaxPoolSizeValue() <= 0) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setMaxPoolSize(15);
            } else {
                setMaxPoolSize(30);
            }
        }
        acquirePool();
    }

    public boolean removePool(int pos) {
        synchronized (lock) {
            if (pos >= pools.size()) {
                return false;
            } else {
                WebViewPool pool = pools.remove(pos);
                if (null == pool) {
                    return false;
                }
            }
            // If slots remain within the cap and the last is reserved, acquirePool runs so a free
            // slot is appended; the pool it returns is discarded.
            if (maxPoolSize >= pools.size() && pools.size() > 0) {
                WebViewPool tPool = pools.get(pools.size() - 1);
                if (tPool.reserved) {
                    acquirePool();
                }
            }
            return true;
        }
    }

    public WebViewPool acquirePool() {
        final String TAG = "WebViewPoolManager";

        DebugLog.log(TAG, " getWebViewPool enter ");
        synchronized (lock) {
            // Slots can number one more than the cap: with cap 30 and 30 slots a spare is still
            // appended, and the next call finds 31 and returns null.
            if (maxPoolSize < pools.size()) {
                DebugLog.log(TAG, " getWebViewPool is null, idx = , mPool.size() = " + pools.size() + " maxTon = " + maxPoolSize);
                return null;
            }
            int idx = 0;

            while (idx < pools.size() && pools.get(idx).reserved) {
                ++idx;
            }
            WebViewPool pool = null;
            // When every slot is reserved, idx equals the size and null is returned, though a free
            // slot is still appended for the next call.
            if (idx <= pools.size() - 1) {
                pool = pools.get(idx);
                pool.reserved = true;
                pool.pageState = idx;
            }

            if (maxPoolSize >= pools.size()){
                WebViewPool newPool = new WebViewPool();
                newPool.pageState = pools.size();
                newPool.reserved = false;
                pools.add(newPool);
            }

            return pool;
        }
    }

    public void setMaxPoolSize(int size) {
        maxPoolSize = size;
    }

    public int getPoolCount() {
        return pools.size();
    }

    public boolean canAcquire() {
        boolean ret = true;
        // False only when the list is non-empty, within the cap and ends in a free slot; an empty
        // list or a count above the cap gives true.
        if (maxPoolSize < pools.size() || pools.size() <= 0) {
           ret = true;
        } else {
            WebViewPool pool = pools.get(pools.size() - 1);
            if (pool.reserved) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public int getLastIndex() {
        return pools.size() - 1;
    }

    public int getMaxPoolSizeValue() {
        DebugLog.log("WebViewPoolManager", " WebViewPoolManager, maxTon = " + maxPoolSize);
        return maxPoolSize;
    }
}
