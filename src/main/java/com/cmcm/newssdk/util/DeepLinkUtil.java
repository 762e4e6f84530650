package com.cmcm.newssdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.constants.PrefKeys;
import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * Opens the partner news reader (PrefKeys.PACKAGE_NAME_APPY) when it is installed, otherwise its
 * store page (config "nr_gp_url").
 */
public class DeepLinkUtil {
    private static String nrGpUrl;

    public static void setNrGpUrl(String url) {
        nrGpUrl = url;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return ChannelUtils.isAppInstalled(context, packageName);
    }

    /** The partner app's start screen, or its store page. */
    public static void launch(Context context) {
        Intent intent = isInstalled(context, PrefKeys.PACKAGE_NAME_APPY)
                ? context.getPackageManager().getLaunchIntentForPackage(PrefKeys.PACKAGE_NAME_APPY)
                : storeIntent();
        start(context, intent);
    }

    public static void openAdLink(Context context) {
        launch(context);
    }

    /** The article in the partner app, or its store page. */
    public static void openDeepLink(Context context, NewsItem news) {
        if (news != null && !TextUtils.isEmpty(news.getOriginalUrl()) && isInstalled(context, PrefKeys.PACKAGE_NAME_APPY)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getOriginalUrl()));
            intent.setPackage(PrefKeys.PACKAGE_NAME_APPY);
            start(context, intent);
        } else {
            launch(context);
        }
    }

    private static Intent storeIntent() {
        return TextUtils.isEmpty(nrGpUrl) ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(nrGpUrl));
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
