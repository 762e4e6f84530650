/*
 * Started service that uploads logs to a URL taken from its start intent and then stops itself.
 * Before uploading it rolls the current log key to a fresh millisecond timestamp, both in
 * LogManager and in the saved preferences. That way the file written so far is no longer current
 * and can be selected for upload. Each of the three listener callbacks — result, file ready and
 * error — calls stopSelf.
 */
package us.renbenix.bigdata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Properties;

import us.renbenix.bigdata.result.ErrorType;
import us.renbenix.bigdata.callback.LogListener;
import us.renbenix.bigdata.session.LogManager;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.common.log.LogUtil;

public class BDUpService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("------------------> BDUpService onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtil.info("------------------> BDUpService is onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtil.info("------------------> BDUpService onStartCommand");
        try {
            if (intent != null) {
                // The extra may be absent; whatever it holds, null included, goes to uploadToUrl
                // unchanged.
                String dymUrl = intent.getStringExtra("bd_upload_url");
                String ccb = String.valueOf(System.currentTimeMillis());
                LogUtil.info("------------------> BDUpService is start key: " + ccb);
                // Load, change and save run in this order so the other stored properties survive
                // and only the file-name key is replaced.
                Properties props = BDPrefs.load(getApplicationContext());
                props.setProperty("pref_upload_file_name", ccb);
                LogManager.getInstance().setFileName(ccb);
                BDPrefs.save(getApplicationContext(), props);
                BigDataManager.getInstance().uploadToUrl(getApplicationContext(), dymUrl, new LogListener() {
                    @Override
                    public void onResult(boolean result) {
                        LogUtil.debug("bdupload service is onSuccess");
                        // Qualified with BDUpService.this because a bare this inside the anonymous
                        // listener would mean the listener.
                        BDUpService.this.stopSelf();
                    }

                    @Override
                    public void onFileReady(BDUploadConfig config) {
                        LogUtil.debug("bdupload service is onFinish");
                        BDUpService.this.stopSelf();
                    }

                    @Override
                    public void onError(Throwable throwable, ErrorType type) {
                        LogUtil.debug("bdupload service is onError");
                        BDUpService.this.stopSelf();
                    }
                });
            } else {
                LogUtil.error("------------------> BDUpService intent is null");
                // A null intent carries no URL, so the service stops without uploading.
                stopSelf();
            }
        } catch (Exception e) {
            LogUtil.error("------------------> bdLocalInfo Exception e");
            e.printStackTrace();
        }
        // START_FLAG_RETRY is passed as the flags argument; the start mode returned is whatever
        // the base Service gives back.
        return super.onStartCommand(intent, START_FLAG_RETRY, startId);
    }
}
