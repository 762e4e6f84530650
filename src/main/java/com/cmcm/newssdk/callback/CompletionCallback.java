/*
 * Single-method listener whose onComplete hook takes no arguments.
 */
package com.cmcm.newssdk.callback;

public interface CompletionCallback {
    void onComplete();
}
