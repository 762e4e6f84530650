// Stand-in for the DMC cloud-config SDK's host callback (com.cmcm.dmc.sdk, not served by any registry).
package com.cmcm.dmc.sdk;

public interface DmcCallback {
    String getEnvironment(String name);

    boolean isEnabled(boolean def);

    boolean isDebug(boolean def);

    int adjustValue(int value);
}
