/*
 * Starts NoUIActivity four times, 31 seconds apart, from a background thread. The static isRunning
 * flag is shared by all instances and blocks a second run until the current sequence finishes or
 * fails. The stored context is cleared at that same point.
 */
package us.renbenix.matrix.model.analytics;

import android.content.Context;
import android.content.Intent;

import us.renbenix.matrix.ui.activity.NoUIActivity;

public class PeriodicActivityLauncher {
    private static Context appContext;
    private static boolean isRunning = false;

    // 每隔31秒启动一次NoUIActivity, 共4次
    public void start2(Context context) {
        if (!isRunning) {
            isRunning = true;
            appContext = context;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first launch comes 31 s after start2 is called, and every launch is
                        // followed by another 31 s wait, so a full run lasts about 155 s (five
                        // sleeps).
                        Thread.sleep(1000 * 31);
                        for (int i = 0; i < 4; i++) {
                            launchNoUiActivity(appContext);
                            Thread.sleep(1000 * 31);
                        }
                        isRunning = false;
                        appContext = null;
                    } catch (Exception e) {
                        isRunning = false;
                        appContext = null;
                    }
                }
            }).start();
        }
    }

    private void launchNoUiActivity(Context theContext) {
        Intent intent = new Intent();
        intent.setClass(theContext, NoUIActivity.class);
        // NEW_TASK lets startActivity work when the passed context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        theContext.startActivity(intent);
    }
}
