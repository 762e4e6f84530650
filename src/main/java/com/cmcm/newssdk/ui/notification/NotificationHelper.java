package com.cmcm.newssdk.ui.notification;

import android.app.PendingIntent;

/**
 * Builds the model of a news notification.
 */
public class NotificationHelper {

    public static NotificationModel create(String title) {
        return create(title, null);
    }

    public static NotificationModel create(String title, PendingIntent contentIntent) {
        return new NotificationModel(title, contentIntent);
    }
}
