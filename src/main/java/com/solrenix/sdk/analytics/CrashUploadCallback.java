/*
 * Ends a crash upload: success removes the sent lines from the crash log, and success, failure and
 * cancel all clear EventLog.crashUploading so another upload can start.
 */
package com.solrenix.sdk.analytics;

import com.solrenix.sdk.loader.AsyncCallback;

final class CrashUploadCallback implements AsyncCallback {

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object data) {
        EventLog.clearCrashLog();
        EventLog.crashUploading = false;
    }

    @Override
    public final void onFailure() {
        EventLog.crashUploading = false;
    }

    @Override
    public final void onCancel() {
        EventLog.crashUploading = false;
    }

}
