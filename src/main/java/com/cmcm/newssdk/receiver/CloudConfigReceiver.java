package com.cmcm.newssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.init.DmcConfig;
import com.cmcm.newssdk.onews.flags.DebugLog;

/**
 * Hears the cloud-config update broadcast (DmcConfig.CLOUD_UPDATE_ACTION) and marks the cloud
 * config as available.
 */
public class CloudConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && DmcConfig.CLOUD_UPDATE_ACTION.equals(intent.getAction())) {
            DebugLog.log("cloud config updated");
            DmcConfig.getInstance(context.getApplicationContext()).setEnabled(true);
        }
    }
}
