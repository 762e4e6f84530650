/*
 * Limits ad showings per unlock type using two JSON maps kept in preferences: one maps each type
 * to a showing count, the other to the moment, in seconds since the epoch, when its cooldown ends.
 * markShown writes the cooldown end and then bumps the count; canShow checks the count against
 * MAX_TIMES, and isWithinCooldown compares the stored end with the current time. Every call reads
 * the whole map from preferences and, when writing, stores the whole map back, so nothing but the
 * Gson instance is held in memory between calls.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.settings.PreferenceUtils;

public class AdvViewLimiter {

    private Context context;
    private static final String DATE_KEY = "key_read_adv_date";
    private static final String TIMES_KEY = "key_read_adv_times";

    /**
     * Cap on showings per unlock type; canShow returns false once the stored count reaches it.
     */
    private static final int MAX_TIMES = 3;
    private static AdvViewLimiter instance;

    private Gson gson = new Gson();

    private AdvViewLimiter() {
        context = MyApplication.getAppContext();
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized AdvViewLimiter getInstance() {
        if (instance == null) {
            instance = new AdvViewLimiter();
        }
        return instance;
    }

    /**
     * Returns 0 both when no map has been stored yet and when the map lacks this type; for a
     * stored {"a":2}, "a" gives 2 and "b" gives 0.
     */
    private int getTimes(String unlockType) {
        int times;
        String timesJson = (String) PreferenceUtils.get(context, TIMES_KEY, "");
        if (TextUtils.isEmpty(timesJson)) {
            times = 0;
        } else {
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            HashMap<String, Integer> timesMap = gson.fromJson(timesJson, type);
            if (timesMap.containsKey(unlockType)) {
                times = timesMap.get(unlockType);
            } else {
                times = 0;
            }
        }
        return times;
    }

    /**
     * Read-modify-write of the stored count map: {"a":2} becomes {"a":3} for "a", while a new type
     * starts at 1 alongside the existing entries.
     */
    private void incrementTimes(String unlockType) {
        HashMap<String, Integer> timesMap;
        String timesJson = (String) PreferenceUtils.get(context, TIMES_KEY, "");
        if (TextUtils.isEmpty(timesJson)) {
            timesMap = new HashMap<>();
            timesMap.put(unlockType, 1);
        } else {
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            timesMap = gson.fromJson(timesJson, type);
            if (timesMap.containsKey(unlockType)) {
                int currentTimes = timesMap.get(unlockType);
                timesMap.put(unlockType, currentTimes + 1);
            } else {
                timesMap.put(unlockType, 1);
            }
        }
        PreferenceUtils.put(context, TIMES_KEY, gson.toJson(timesMap));
    }

    /**
     * With the cap of 3, a stored count of 2 returns true and 3 returns false.
     */
    public Boolean canShow(String unlockType) {
        int times = getTimes(unlockType);
        //首先判断次数是否已经达到上限
        if (times >= MAX_TIMES) {
            return false;
        }
        return true;
    }

    /**准备展示广告，更新变量
     * @param unlockType 广告解锁类型
     * @param time 冷却时长，单位秒
     */
    public void markShown(String unlockType, long time){
        HashMap<String, Long> lastShownDateMap;
        String lastDate = (String) PreferenceUtils.get(context, DATE_KEY, "");
        if (TextUtils.isEmpty(lastDate)) {
            lastShownDateMap = new HashMap<>();
        } else {
            Type type = new TypeToken<HashMap<String, Long>>() {}.getType();
            lastShownDateMap = gson.fromJson(lastDate, type);
        }

        // Stores when the cooldown ends rather than when the ad was shown: at 1000 s with time 60,
        // the entry becomes 1060.
        lastShownDateMap.put(unlockType, System.currentTimeMillis() / 1000 + time);
        PreferenceUtils.put(context, DATE_KEY, gson.toJson(lastShownDateMap));

        // The showing count rises on every call, whatever cooldown was written above.
        incrementTimes(unlockType);
    }

    /**是否在冷却期
     * @param unlockType  广告解锁类型
     */
    public Boolean isWithinCooldown(String unlockType){
        String date = (String) PreferenceUtils.get(context, DATE_KEY, "");
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        Type type = new TypeToken<HashMap<String, Long>>() {
        }.getType();
        HashMap<String, Long> lastShownDateMap = gson.fromJson(date, type);
        if (!lastShownDateMap.containsKey(unlockType)) {
            return false;
        }

        long lastShownDate =  (long) lastShownDateMap.get(unlockType);

        //如果当前时间超过上次展示时间+冷却时间了，则表示不是冷却期了
        long curTime = System.currentTimeMillis() / 1000;
        // Strict comparison: at exactly the stored end, e.g. 1060 against 1060, the type is still
        // in cooldown.
        if (curTime > lastShownDate) {
            return false;
        }

        return true;
    }

}
