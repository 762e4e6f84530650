/*
 * Ends an agent batch: success trims the Integer line count from AgentRequest.parseResponse off
 * the agent log before clearing agentUploading, so no new batch rereads sent lines; failure and
 * cancel only clear it.
 */
package com.solrenix.sdk.analytics;

import com.solrenix.sdk.loader.AsyncCallback;

final class LogUploadCallback implements AsyncCallback {

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object data) {
        Integer trimLength = (Integer) data;
        EventLog.trimAgentLog(trimLength);
        EventLog.agentUploading = false;
    }

    @Override
    public final void onFailure() {
        EventLog.agentUploading = false;
    }

    @Override
    public final void onCancel() {
        EventLog.agentUploading = false;
    }

}
