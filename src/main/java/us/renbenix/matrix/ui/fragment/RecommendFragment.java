/*
 * Shows a recommend page in a web view: the URL comes from the highest-priority config item for
 * one key, JavaScript is enabled with a native bridge registered as advFamilyJs, and navigation
 * stays inside the view only on that page's host.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.newssdk.util.IntentUtils;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.JsInterfaceImp;
import us.renbenix.matrix.R;
import us.renbenix.webview.PGJsWebView;
import us.renbenix.webview.PGWebViewClient;

/**
 * Display recommend info to user
 *
 */
public class RecommendFragment extends DefaultFragment {


    @BindView(R.id.pg_webview)
    PGJsWebView mWebview;

    @BindView(R.id.tv_title)
    TextView mActionbarTitle;

    private JsInterfaceImp jsInterface;
    /**
     * Host of the initial page, which decides which links stay inside the web view; null until an
     * item is found.
     */
    private String pageHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        ButterKnife.bind(this, view);
        initWebView();

        AdvItem advItem = AdvConfigManager.getInstance().getItemHightPrioritys("434cf99e0b44ed861980acf2cfcd7538");
        // Without an item the web view is left empty and pageHost stays null.
        if (advItem != null) {
            pageHost = Uri.parse(advItem.interactionUri).getHost();
            mWebview.loadUrl(advItem.interactionUri);
        }

        return view;
    }

    private void initWebView() {
        mActionbarTitle.setText(R.string.recommend);
        mWebview.getSettings().setJavaScriptEnabled(true); // 打开js支持
        jsInterface = new JsInterfaceImp(getContext());
        // Page script reaches jsInterface under the name advFamilyJs; it is registered before any
        // page is loaded.
        mWebview.addJavascriptInterface(jsInterface, "advFamilyJs");

        mWebview.setWebViewClient(new PGWebViewClient(mWebview) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the recommend page's own site runs here with the native bridges; a link to
                // another site opens in the browser.
                if (TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                    // TextUtils.equals also counts two null hosts as equal.
                    mWebview.loadUrl(url);
                } else {
                    IntentUtils.startActivitySafely(getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returns true for every URL because both branches handle it: same-host links are
                // reloaded through loadUrl, all others go to an ACTION_VIEW intent.
                return true;
            }
        });
    }

}
