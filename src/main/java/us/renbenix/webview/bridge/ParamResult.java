package us.renbenix.webview.bridge;

/** The parsed parameters of one bridge call (JsApiHandler.parseParams). */
public interface ParamResult {
}
