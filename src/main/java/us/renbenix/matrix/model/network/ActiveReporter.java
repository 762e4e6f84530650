/*
 * Reports which installed apps from a fixed set are on the device, no more often than a server-set
 * interval allows. reportActive starts a background thread that compares the time since the last
 * report with the stored interval, gathers matching package names from the installed user apps,
 * and posts them. A successful reply stores the new theme color, interval and report time in
 * preferences for the next check. NetworkClient.init must have run first, because getInstance is
 * used on that thread.
 */
package us.renbenix.matrix.model.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.matrix.model.databean.ActiveBean;
import us.renbenix.matrix.model.imaging.AppHelper;
import us.renbenix.matrix.model.imaging.ImageInfo;
import us.renbenix.matrix.model.settings.PrefsHelper;

public class ActiveReporter {

    /**
     * This flag is only ever set to true, so one instance starts the background check at most
     * once. Later calls to reportActive return without doing anything.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private Context context;

    public ActiveReporter(Context context) {
        this.context = context;
    }

    public void reportActive() {
        if(!running.get()){
            running.set(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long mLastTime = PrefsHelper.getInstance().getLong(context, "active_lasttime");
                    long curTime = System.currentTimeMillis();
                    int interval = (int)PrefsHelper.getInstance().getLong(context, "active_interval");
                    // Elapsed time in whole seconds, compared with the interval stored from
                    // upInterval. For example, a report 3,600,000 ms ago gives 3600, and the check
                    // stops when the interval is 7200.
                    long delta = (curTime - mLastTime) / 1000;
                    if(delta < interval) {//不到上报频率不需要上报
                        return;
                    }
                    List<ImageInfo> infoList = AppHelper.getInstalledUserApps(context);
                    if(infoList == null || infoList.size() <= 0) {
                        return;
                    }
                    String activePkgNames = "";
                    for(int m = 0; m < infoList.size(); m++) {
                        ImageInfo info = infoList.get(m);
                        // detail is used as the package name here. Only names under the
                        // us.renbenix. prefix or equal to one of the three listed names are kept.
                        if(info.detail.startsWith("us.renbenix.") || info.detail.equals("camera360.filter.camera.magiccolor") || info.detail.equals("camera360.photo.filters.hdr.camera") || info.detail.equals("camera360.selfie.camera.filter.magicskin")) {
                            String  pkgName = infoList.get(m).detail;
                            // Joins the kept names with commas, e.g.
                            // "us.renbenix.a,us.renbenix.b". With no matches the string stays
                            // empty and is still posted.
                            if(!TextUtils.isEmpty(activePkgNames)) {
                                activePkgNames = activePkgNames + ",";
                            }
                            activePkgNames += pkgName;
                        }
                    }
                    Map<String, String> params  = new HashMap<String, String>();
                    params.put("", activePkgNames);
                    NetworkClient.getInstance().post(ApiRequest.getServerUrl(context) + "/promotion/device/active", params, new ResponseCallback<ActiveBean>(ActiveBean.class) {
                        @Override
                        public void onSuccess(ActiveBean bean) {
                            if(bean != null) {
                                PrefsHelper.getInstance().setThemeColor(context, bean.mainColor);
                                // The last-report time and interval change only on success, so
                                // after a failed post the next check that runs compares against
                                // the old values and tries again.
                                PrefsHelper.getInstance().setLong(context, "active_interval", bean.upInterval);
                                PrefsHelper.getInstance().setLong(context, "active_lasttime", System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                }
            }).start();

        }
    }
}
