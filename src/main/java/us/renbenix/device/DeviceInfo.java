/*
 * Reads device and network identifiers from TelephonyManager and WifiManager. When the system
 * gives nothing usable, it substitutes "UNKNOWN" plus DeviceInfo2.randomNumericString() or a
 * random long. The SIM operator string is split into its first three characters and the next two,
 * and a string too short for either part yields an empty result.
 */
package us.renbenix.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Random;

public class DeviceInfo {
	public static String getDeviceId2(Context context) {
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		try {
			deviceId = manager.getDeviceId();
		} catch (SecurityException e) {
			deviceId = null;
		}
		// A SecurityException, a null id or an id of five characters or fewer all fall back to the
		// placeholder, so the returned id is never null.
		if(deviceId == null || deviceId.length() <= 5){
			deviceId = "UNKNOWN" + DeviceInfo2.randomNumericString();
		}
		return deviceId;
	}

	public static boolean isTargetLanguage() {
		String currentLanguage = Locale.getDefault().getLanguage();
		String targetLanguage = "";
		return targetLanguage.equals(currentLanguage.toLowerCase(Locale.ENGLISH));
	}
	public static String getMccPrefix(Context context) {
		String simOperator = getSimOperator(context);
		// "46001" gives "460"; a string shorter than three characters gives "".
		return (simOperator != null && simOperator.length() >= 3) ?
				simOperator.substring(0, 3) : "";
	}

	public static String getMncPrefix(Context context) {
		String simOperator = getSimOperator(context);
		// "46001" gives "01"; only characters 3 and 4 are taken, even from a longer string.
		return (simOperator != null && simOperator.length() >= 5) ?
				simOperator.substring(3, 5) : "";
	}

	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service or null operator returns "" instead of null, and trim drops
		// surrounding whitespace.
		if (tm == null) return "";
		String simOperator = tm.getSimOperator();
		if (simOperator == null) return "";
		return simOperator.trim();
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = "";
		// Null connection info yields the placeholder; otherwise getMacAddress's value is returned
		// unchanged.
		if(wifiInfo != null)
			macAddress = wifiInfo.getMacAddress();
		else
			macAddress = "UNKNOWN" + DeviceInfo2.randomNumericString();
		return macAddress;
	}

	public static long getDeviceIdNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId;
		try {
			deviceId = tm != null ? tm.getDeviceId() : null;
		} catch (SecurityException e) {
			deviceId = null;
		}


		long deviceIdNumber = -1;
		if(deviceId != null) {
			try {
				// Ids of 14 or more characters contribute characters 9 to 13, and shorter ids are
				// parsed whole. For example, "123456789012345" gives 1234, because the leading
				// zero of "01234" is dropped.
				deviceIdNumber = Long.parseLong(deviceId.length() >= 14 ? deviceId.substring( 9, 14 ) : deviceId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// A missing id, a parse failure or an id that really parses to -1 all end in a random
		// long.
		if(deviceIdNumber == -1){
			deviceIdNumber = new Random().nextLong();
		}
		return deviceIdNumber;
	}
}
