/*
 * Names the string keys for passing WebView screen options: URL, source, push id and title bar
 * flags.
 */
package us.renbenix.WebView;

public interface WebViewKeys {

    String URL_KEY = "web_view_url";
    String FROM_KEY = "web_view_from";
    String PUSH_ID_KEY = "web_view_push_id";
    String HAS_TITLE_BAR_KEY = "web_view_has_title_bar";
    String HIDE_TITLE_BAR_KEY = "web_view_hide_title_bar";

}
