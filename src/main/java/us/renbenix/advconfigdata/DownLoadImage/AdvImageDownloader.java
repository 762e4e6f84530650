package us.renbenix.advconfigdata.DownLoadImage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Utils.AdvLog;
import us.renbenix.advconfigdata.Utils.AdvMD5;
import us.renbenix.advconfigdata.Utils.AdvUtils;

/**
 * Downloads ad images (and pages) into the ad cache folder on a background thread; the listener
 * hears of it on the main thread.
 */
public class AdvImageDownloader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdvImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The cache file of url: the MD5 of the url, with the url's extension. */
    public String getDownloadedImageCachePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = AdvMD5.hex(url);
        String path = urlPath(url);
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return AdvUtils.getAdvDataCacheDir(context) + "image" + File.separator + name;
    }

    private static String urlPath(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        return url.substring(0, end);
    }

    public void download(final String url, final String path, final AdvDownLoadLisenter listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            notifyFailed(listener, url, 0, "no url or path");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, path, listener);
            }
        });
    }

    private void fetch(final String url, final String path, final AdvDownLoadLisenter listener) {
        HttpURLConnection connection = null;
        File temp = new File(path + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                notifyFailed(listener, url, code, connection.getResponseMessage());
                return;
            }
            temp.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                    notifyProgress(listener, url, total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(new File(path))) {
                notifyFailed(listener, url, 0, "cannot write " + path);
                return;
            }
            AdvLog.Log("downloaded " + url + " -> " + path);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadSuccess(url, path);
                    }
                });
            }
        } catch (Exception e) {
            notifyFailed(listener, url, -1, String.valueOf(e.getMessage()));
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyProgress(final AdvDownLoadLisenter listener, final String url, final int current) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadProgress(url, current);
                }
            });
        }
    }

    private void notifyFailed(final AdvDownLoadLisenter listener, final String url, final int code, final String msg) {
        AdvLog.Log("download failed " + url + ": " + code + " " + msg);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(url, code, msg);
                }
            });
        }
    }
}
