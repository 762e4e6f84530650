// Stand-in for the AppsFlyer analytics SDK (com.appsflyer.AppsFlyerLib), which no registry serves.
// Called members only: an in-app event is written to the log instead of being sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
