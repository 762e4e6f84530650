package us.renbenix.advsdk.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import us.renbenix.advsdk.utils.AdsLog;

/** Opens an ad's landing page: a store link in the store, a web page in the browser. */
public class ClickUrlOpener {

    public boolean open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdsLog.log("no app opens " + url);
            return false;
        }
    }
}
