/*
 * Loads the sharing configuration at startup. initShare reads the share_release.json asset as
 * text, hands it to the PGShareManager singleton and logs how long that took. initShareAsync runs
 * the same step on a SimpleAsyncTask so the caller isn't blocked.
 */
package us.renbenix.matrix.model.support;

import android.content.Context;

import java.io.IOException;

import us.renbenix.common.log.LogUtil;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.util.AssetUtils;
import us.renbenix.util.SimpleAsyncTask;

public class PGInitManager {
    private static final String TAG = "PGInitManager";

    /**
     * Passes MyApplication's context rather than one from the caller, so the task holds no
     * caller-owned context.
     */
    public static void initShareAsync() {
        SimpleAsyncTask<Object, Object, Object> task = new SimpleAsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                initShare(MyApplication.getAppContext());
                return null;
            }
        };
        task.execute();
    }

    public static void initShare(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtil.debug(TAG, "Share init, load share release");
            String shareJson = AssetUtils.readAsString(context, "share_release.json");
            PGShareManager.getInstance().init(context, shareJson);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Read share param config fail!");
        } catch (Throwable e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }

        // Elapsed milliseconds since startTime: a start of 1500 and a finish of 1523 logs "Share
        // init:23".
        LogUtil.debug(TAG, "Share init:" + (System.currentTimeMillis() - startTime));
    }
}
