/*
 * Classifies the device's current connection as none, mobile or Wi-Fi and turns it into a short
 * name. getNetworkType takes the first connected network from ConnectivityManager, maps its type,
 * and for mobile calls updateMobileGeneration, which stores the radio generation on the MOBILE
 * constant. getNetworkName then reads that stored generation, so it is process-wide state that
 * each getNetworkType call overwrites.
 */
package com.cmcm.newssdk.onews.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public enum NetworkInfo2 {

    NO(0),
    MOBILE(1),
    WIFI(2);

    public static enum MobileGeneration {

        UNKNOW(-1),
        NO(0),
        _2G(3),
        _3G(4),
        _4G(5);

        private final int code;

        private MobileGeneration(final int code) {
            this.code = code;
        }

    }

    private static NetworkInfo2 lastNetworkType = NetworkInfo2.NO;
    private final int code;
    private MobileGeneration generation = MobileGeneration.NO;

    private NetworkInfo2(final int code) { this.code = code; }

    /**
     * Mutates an enum constant, so the value is visible to every holder of that constant.
     */
    public void setGeneration(final MobileGeneration generation) {
        this.generation = generation;

    }

    public static NetworkInfo2 getNetworkType(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        NetworkInfo2 type = NetworkInfo2.NO;
        // Get network type
        if (info != null) {
            final int mobileType = info.getType();
            // Type 0 becomes MOBILE and type 1 WIFI; any other connected type falls through and is
            // reported as NO.
            switch (mobileType) {
                case 0:
                    final int subType = info.getSubtype();
                    type = NetworkInfo2.MOBILE;
                    // Must run before getNetworkName reads MOBILE.generation, otherwise that field
                    // would still hold a value from an earlier call or the initial NO.
                    updateMobileGeneration(type, info);
                    break;
                case 1:
                    type = NetworkInfo2.WIFI;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * The result is always written to the MOBILE constant, whatever type is passed in.
     */
    public static void updateMobileGeneration(final NetworkInfo2 type, final NetworkInfo info) {
        int index = info.getSubtype();
        // Maps the telephony subtype to a generation, e.g. NETWORK_TYPE_LTE goes to _4G and HSPA
        // to _3G; any subtype not listed, including NETWORK_TYPE_UNKNOWN, becomes UNKNOW, so
        // MOBILE never keeps NO after this call.
        switch (index) {
            case /* 11 */TelephonyManager.NETWORK_TYPE_IDEN:
            case /* 7 */TelephonyManager.NETWORK_TYPE_1xRTT:
            case /* 4 */TelephonyManager.NETWORK_TYPE_CDMA:
            case /* 2 */TelephonyManager.NETWORK_TYPE_EDGE:
            case /* 16 */TelephonyManager.NETWORK_TYPE_GSM:
            case /* 1 */TelephonyManager.NETWORK_TYPE_GPRS:
                NetworkInfo2.MOBILE.setGeneration(MobileGeneration._2G);
                break;
            case /* 14 */ TelephonyManager.NETWORK_TYPE_EHRPD:
            case /* 12 */ TelephonyManager.NETWORK_TYPE_EVDO_B:
            case /* 5 */ TelephonyManager.NETWORK_TYPE_EVDO_0:
            case /* 6 */ TelephonyManager.NETWORK_TYPE_EVDO_A:
            case /* 15 */ TelephonyManager.NETWORK_TYPE_HSPAP:
            case /* 10 */ TelephonyManager.NETWORK_TYPE_HSPA:
            case /* 9 */ TelephonyManager.NETWORK_TYPE_HSUPA:
            case /* 8 */ TelephonyManager.NETWORK_TYPE_HSDPA:
            case /* 3 */ TelephonyManager.NETWORK_TYPE_UMTS:
            case /* 17 */TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                NetworkInfo2.MOBILE.setGeneration(MobileGeneration._3G);
                break;
            case /* 13 */ TelephonyManager.NETWORK_TYPE_LTE:
                NetworkInfo2.MOBILE.setGeneration(MobileGeneration._4G);
                break;
            default:
                NetworkInfo2.MOBILE.setGeneration(MobileGeneration.UNKNOW);
                break;
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Get the first connected network
        NetworkInfo info = null;
        // Returns the first connected entry in the order getAllNetworkInfo reports them, or null
        // when none is connected, which getNetworkType treats as NO.
        NetworkInfo[] ni = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo();
        for (final NetworkInfo candidate : ni) {
            if (candidate.isConnected()) {
                info = candidate;
                break;
            }
        }
        return info;
    }

    public static String getNetworkName(Context context) {
        final NetworkInfo2 type = getNetworkType(context);
        // The empty string is the result when there is no connection; e.g. a connected LTE mobile
        // network yields "4G" and an unlisted subtype yields "mobile".
        String network = "";
        if (type == NetworkInfo2.WIFI) {
            network = "wifi";
        } else if (type == NetworkInfo2.MOBILE) {
            if (type.generation == NetworkInfo2.MobileGeneration._2G) {
                network = "2G";
            } else if (type.generation == NetworkInfo2.MobileGeneration._3G) {
                network = "3G";
            } else if (type.generation == NetworkInfo2.MobileGeneration._4G) {
                network = "4G";
            } else if (type.generation == NetworkInfo2.MobileGeneration.UNKNOW) {
                network = "mobile";
            }
        }
        return network;
    }

}
