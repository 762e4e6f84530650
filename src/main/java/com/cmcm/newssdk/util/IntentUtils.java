/*
 * Starts an activity and reports success as a boolean, returning false instead of throwing when
 * the start fails for any exception.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    public static boolean startActivitySafely(Context ctx, Intent intent) {
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
