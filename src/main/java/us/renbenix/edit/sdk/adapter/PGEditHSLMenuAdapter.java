/*
 * Reuses the main menu cell and only paints its background from the bean's color string, so every
 * list entry must be a PGEditHSLMenuBean.
 */
package us.renbenix.edit.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import us.renbenix.edit.sdk.base.bean.PGEditHSLMenuBean;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.view.PGEditMenuItemWithValueView;

public class PGEditHSLMenuAdapter extends PGEditMenuAdapter {

    @Override
    public View initView(LinearHoriScrollView parent, Context context, int position) {
        PGEditMenuItemWithValueView view = (PGEditMenuItemWithValueView) super.initView(parent, context, position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        view.setItemBg(Color.parseColor(((PGEditHSLMenuBean) mList.get(position)).getBackgroundColor()));
        return view;
    }
}
