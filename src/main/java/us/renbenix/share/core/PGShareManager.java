package us.renbenix.share.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shares an image or text with ACTION_SEND: to a site through the app that the share config
 * (assets/share_release.json, {"sites": {"FACEBOOK": "com.facebook.katana", ...}}) names for it,
 * or to a given app.
 */
public class PGShareManager {

    private static final PGShareManager INSTANCE = new PGShareManager();

    private final Map<ShareSite, String> sitePackages = new EnumMap<>(ShareSite.class);

    public static PGShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String json) throws JSONException {
        JSONObject sites = new JSONObject(json).getJSONObject("sites");
        sitePackages.clear();
        for (Iterator<String> it = sites.keys(); it.hasNext(); ) {
            String name = it.next();
            sitePackages.put(ShareSite.valueOf(name), sites.getString(name));
        }
    }

    public void siteShare(Context context, ShareSite site, PGShareInfo info, PGShareListener listener) {
        String packageName;
        synchronized (this) {
            packageName = sitePackages.get(site);
        }
        if (TextUtils.isEmpty(packageName)) {
            notifyError(listener, site, new IllegalStateException("no app configured for " + site));
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            notifyError(listener, site, e);
            return;
        }
        Intent intent = buildIntent(info);
        intent.setPackage(packageName);
        start(context, intent, site, listener);
    }

    public void intentShare(Context context, String packageName, String className, PGShareInfo info,
                            PGShareListener listener) {
        Intent intent = buildIntent(info);
        intent.setClassName(packageName, className);
        start(context, intent, null, listener);
    }

    private static Intent buildIntent(PGShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(info.getImageUri())) {
            Uri uri = Uri.parse(info.getImageUri());
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(info.getImageUri()));
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(info.getText())) {
            intent.putExtra(Intent.EXTRA_TEXT, info.getText());
        }
        return intent;
    }

    private static void start(Context context, Intent intent, ShareSite site, PGShareListener listener) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            notifyError(listener, site, e);
            return;
        }
        if (listener != null) {
            listener.onShareComplete(site, true);
        }
    }

    private static void notifyError(PGShareListener listener, ShareSite site, Throwable error) {
        if (listener != null) {
            listener.onShareError(site, error);
        }
    }
}
