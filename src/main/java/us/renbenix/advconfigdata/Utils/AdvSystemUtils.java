package us.renbenix.advconfigdata.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import us.renbenix.admobvista.util.DeviceUtils;

public class AdvSystemUtils {
    private static final String KEY_AID = "aid";

    /** The IMEI where the device gives it, else the Android id, else this installation's id. */
    public static String getDeviceID(Context context) {
        String id = getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        return TextUtils.isEmpty(id) ? getAid(context) : id;
    }

    /** This installation's own id, made once and kept in the ad preferences. */
    public static String getAid(Context context) {
        String aid = AdvPrefUtil.getInstance().getString(KEY_AID);
        if (TextUtils.isEmpty(aid)) {
            aid = UUID.randomUUID().toString().replace("-", "");
            AdvPrefUtil.getInstance().putString(KEY_AID, aid);
        }
        return aid;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMCC(Context context) {
        return DeviceUtils.getMccFromSim(context);
    }

    public static String getMNC(Context context) {
        return DeviceUtils.getMncFromSim(context);
    }

    /** A SIM of mainland China (mcc 460), or without a SIM the zh_CN locale. */
    public static boolean isMainLandUser(Context context) {
        return DeviceUtils.isChina(context);
    }

    public static boolean isZh() {
        return DeviceUtils.isChineseLanguage();
    }

    public static boolean checkApkExist(Context context, String packageName) {
        return DeviceUtils.isPackageInstalled(context, packageName);
    }
}
