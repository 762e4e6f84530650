package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.JsResult2;

/**
 * 无需反馈参数内容
 * js一律返回SUCCESS
 */
public class BlankJsResult extends JsResult2 {
}
