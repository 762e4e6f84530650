/*
 * Broadcast receiver that, on each delivered broadcast, reads the network type and asks
 * BigDataManager to upload at once unless that type is "unknown". Any exception is logged and
 * swallowed, so the broadcast never fails.
 */
package us.renbenix.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.renbenix.common.log.LogUtil;

public class BDAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.debug("log BDAlarmReceiver-------------------------onReceive");
            String netType = BigDataUtils.getNetworkType(context);
            // True when the type is null or is any string other than "unknown". A null result
            // therefore still leads to an upload, and only the exact value "unknown" skips it.
            boolean networkChanged = (netType == null || !"unknown".equals(netType));
            if (networkChanged) {
                LogUtil.debug("log BDAlarmReceiver-------------------------start");
                BigDataManager.getInstance().uploadNow(context);
            }
        } catch (Exception e) {
            LogUtil.error("log BDAlarmReceiver-------------------------Exception e");
            e.printStackTrace();
        }
    }
}
