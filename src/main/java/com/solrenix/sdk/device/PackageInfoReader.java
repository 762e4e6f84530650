/*
 * Queries the PackageManager for installed apps and starts them. getInstalledNonSystemPackages
 * builds a map of non-system packages keyed by package name, which isPackageInstalled then scans.
 * launchApp resolves a package's first ACTION_MAIN activity and starts it in a new task.
 * installApk hands a local APK file to the system installer through an ACTION_VIEW intent.
 * Failures are caught and reported as false or an empty map, except in installApk, where only the
 * file checks return false.
 */
package com.solrenix.sdk.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PackageInfoReader {
    private static String cachedVersion;
    private static String cachedName;

    /**
     * Get all the non-system app packages
     */
    public static Map<String, PackageInfo> getInstalledNonSystemPackages(Context context) {

        Map<String, PackageInfo> packageMap = new HashMap<String, PackageInfo>();
        try {
            // Any exception during the query or the loop is swallowed, so the returned map may be
            // empty or hold only the packages seen before the failure.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
            for (PackageInfo info : packages) {
                // The two package names checked first are never added to the map, whatever their
                // system flag.
                if (info.packageName.equalsIgnoreCase("com.android.vending")) {
                    String playStoreVersion = info.versionName;
                } else if (info.packageName.equalsIgnoreCase("com.google.android.gms")) {
                    String gmsVersion = info.versionName;
                } else if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packageMap.put(info.packageName, info);
                }
            }

        } catch (Exception ex) {
        }
        return packageMap;
    }

    public static boolean launchApp(Context context, String packageName) {
        boolean launched = false;
        try {
            // getPackageInfo throws for a package that is not installed, which the catch turns
            // into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intentToResolve, 0);

            // Only the first resolved launch activity is used; an empty result makes next() throw,
            // which is caught and returns false.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName2 = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(packageName2, className));
                // NEW_TASK is required when the context is not an Activity, such as an application
                // or service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            launched = true;
        } catch (Exception ex) {
            launched = false;
        }

        return launched;
    }

    private static boolean isSystemApp(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // Only non-system packages are searched, so an installed system app reports false; the
        // match is exact and case-sensitive.
        Map<String, PackageInfo> packageMap = getInstalledNonSystemPackages(context);
        if (packageMap.size() == 0) {
            return false;
        }

        Iterator<String> iterator = packageMap.keySet().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);
        // A missing path, a directory or a zero-length file is rejected before any intent is sent.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }

        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        return true;
    }
}
