package us.renbenix.advsdk.network;

/**
 * 获取跳转结果回调函数
 */
public interface ClickUrlListener {
    /**
     * reqUrl is the original click URL; redirectCount counts hops to destUrl.
     */
    void onSuccess(String reqUrl, String destUrl, int redirectCount);

    void onFailure(String reqUrl, String error);
}
