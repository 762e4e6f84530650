/*
 * Measures the milliseconds between markStart and markEnd for a named event, keeping start times
 * in a static map shared by the whole process. Only the two interface event names from EventNames
 * store a duration in a field. Other names are timed, but their result is dropped.
 */
package us.renbenix.matrix.model.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 耗时统计.
 */
public class LoadTimer {

    // 开始时间
    static public Map<String ,Long> startTimes = new HashMap<>();

    /**
     * Last measured duration for INTERFACE_UPDATE_IMAGE in milliseconds; it stays 0 until markEnd
     * runs for that name.
     */
    private static long updateImageCost = 0;
    private static long makingRequestCost = 0;


    /**
     * 记录事件的开始时间.
     *
     * @param eventName 事件名称.
     */
    public static void markStart(String eventName) {
        // A repeated start is ignored, so the earliest time wins. Because markEnd leaves the entry
        // in place, a later timing of the same name still measures from that first start.
        if (!startTimes.containsKey(eventName)) {
            Long startTime = System.currentTimeMillis();
            startTimes.put(eventName, startTime);
        }
    }

    /**
     * 记录事件的结束时间并统计耗时.
     *
     * @param eventName 事件名称.
     */
    public static void markEnd(String eventName) {
        if (startTimes.containsKey(eventName)) {
            Long startTime = startTimes.get(eventName);
            // For example, a start at 1000 ms and an end at 1350 ms give 350.
            Long costTime = System.currentTimeMillis() - startTime;
            switch (eventName) {
                case EventNames.INTERFACE_UPDATE_IMAGE:
                    updateImageCost = costTime;
                    break;
                case EventNames.INTERFACE_MAKING_REQUEST:
                    makingRequestCost = costTime;
                    break;
            }
        }
    }
}
