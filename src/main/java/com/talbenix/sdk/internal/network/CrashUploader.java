package com.talbenix.sdk.internal.network;

import android.content.Context;
import android.os.AsyncTask;

import com.talbenix.sdk.internal.net.HttpClient2;
import com.talbenix.sdk.internal.util.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the crash files CrashHandler saved in earlier runs, one POST each, and deletes each file
 * the server took.
 */
public final class CrashUploader extends AsyncTask<File[], Void, Integer> {

    static final String URL = "http://sdk.api.adsdk.example/v4/crash/upload.php";

    private final Context context;

    public CrashUploader(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(File[]... batches) {
        int sent = 0;
        for (File file : batches[0]) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                Request request = new Request.Builder().url(URL)
                        .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text))
                        .header("pkg", context.getPackageName()).build();
                try (Response response = HttpClient2.execute(request)) {
                    if (response.isSuccessful() && file.delete()) {
                        sent++;
                    }
                }
            } catch (Exception e) {
                Logger.error("crash upload failed: " + e);
            }
        }
        return sent;
    }
}
