/*
 * Sends a title, text and optional image to one app, chosen by package name, through an
 * ACTION_SEND intent. If that package has no launch intent, a system chooser with plain text is
 * opened instead and the call still reports false. Otherwise the installed send targets for the
 * chosen MIME type are searched for that package, and the first match is launched directly. The
 * result is true only when IntentUtils.startActivitySafely reports success.
 */
package com.cmcm.newssdk.util.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.CommonUtil;
import com.cmcm.newssdk.util.FileUtil;
import com.cmcm.newssdk.util.IntentUtils;

import java.io.File;
import java.util.List;

public class ShareUtil {
    public static String whatsappPackage = "com.whatsapp";
    public static String googlePlusPackage = "com.google.android.apps.plus";
    public static String facebookPackage = "com.facebook.katana";
    public static String twitterPackage = "com.twitter.android";
    public static String hikePackage = "com.bsb.hike";

    /**
     * Returns false for a null context or shareName, for a missing package, when no send activity
     * of that package accepts the MIME type, or on any exception.
     */
    public static boolean share(Context context, String shareName, String title, String text, String imagePath) {
        if (context == null || shareName == null)
            return false;

        File image = com.cmcm.newssdk.util.FileUtil.getFile(imagePath);

        try {
            // Only a non-null result from FileUtil.getFile attaches an image; otherwise the share
            // is text only.
            boolean existImage = (image != null);
            final PackageManager packageManager = context.getPackageManager();
            Intent i = packageManager.getLaunchIntentForPackage(shareName);
            // target app not installed: fall back to the system chooser with plain text
            if (i == null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }

                String shareTitle = CommonUtil.getString(context, R.string.onews_sdk_share_title);
                try {
                    Intent createChooser = Intent.createChooser(intent, shareTitle);
                    // NEW_TASK lets the chooser start from a context that is not an Activity.
                    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivitySafely(context,createChooser);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }

                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The type is set before the query, so with an image an app that only accepts
            // text/plain is not listed and the method returns false.
            if (existImage) {
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            final List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            ResolveInfo resolveInfo = null;
            for (final ResolveInfo app : activityList) {
                // Package names are compared ignoring case, and the first match wins.
                if (app.activityInfo.packageName.equalsIgnoreCase(shareName)) {
                    resolveInfo = app;
                    break;
                }
            }
            if(null == resolveInfo)
                return false;

            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Naming the component explicitly skips any chooser.
            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));

            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            if (existImage) {
                // The URI is built from the raw imagePath string, not from the resolved File.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
            }
            return IntentUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
