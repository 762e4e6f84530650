package com.talbenix.sdk.internal.callback;

import com.talbenix.sdk.internal.model.DeviceInfo;

/**
 * Receives collected device info. TalbenixSdk drops null info and info without an Android id.
 */
public interface DeviceInfoListener {


    void onDeviceInfo(DeviceInfo info);
}
