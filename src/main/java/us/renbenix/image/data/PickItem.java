/*
 * One entry in the picker list: it binds its own holder, reports its view type and id, tracks
 * selection, and has a release hook.
 */
package us.renbenix.image.data;

import android.support.v7.widget.RecyclerView;

public interface PickItem<VH extends RecyclerView.ViewHolder> {
    void bindViewHolder(VH holder, int position);

    void setSelected(boolean selected);

    int getViewType();

    boolean isSelected();

    long getItemId();

    void release();
}
