/*
 * Defines the reporting contract that concrete reporters implement: action, event and timing
 * reports plus flush, with getReporter supplying a callback for NewsRequestManager. The Context
 * starts as null and is set only through setContext, so implementations that need it depend on
 * that call coming first.
 */
package com.cmcm.newssdk.onews.flags;

import android.content.Context;

import com.cmcm.newssdk.onews.manager.NewsRequestManager;

public abstract class StatReporter {

    protected Context context = null;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void flush();

    public abstract void reportAction(byte version, int docId);

    public abstract void reportActionType(byte version, int docId, short action);

    public abstract void reportActionDetail(byte version, int docId, String destination, short type, String extraData);

    public abstract void reportEvent(String event, int duration, String itemDesc);

    public abstract void reportEventDetail(String event, int duration, String itemDesc, String status);

    public abstract void reportTime(long diff);

    public abstract NewsRequestManager.RequestCallback getReporter();
}
