package com.cmcm.newssdk.ui.notification;

import android.app.PendingIntent;

/**
 * What a news notification shows: its title, and the intent a tap on it sends (may be null).
 */
public class NotificationModel {

    private final String title;
    private final PendingIntent contentIntent;

    public NotificationModel(String title, PendingIntent contentIntent) {
        this.title = title;
        this.contentIntent = contentIntent;
    }

    public String getTitle() {
        return title;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }
}
