/*
 * Event that carries a night-mode flag, false by default; the flag is set through setNightMode and
 * read within this class only by toString.
 */
package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * @description 切换夜间模式
 */

public class NightModeChangedEvent extends NewsEvent {
    /**
     * 是否是夜间模式
     */
    private boolean nightMode = false;

    public void setNightMode(boolean nightMode){
        this.nightMode = nightMode;
    }

    @Override
    public String toString() {
        return "EventNightModeChanged  is night mode " + nightMode;
    }
}
