package us.renbenix.advconfigdata.Interface;

/** Progress of a download by AdvImageDownloader; called on the main thread. */
public interface AdvDownLoadLisenter {
    void onLoadSuccess(String url, String filePath);

    void onLoadProgress(String url, int current);

    void onLoadFailed(String url, int code, String msg);
}
