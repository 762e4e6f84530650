package us.renbenix.share.core;

public interface PGShareListener {

    void onShareCancel(ShareSite site);

    void onShareComplete(ShareSite site, boolean success);

    void onShareError(ShareSite site, Throwable error);
}
