/*
 * Listener interface with start, stop and destroy hooks, none taking arguments.
 */
package com.cmcm.newssdk.callback;

public interface LifecycleCallback {
    void onStart();

    void onStop();

    void onDestroy();
}
