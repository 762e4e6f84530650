/*
 * Single-method callback with no arguments and no result, declared for refresh notifications.
 */
package com.cmcm.newssdk.nativead;

/**
 * @description 记录刷新事件
 */

public interface AdRefreshListener {
    void onRefresh();
}
