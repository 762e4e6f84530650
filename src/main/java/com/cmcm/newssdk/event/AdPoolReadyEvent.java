/*
 * Event that carries whether the ad pool holds any ad; the flag starts false, changes only through
 * setAdInPool, and is shown by toString.
 */
package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * @description 广告池是否已经加载完成事件
 */

public class AdPoolReadyEvent extends NewsEvent {
    /**
     * 广告池是否有广告
     */
    private boolean hasAdInPool = false;

    public AdPoolReadyEvent() {
    }

    public void setAdInPool(boolean hasAdInPool){
        this.hasAdInPool = hasAdInPool;
    }

    public boolean isAdInPool(){
        return this.hasAdInPool;
    }

    @Override
    public String toString() {
        return "EventAdPoolReady  has Ad in pool ? " + hasAdInPool;
    }
}
