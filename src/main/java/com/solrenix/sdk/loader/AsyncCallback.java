package com.solrenix.sdk.loader;

/**
 * The outcome of a NetworkTask.
 */
public interface AsyncCallback {

    void onStart();

    /** data is what the task's parseResponse returned. */
    void onSuccess(Object data);

    void onFailure();

    void onCancel();
}
