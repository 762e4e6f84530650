package com.cmcm.newssdk.event;

/**
 * @description 广告池是否已经加载完成事件
 */

public class AdPoolReadyEventAlt extends AdPoolReadyEvent{
}
