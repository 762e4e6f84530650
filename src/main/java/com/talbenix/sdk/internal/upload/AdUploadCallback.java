/*
 * OkHttp callback that records how an upload request ended. A 200 response to the app-list upload
 * address stores a flag in the talbenix_sp_sdk preferences. Other responses save an error record,
 * and a transport failure logs the request with no response. The url and context given at
 * construction decide whether the flag is written.
 */
package com.talbenix.sdk.internal.upload;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.net.HttpErrorLog;
import com.talbenix.sdk.internal.net.LogReporter;
import com.talbenix.sdk.internal.util.CommonUtils;
import com.talbenix.sdk.internal.util.CrashHandler;
import com.talbenix.sdk.internal.util.Logger;

import java.io.IOException;

public final class AdUploadCallback implements Callback {
    private String url;
    private Context context;
    private String tag;

    public AdUploadCallback(Context context, String url, String tag) {
        this.context = context;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            if ((response == null)) {
                return;
            } else {
                // isSuccessful covers 200 to 299, but only 200 counts here; e.g. a 204 goes to the
                // error branch and is saved with LogReporter.
                if (response.isSuccessful() && response.code() == 200) {
                    Logger.debug("-----------上传成功---------" + url);
                    // Only a successful upload to the app-list endpoint sets talbenix_sp_app_list.
                    // The url must match the resolved form of that address exactly.
                    if (url.equals(CommonUtils.resolveUrl("http://sdk.api.adsdk.example/v4/pkg/aps.php"))) {
                        // Without a context the flag is not written, even after a successful
                        // upload.
                        if (context != null) {
                            context.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("talbenix_sp_app_list", true)
                                    .apply();
                        }
                    }
                } else {
                    //使用自定义类保存log。
                    if (response.code() == 400) {
                        // A 400 response is captured together with its request and stored through
                        // CrashHandler as an exception whose message is the log text.
                        HttpErrorLog errorLog = new HttpErrorLog().capture(call.request(), response);
                        if (errorLog != null) {
                            // getInstance is called with the app context before the static
                            // saveException.
                            CrashHandler.getInstance(TalbenixSdk.getInstance().getAppContext());
                            CrashHandler.saveException(new Exception(errorLog.toString()));
                        }
                    } else {
                        // Every other non-200 code is saved through LogReporter together with its
                        // response.
                        LogReporter.saveLog(call.request(), response);
                    }
                }
            }
            // Closes the response on every non-null path that does not throw first.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // A null response marks a request that never received one.
        LogReporter.saveLog(call.request(), null);
    }
}
