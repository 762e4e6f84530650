package us.renbenix.advconfigdata.Utils;

import android.util.Log;

public class AdvLog {
    private static final String TAG = "AdvConfig";

    public static void Log(String msg) {
        Log(TAG, msg);
    }

    public static void Log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
