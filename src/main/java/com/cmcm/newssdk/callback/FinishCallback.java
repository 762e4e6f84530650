/*
 * Single-method listener whose onFinish hook takes no arguments.
 */
package com.cmcm.newssdk.callback;

public interface FinishCallback {
    void onFinish();
}
