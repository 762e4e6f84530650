/*
 * Exposes app details, device details, link opening and statistics reporting to page JavaScript
 * under the name "advFamilyJs". Every method except getGoogleAdvertisingId sets mIsCalled;
 * getDeviceId does so through getIMEI. WebViewActivity reads the flag through getJSCalled after
 * each page finishes loading, and reopens the origin URL if it is still false. Report calls fetch
 * the statistics interface from AdvStaticsticManager each time and do nothing when none is
 * registered.
 */
package us.renbenix.camera360family.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvConstants;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;

public class JsInterfaceImp {

    private Context mContext;
    /**
     * Starts false and is never reset, so after the first bridge call it stays true for the life
     * of this object.
     */
    private Boolean mIsCalled = false;
    public static final String ADV_JS = "advFamilyJs";

    public JsInterfaceImp(Context context) {
        mContext = context;
    }

    public Boolean getJSCalled() {
        return mIsCalled;
    }

    @JavascriptInterface
    public int isDebug() {
        mIsCalled = true;
        int requestMode = AdvConfigManager.getInstance().getAdvConfig().getRequestMode();
        // Returns 1 only when the configured request mode equals MODE_QA, and 0 for any other
        // mode.
        return requestMode != AdvConstants.MODE_QA ? 0 : 1;
    }

    @JavascriptInterface
    public String getAppName() {
        mIsCalled = true;
        return AdvConfigManager.getInstance().GetAppName();
    }

    @JavascriptInterface
    public String getShowAppName() {
        mIsCalled = true;
        return AdvConfigManager.getInstance().GetShowAppName();
    }

    @JavascriptInterface
    public int getVersion() {
        mIsCalled = true;
        // If the package lookup throws NameNotFoundException, the page receives 0.
        int versionCode = 0;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = packInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @JavascriptInterface
    public String getAndroidId() {
        mIsCalled = true;
        return AdvSystemUtils.getAndroidId(mContext);
    }

    @JavascriptInterface
    public String getIMEI() {
        mIsCalled = true;
        return AdvSystemUtils.getIMEI(mContext);
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Returns exactly what getIMEI returns, and sets the call flag through it.
        return getIMEI();
    }

    @JavascriptInterface
    public String getGoogleAdvertisingId() {
        return null;
    }

    @JavascriptInterface
    public void toInteraction(String url) {
        mIsCalled = true;
        // Hands the URL to whichever activity handles ACTION_VIEW for it. If no app can open it,
        // the exception is swallowed and nothing happens.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // no app can open the link
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportBD(String id, String lable) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        // A null interface means no statistics receiver is registered, and the report is dropped.
        if (si != null) {
            si.ReportBDNoKey(id, lable);
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportBD(String id, String key, String value) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        if (si != null) {
            si.ReportBD(id, key, value);
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportBD(String id, String lable, String key, String value) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        if (si != null) {
            si.ReportBD(id, lable, key, value);
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportU(String id) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        if (si != null) {
            si.ReportU(id);
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportU(String id, int value) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        if (si != null) {
            si.ReportU(id, value);
        }
    }

    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void ReportU(String id, String label) {
        mIsCalled = true;
        AdvStaticsticManager statics = AdvStaticsticManager.GetInstance();
        AdvStaticsticInterface si = statics.GetStaticInterface();
        if (si != null) {
            si.ReportU(id, label);
        }
    }

}
