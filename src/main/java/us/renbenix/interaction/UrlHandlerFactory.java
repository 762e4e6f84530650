package us.renbenix.interaction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.camera360family.webview.WebviewContants;
import us.renbenix.common.log.LogUtil;

/**
 * Turns an ad's or a page's link into what opens it. Web links open in the browser, or in the
 * app's web page when forceInnerBrowser is set; store links in the store; the ad routes that
 * AdvDataManager builds (component://, downApk://, callApi://) open the app, fetch the apk link or
 * call the api link.
 */
public class UrlHandlerFactory {
    private final Context context;

    public UrlHandlerFactory(Context context) {
        this.context = context;
    }

    public Route createRoute(String url, boolean forceInnerBrowser) {
        return new Route(url, forceInnerBrowser);
    }

    public class Route {
        private final String url;
        private final boolean forceInnerBrowser;

        Route(String url, boolean forceInnerBrowser) {
            this.url = url == null ? "" : url.trim();
            this.forceInnerBrowser = forceInnerBrowser;
        }

        public boolean start() {
            return execute();
        }

        /** Opens the link; false when nothing can open it. */
        public boolean execute() {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            switch (scheme) {
                case "http":
                case "https":
                    if (forceInnerBrowser && !url.startsWith("https://play.google.com")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(WebviewContants.WEB_VIEW_URL_KEY, url);
                        return open(intent);
                    }
                    return view(url);
                case "component": {
                    String pkg = uri.getQueryParameter("pkg");
                    Intent launch = TextUtils.isEmpty(pkg) ? null
                            : context.getPackageManager().getLaunchIntentForPackage(pkg);
                    if (launch != null) {
                        return open(launch);
                    }
                    return view(uri.getQueryParameter("link"));
                }
                case "downapk":
                    return view(uri.getQueryParameter("link"));
                case "callapi":
                    AdvUtils.get(uri.getQueryParameter("link"));
                    return true;
                default:
                    return view(url);
            }
        }

        private boolean view(String link) {
            if (TextUtils.isEmpty(link)) {
                return false;
            }
            return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }

        private boolean open(Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtil.e("nothing opens " + url);
                return false;
            }
        }
    }
}
