package com.cmcm.newssdk.detailpage;

import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.HttpAuthHandler;
import android.os.Message;
import android.webkit.WebView;

/**
 * The host's hooks into the detail web view, handed in with NewsUISdk.setWebViewClientProxy. Each
 * returns true when the host has handled the call, false to let the page handle it.
 */
public interface WebViewClientProxy {

    boolean onFormResubmission(WebView view, Message dontResend, Message resend);

    boolean onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    boolean onReceivedLoginRequest(WebView view, String realm, String account, String args);

    boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onProgressChanged(WebView view, int newProgress);
}
