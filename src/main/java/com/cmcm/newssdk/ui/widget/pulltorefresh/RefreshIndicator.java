/*
 * Contract for indicators driven by CmPullToFreshView pull progress and state.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

public interface RefreshIndicator
{

    void setProgress(float percentage);

    void setState(CmPullToFreshView.State state);

}
