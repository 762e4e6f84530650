/*
 * Creates a view holder for a view type and binds one at a position. EffectPickAdapter calls only
 * createViewHolder.
 */
package us.renbenix.image.pick;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ViewHolderFactory <VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
