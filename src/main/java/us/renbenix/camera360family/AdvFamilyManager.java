/*
 * Opens an app-wall ad page in WebViewActivity through static methods and shared static state.
 * init stores the context and config manager, creates the map and downloader, and builds the cache
 * path. preLoad looks up the highest-priority item for a guid, records its interaction URL, and
 * downloads that URL into a cache file named after the guid. startFamily opens that file if it
 * exists, or the recorded URL otherwise, and passes along the title-bar style from the three
 * setters. init must run before the other methods, because startFamily reads the map that init
 * creates.
 */
package us.renbenix.camera360family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.camera360family.webview.WebviewContants;

public class AdvFamilyManager {

    private static AdvConfigManager mAdvConfigManager = null;
    /**
     * Per-guid cache files are named by appending the guid directly to this string, e.g.
     * mCachePath + "g1".
     */
    public static String mCachePath;
    public static final String FAMILY_CACHE = "familyCache";
    public static final String TYPE_FAMILY = "pgfamilyAdv";
    public static final String ADV_TYPE_APPWALL = "appwall";
    private static Context mContext = null;
    private static AdvImageDownloader mFileDownloader = null;
    /**
     * Maps each guid to the original interaction URL. preLoad fills it, and startFamily uses it
     * both as a fallback URL and as the origin URL.
     */
    private static HashMap<String, String> mUrlMap = null;
    /**
     * Zero means "not set" for these three style values: WebViewActivity applies only nonzero
     * values.
     */
    private static int mActionBarBackgroundColor = 0;
    private static int mActionBarTitleColor = 0;
    private static int mActinBarLeftIcon = 0;
    public static final int PROVIDER_TYPE_FAMILY = 5;

    public static void init(Context context, AdvConfigManager mgr) {
        if (mgr == null || context == null) {
            throw new IllegalArgumentException("params cannot be null");
        }
        // Every init call replaces the map, so URLs recorded by preLoad before a re-init are
        // forgotten.
        mUrlMap = new HashMap<String, String>();
        mAdvConfigManager = mgr;
        mContext = context;
        mFileDownloader = new AdvImageDownloader(mContext);
        mCachePath = AdvUtils.getAdvDataCacheDir(mContext) + FAMILY_CACHE;
    }

    /**
     * check the data if correct family type
     */
    public static Boolean isFamilyData(AdvItem item) {
        if (item == null) {
            return false;
        }
        // Both conditions must hold: the type must be "appwall" and the provider must equal
        // PROVIDER_TYPE_FAMILY (5).
        if (ADV_TYPE_APPWALL.equals(item.advType) && item.advProvider == PROVIDER_TYPE_FAMILY) {
            return true;
        } else {
            return false;
        }
    }

    public static void preLoad(String guid) {
        if (mAdvConfigManager == null || guid == null) {
            throw new IllegalStateException(
                    "sdk has not been initiated!please call AdvFamilyManager.init() first or guid==null");
        }
        AdvItem data = mAdvConfigManager.getItemHightPrioritys(guid);
        if (isFamilyData(data)) {
            String originUrl = data.interactionUri;
            // The URL is recorded before the download starts, so startFamily has something to load
            // while no cache file exists yet.
            mUrlMap.put(guid, originUrl);
            String url = mCachePath + guid;
            File file = new File(url);
            // Removing the earlier copy means startFamily falls back to the remote URL until a new
            // file exists at this path.
            if (file.exists()) {
                file.delete();
            }
            mFileDownloader.download(originUrl, mCachePath + guid, null);
        }
    }

    public static void setBackgroundColor(int color) {
        mActionBarBackgroundColor = color;
    }

    public static void setLeftIcon(int leftIcon) {
        mActinBarLeftIcon = leftIcon;
    }

    public static void setTitleColor(int color) {
        mActionBarTitleColor = color;
    }

    public static void startFamily(Activity activity, String guid) {
        String webviewUrl = null;
        File file = new File(mCachePath + guid);
        if (file.exists()) {
            webviewUrl = "file://" + mCachePath + guid;
        } else {
            // set url for webview
            webviewUrl = mUrlMap.get(guid);
        }

        // start webview
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebviewContants.WEB_VIEW_URL_KEY, webviewUrl);
        // set origin url for webview
        intent.putExtra(WebviewContants.WEB_VIEW_ORIGIN_URL, mUrlMap.get(guid));

        // set left icon
        intent.putExtra(WebviewContants.WEB_VIEW_LEFT_ICON, mActinBarLeftIcon);
        // set actionbar background color
        intent.putExtra(WebviewContants.WEB_VIEW_ACTIONBAR_BACKGROUND, mActionBarBackgroundColor);
        // set actionbar title color
        intent.putExtra(WebviewContants.WEB_VIEW_TITLE_COLOR, mActionBarTitleColor);
        activity.startActivity(intent);
    }

}
