/*
 * Reply with only the base status and message and no extra keys.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.JsResult2;

public class PlainJsResult extends JsResult2 {
}
