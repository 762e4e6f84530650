/*
 * Holds the string names of the bridge APIs a page can call, such as choosing, uploading, sharing
 * and saving images, triggering payments, configuring the toolbar and return button, and opening
 * modules or clients. Keeping them as constants gives callers one spelling to compare against. The
 * private constructor keeps the class from being instantiated.
 */
package us.renbenix.webview.bridge;

public final class JsApiNames {
       private JsApiNames(){}

    public static final String CHECK_JS_API = "checkJsApi";
    public static final String CHOOSE_IMAGE = "chooseImage";
    public static final String UPLOAD_IMAGE = "uploadImage";
    public static final String DOWNLOAD_IMAGE = "downloadImage";
    public static final String SHARE_IMAGE = "shareImage";
    public static final String SHARE_URL = "shareUrl";
    public static final String SAVE_IMAGE = "saveImage";
    public static final String SHOW_MENU_ITEMS = "showMenuItems";
    public static final String TRIGGER_ALIPAY = "triggerAlipay";
    public static final String TRIGGER_WECHAT_PAY = "triggerWechatPay";
    public static final String GET_NATIVE_INFO = "getNativeInfo";
    public static final String CREATE_SIGNATURE = "createSignature";
    public static final String CONFIG_TOOL_BAR = "configToolBar";
    public static final String CONFIG_RETURN_BTN = "configReturnBtn";
    public static final String OPEN_MODULE = "openModule";
    public static final String OPEN_SNS_CLIENT = "openSnsClient";


}
