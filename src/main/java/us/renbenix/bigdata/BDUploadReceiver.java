/*
 * Reacts to a broadcast by reading the network type and, unless it is "unknown", choosing between
 * two actions. When LogManager reports the batchInTime upload type, it restarts BigDataManager's
 * timer with an interval read from preferences. For every other type it uploads at once.
 * Exceptions are logged and swallowed.
 */
package us.renbenix.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Properties;

import us.renbenix.bigdata.session.LogManager;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.common.log.LogUtil;

public class BDUploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.debug("log network is change-------------------------");
            String netType = BigDataUtils.getNetworkType(context);
            boolean networkChanged = (netType == null || !"unknown"
                    .equals(netType));
            if (networkChanged) {
                LogUtil.debug("log network is ok-------------------------");
                // The comparison is made on the enum name string, so a null upload type takes the
                // immediate-upload branch.
                if (BDUploadConfig.UploadMechanism.batchInTime.name().equals(LogManager.getInstance().getUploadType())) {
                    LogUtil.debug("log startNewTimer-------------------------start");
                    Properties props = BDPrefs.load(context);
                    // The interval is stored as text and defaults to "0.05" when the key is
                    // missing. 0.05f is also handed to BigDataUtils.parseFloat as its second
                    // argument.
                    String timeInter = props.getProperty("pref_upload_file_time", "0.05");
                    float min = BigDataUtils.parseFloat(timeInter,0.05f);
                    BigDataManager.getInstance().startTimer(context,min);
                } else {
                    LogUtil.debug("log network changed upload-------------------------start");
                    BigDataManager.getInstance().uploadNow(context);
                }
            }
        } catch (Exception e) {
            LogUtil.debug("BDUploadReceiver-------------------------Exception e");
            e.printStackTrace();
        }
    }
}
