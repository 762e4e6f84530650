/*
 * Single-method callback that NativeAdData stores and hands back through its ad event listener
 * accessors.
 */
package com.cmcm.newssdk.nativead;

/**
 * @description 展示页action事件
 */

public interface AdActionListener {
    void onAdEvent();
}
