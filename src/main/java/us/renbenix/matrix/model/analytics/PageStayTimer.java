/*
 * Measures how long a page stays open and reports the stay once for each start and end pair. Start
 * times are keyed by page name in a static map. endPageStay removes the entry before recording the
 * milliseconds under ID_PAGE_STAY_COST, so each new measurement needs a fresh start.
 */
package us.renbenix.matrix.model.analytics;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.bigdata.BigDataApi;
import us.renbenix.matrix.model.application.MyApplication;

public class PageStayTimer {
    private static Map<String, Long> pageStartTimes = new HashMap<>();

    public static void startPageStay(String pageName){
        // A second start before the end keeps the first time.
        if (!pageStartTimes.keySet().contains(pageName)){
            pageStartTimes.put(pageName, System.currentTimeMillis());
        }
    }

    public static void endPageStay(String pageName){
        // An end with no matching start reports nothing.
        if (pageStartTimes.keySet().contains(pageName)){
            Long stayTime = System.currentTimeMillis()-pageStartTimes.get(pageName);
            pageStartTimes.remove(pageName);
            BigDataApi.recordEventWithThreeValues(MyApplication.getAppContext(), EventNames.MATRIX_PLATFORM, EventNames.ID_PAGE_STAY_COST, pageName, String.valueOf(stayTime));
        }
    }
}
