package com.cmcm.picks.internal;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The browser's user agent.
 */
public final class UserAgentSource {

    private UserAgentSource() {
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
