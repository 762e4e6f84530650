package com.cmcm.newssdk.detailpage;

/**
 * The host's look for the detail page, handed in with NewsUISdk.setONewsDetailsPageStyle: action
 * bar background (a resource wins over a colour, 0 keeps the default), icons, and the enter and
 * exit animations (negative keeps the default).
 */
public interface NewsDetailPageStyle {

    int getActionBarBackgroundRes();

    int getActionBarBackgroundColor();

    int getShareIconRes();

    int getBackIconRes();

    int getFontIconRes();

    int getEnterAnim();

    int getExitAnim();
}
