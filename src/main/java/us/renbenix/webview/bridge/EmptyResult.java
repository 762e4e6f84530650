/*
 * Parameter holder with no fields; NoopHandler returns it whatever JSON arrives.
 */
package us.renbenix.webview.bridge;

public class EmptyResult implements ParamResult {
}
