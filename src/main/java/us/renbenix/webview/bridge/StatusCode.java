/*
 * Numeric status codes for JsResult2 replies. 200 means success, and the 10xxx values name
 * failures or cancellations by area, such as config, upload, download, share, pay and parameters.
 * The private constructor means the class only holds constants.
 */
package us.renbenix.webview.bridge;

public final class StatusCode {

    public static final int SUCCESS = 200;
    public static final int AUTH_FAILED = 10300;
    public static final int CONFIG_ERROR = 10400;
    public static final int CONFIG_CANCELLED = 10401;
    public static final int UPLOAD_ERROR = 10500;
    public static final int UPLOAD_CANCELLED = 10501;
    public static final int DOWNLOAD_ERROR = 10502;
    public static final int SHARE_ERROR = 10601;
    public static final int SHARE_CANCELLED = 10602;
    public static final int PAY_ERROR = 10699;
    public static final int PARAM_ERROR = 10700;
    public static final int UNKNOWN_ERROR = 10999;
    public static final int INTERNAL_ERROR = 10990;


    private StatusCode() {
    }

}
