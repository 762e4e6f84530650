package us.renbenix.device;

import android.text.TextUtils;

import java.io.File;
import java.util.Random;

import us.renbenix.admobvista.util.DensityUtil;

public class DeviceInfo2 {

    private static final Random RANDOM = new Random();

    /**
     * Ten random digits, used where the device gives no id.
     */
    public static String randomNumericString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dipToPx(dp);
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
