package us.renbenix.advconfigdata.Utils;

public class AdvTimeUtils {

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static long currentTimeMillisInLocal() {
        return System.currentTimeMillis();
    }
}
