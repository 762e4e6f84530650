package com.cmcm.newssdk.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays out the detail page's row of share icons: the row takes the given visibility and its
 * icons share the width evenly.
 */
public class ShareIconLayouter {

    public void setupIcons(LinearLayout icons, int visibility) {
        icons.setVisibility(visibility);
        for (int i = 0; i < icons.getChildCount(); i++) {
            View icon = icons.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
            lp.weight = 1;
            icon.setLayoutParams(lp);
        }
    }
}
