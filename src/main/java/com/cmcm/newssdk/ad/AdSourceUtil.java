/*
 * Maps a short ad type key to a numeric source code and a report package string, and builds the
 * report parameter map from both. The three methods share one key table: "fb", "mp", "yh", "ab"
 * and "bd" each select a matching prefix field and code field. Any other key falls back to the
 * pegasi prefix or the default code. Adding a source means adding the same branch to all three
 * methods.
 */
package com.cmcm.newssdk.ad;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceUtil {
    /**
     * Public and non-final; the static block below assigns the prefixes, and any later
     * reassignment changes every report built afterwards.
     */
    public static String mopubPrefix;
    public static String facebookPrefix;
    public static String yahooPrefix;
    public static String admobPrefix;
    public static String baiduPrefix;
    public static String pegasiPrefix;
    
    /**
     * Codes selected by key; defaultCode is the fallback for a non-empty key that matches none of
     * the five.
     */
    public static int defaultCode = 8000;
    public static int mopubCode = 3003;
    public static int facebookCode= 3000;
    public static int yahooCode= 3008;
    public static int admobCode = 3002;
    public static int baiduCode = 3004;

    static
    {
        mopubPrefix = "com.mopub.ad.mp";
        facebookPrefix = "com.facebook.ad.";
        yahooPrefix = "com.yahoo.ad";
        admobPrefix = "com.admob.native";
        baiduPrefix = "com.baidu.ad";
        pegasiPrefix = "com.pegasi.network";
    }

    /**
     * Returns 0 for a null or empty key and defaultCode for a non-empty key outside the table; for
     * example "yh" gives 3008 and "zz" gives 8000.
     */
    public static int getSourceCode(String adType) {
        if (!TextUtils.isEmpty(adType)) {
            if (TextUtils.equals(adType, "fb")) {
                return facebookCode;
            }
            if (TextUtils.equals(adType, "mp")) {
                return mopubCode;
            }
            if (TextUtils.equals(adType, "yh")) {
                return yahooCode;
            }
            if (TextUtils.equals(adType, "ab")) {
                return admobCode;
            }
            if (TextUtils.equals(adType, "bd")) {
                return baiduCode;
            }
            return defaultCode;
        }
        return 0;
    }

    /**
     * Returns an empty map when either argument is null or empty; otherwise it holds four entries:
     * the position id, the type key, the report package and the code. An unknown key such as "zz"
     * gets pegasiPrefix with code 8000.
     */
    public static Map<String, Object> buildReportParams(String adType, String posId) {
        Map<String, Object> params = new HashMap();
        if (!(TextUtils.isEmpty(adType) || TextUtils.isEmpty(posId))) {
            params.put("juhe_posid", posId);
            params.put("ad_type_name", adType);
            if (TextUtils.equals(adType, "fb")) {
                params.put("report_pkg_name", AdSourceUtil.facebookPrefix);
                params.put("rcv_report_res", AdSourceUtil.facebookCode);
            } else if (TextUtils.equals(adType, "mp")) {
                params.put("report_pkg_name", AdSourceUtil.mopubPrefix);
                params.put("rcv_report_res", AdSourceUtil.mopubCode);
            } else if (TextUtils.equals(adType, "yh")) {
                params.put("report_pkg_name", AdSourceUtil.yahooPrefix);
                params.put("rcv_report_res", AdSourceUtil.yahooCode);
            } else if (TextUtils.equals(adType, "ab")) {
                params.put("report_pkg_name", AdSourceUtil.admobPrefix);
                params.put("rcv_report_res", AdSourceUtil.admobCode);
            } else if (TextUtils.equals(adType, "bd")) {
                params.put("report_pkg_name", AdSourceUtil.baiduPrefix);
                params.put("rcv_report_res", AdSourceUtil.baiduCode);
            } else {
                params.put("report_pkg_name", AdSourceUtil.pegasiPrefix);
                params.put("rcv_report_res", AdSourceUtil.defaultCode);
            }
        }
        return params;
    }
    
    /**
     * Null, empty and unknown keys all reach pegasiPrefix, because TextUtils.equals returns false
     * against each constant.
     */
    public static String getReportPackage(String adType) {
        if (TextUtils.isEmpty(adType)) {
            
        }
        if (TextUtils.equals(adType, "fb")) {
            return facebookPrefix;
        }
        if (TextUtils.equals(adType, "mp")) {
            return mopubPrefix;
        }
        if (TextUtils.equals(adType, "yh")) {
            return yahooPrefix;
        }
        if (TextUtils.equals(adType, "ab")) {
            return admobPrefix;
        }
        if (TextUtils.equals(adType, "bd")) {
            return baiduPrefix;
        }
        return pegasiPrefix;
    }
}
