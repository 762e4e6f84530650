/*
 * RecyclerView adapter that keeps no item state of its own. Count, ids, view types and binding are
 * all read from the item source by position, and holder creation is handed to the factory using
 * each item's view type.
 */
package us.renbenix.image.pick;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import us.renbenix.image.data.PickItem;

public class EffectPickAdapter extends RecyclerView.Adapter {

    private EffectItemSource source;
    private ViewHolderFactory viewHolderFactory;

    public EffectPickAdapter(ViewHolderFactory viewHolderFactory, EffectItemSource source) {
        this.viewHolderFactory = viewHolderFactory;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item supplies its own id, taken from the source's id counter.
        return source.getItem(position).getItemId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickItem pickItem = source.getItem(position);
        // The item binds itself, so the holder class it expects must match the type the factory
        // created for its view type.
        pickItem.bindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return source.getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value the item's getViewType returned, so every item type must be one
        // the factory can handle.
        return viewHolderFactory.createViewHolder(parent, viewType);
    }
}
