package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

/** The WeChat pay order a page hands to triggerWechatPay. */
public class PayParams implements ParamResult {
    public String nonceStr;
    public String packageName;
    public String prepayId;
    public String timestamp;
    public String sign;
    public String packageValue;
}
