/*
 * Caches SIM operator codes and the device ID in one process-wide instance, read once from
 * TelephonyManager on the first getInstance call and never refreshed. The getters return those
 * cached values, and isJapan and isChina combine the cached country code with a locale passed in
 * by the caller.
 */
package us.renbenix.admobvista.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class TelephonyInfo {
    private static TelephonyInfo sInstance = null;
    private static final byte[] LOCK = new byte[0];

    private String mcc = "";
    private String mnc = "";
    private String imei = "";
    private String simOperator = "";

    public static TelephonyInfo getInstance(Context context) {
        // The lock makes creation and the reads happen only once even with concurrent callers;
        // without a telephony service every field stays empty.
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new TelephonyInfo();
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    sInstance.readSimOperator(telephonyManager);
                    sInstance.readImei(telephonyManager);
                }
            }
            return sInstance;
        }
    }

    private void readImei(TelephonyManager manager) {
        String imeiSIM;
        try {
            imeiSIM = manager.getDeviceId();
        } catch (SecurityException e) {
            imeiSIM = null;
        }
        // An ID shorter than five characters, or a SecurityException, leaves imei empty.
        if (imeiSIM != null && imeiSIM.length() >= 5) {
            imei = imeiSIM;
        } else {
            imei = "";
        }
    }

    private void readSimOperator(TelephonyManager manager) {

        String operator = manager.getSimOperator();
        // The first 3 digits are the MCC, the next 2 the MNC
        if (operator != null && operator.length() >= 5) {
            simOperator = operator;

            mcc = operator.substring(0, 3);
            mnc = operator.substring(3, 5);
        } else {
            mcc = "";
            mnc = "";
            simOperator = "";
        }
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getImei() {
        return imei;
    }

    public boolean isJapan(Locale locale) {
        // Without a country code the locale's language decides; with one, only "440" counts,
        // whatever the locale.
        if (TextUtils.isEmpty(mcc)) {
            String language = locale.getLanguage();
            return "ja".equals(language.toLowerCase(Locale.ENGLISH));
        }
        return "440".equals(mcc);
    }

    public boolean isChina(Locale locale) {
        // Unlike isJapan, the locale is checked even when a country code is present, so a zh_CN
        // locale counts as China with any SIM.
        return "460".equals(mcc) || locale.equals(Locale.SIMPLIFIED_CHINESE);
    }

}
