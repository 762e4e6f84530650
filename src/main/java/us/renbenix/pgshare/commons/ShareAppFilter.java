/*
 * Decides whether a resolved share target activity should be hidden, by package or class name.
 * ShareConfig.Builder fills it through the package-private add methods, sending exact names to one
 * pair of sets and names ending in ".*" to the prefix pair. isExcluded checks the exact sets
 * first, then the prefixes.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

public class ShareAppFilter {

    /**
     * All four sets stay null until their first entry is added, so each check below tests for null
     * first.
     */
    private Set<String> packageNames;
    private Set<String> classNames;
    private Set<String> packagePrefixes;
    private Set<String> classPrefixes;

    void addPackageName(String packageName) {
        if (packageNames == null) {
            packageNames = new HashSet<>();
        }
        packageNames.add(packageName);
    }

    void addClassName(String className) {
        if (classNames == null) {
            classNames = new HashSet<>();
        }
        classNames.add(className);
    }

    void addPackagePrefix(String packagePrefix) {
        if (packagePrefixes == null) {
            packagePrefixes = new HashSet<>();
        }
        packagePrefixes.add(packagePrefix);
    }

    void addClassPrefix(String classPrefix) {
        if (classPrefixes == null) {
            classPrefixes = new HashSet<>();
        }
        classPrefixes.add(classPrefix);
    }

    /**
     * Exact package, exact class, package prefix, class prefix, in that order; the first hit
     * returns true, and a target matching none is kept.
     */
    public boolean isExcluded(ResolveInfo info) {
        String packageName = info.activityInfo.packageName;
        String className = info.activityInfo.name;
        if (packageNames != null && packageNames.contains(packageName)) {
            return true;
        } else if (classNames != null && classNames.contains(className)) {
            return true;
        }
        if (packagePrefixes != null) {
            // prefixes are stored with their trailing ".*"
            for (String prefix : packagePrefixes) {
                // Each call removes the two-character ".*" ending that addPackageFilter required,
                // so "org.sample.*" becomes "org.sample", which matches "org.sample" itself and
                // "org.sample.app".
                prefix = prefix.substring(0, prefix.length() - 2);
                if (packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        if (classPrefixes != null) {
            for (String prefix : classPrefixes) {
                // Same trimming for classes: "org.sample.ui.*" matches any class name starting
                // with "org.sample.ui".
                prefix = prefix.substring(0, prefix.length() - 2);
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

}
