/*
 * What a picker host exposes: selection by position, its list adapter and item source.
 */
package us.renbenix.image.view;

import android.support.v7.widget.RecyclerView;

import us.renbenix.image.pick.EffectItemSource;

public interface EffectPickHost {
    void selectEffect(int position);

    RecyclerView.Adapter getAdapter();

    EffectItemSource getDataProvider();

    int getSelectedPosition();
}
