package us.renbenix.util.download;

public interface DownloadListener {
    void onProgress(int progress, Object userData);

    void onFailure(Exception e, Object userData);

    void onComplete(Object userData);

    void onFileSaved(String url, String filePath, Object userData);

    /**
     * Tasks post progress messages only while at least one of their listeners returns true.
     */
    boolean wantsProgress();
}
