/*
 * Decides how a WebView answers an SSL error. Hosts the user already accepted in this process
 * proceed at once, and any other host gets a dialog that lets the user continue or cancel.
 * Accepted hosts are kept in a static list that every caller shares; it lasts only while the class
 * stays loaded and is not saved anywhere.
 */
package us.renbenix.WebView;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.SslErrorHandler;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.interaction.R;

public final class SslTrustHelper {

	/**
	 * Holds the URL authorities the user chose to continue with. handleSslError is the only method
	 * that reads or adds to it, and it never adds a duplicate.
	 */
	private static List<String> mTrustedHosts = new ArrayList<String>();

	private SslTrustHelper() {
		// Stops instantiation, even through reflection, because the class has only static members.
		throw new UnsupportedOperationException();
	}

	private static String getHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			return Uri.parse(url).getAuthority();
		}
	}

	public static void handleSslError(final Activity activity, String url,
			final SslErrorHandler handler) {
		// A missing URL is cancelled without asking the user.
		if (TextUtils.isEmpty(url)) {
			handler.cancel();
			return;
		}
		final String trustedHost = getHost(url);
		// A null or empty authority never counts as trusted, so such a URL always reaches the
		// dialog.
		if (TextUtils.isEmpty(trustedHost) ? false : mTrustedHosts.contains(trustedHost)) {
			handler.proceed();
		} else {
			String host = trustedHost;
			if (host == null) {
				// This placeholder is only shown in the dialog text; the empty host itself is
				// never stored.
				host = "unknow";
			}
			ApiDialog apiDialog = ApiDialogs
					.showTextMessageWithIcon(
							activity,
							R.string.ssl_trust_title,
							activity.getResources().getString(
									R.string.ssl_trust_content, host),
							R.string.ssl_trust_continue,
							R.string.ssl_trust_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int which) {
									// Continuing proceeds with this request and remembers the
									// host, so later errors from it proceed without a dialog.
									handler.proceed();
									if (!TextUtils.isEmpty(trustedHost)) {
										if (!mTrustedHosts.contains(trustedHost)) {
											mTrustedHosts.add(trustedHost);
										}
									}
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int which) {
									handler.cancel();
								}
							}, Gravity.LEFT);
			// Tapping outside the dialog does not dismiss it, so the handler is left to the two
			// buttons.
			apiDialog.setCanceledOnTouchOutside(false);
			// If show throws, the exception is swallowed and neither proceed nor cancel is called
			// on the handler.
			try{
				apiDialog.show();
			}catch(Exception e){
				// a failed show is ignored
			}
		}
	}

	// drops the first dot-separated segment and joins the rest
	private static String getDomain(final String host) {
		if (host == null) {
			return null;
		}
		String[] domainSegments = host.split("\\.");
		if (domainSegments.length <= 1) {
			return null;
		}
		StringBuilder domain = new StringBuilder();
		// The loop copies the middle segments with trailing dots, and the last segment follows
		// without one. For example, "a.b.example.com" gives "b.example.com", "example.com" gives
		// "com", and "localhost" returns null.
		for (int i = 1; i <= domainSegments.length - 2; ++i) {
			domain.append(domainSegments[i]).append('.');
		}
		domain.append(domainSegments[domainSegments.length - 1]);
		return domain.toString();
	}

}
