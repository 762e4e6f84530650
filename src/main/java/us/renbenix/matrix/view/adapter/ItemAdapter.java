/*
 * Drives a RecyclerView from a list of AdapterItem objects, each of which supplies its own view
 * type, holder and binding. The adapter only routes: it reads types and binds by position, and
 * when the view asks for a new holder it finds an item of the requested type and lets that item
 * build it. The list is held by reference, so adding or removing entries changes the count and
 * positions seen here.
 */
package us.renbenix.matrix.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 采用多Type的Adapter
 */
public class ItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = ItemAdapter.class.getSimpleName();

    private List<AdapterItem> items;

    private Activity activity;

    public ItemAdapter(Activity activity, List<AdapterItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because holders come from AdapterItem.createViewHolder, which returns
        // ItemViewHolder.
        items.get(position).bindViewHolder((ItemViewHolder) viewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any item of the type can build the holder, so the first match is used; for item types
        // [1001, 2000, 1001] and viewType 2000 the index is 1.
        int index = findPositionForType(viewType);
        // With no item of that type, null is returned instead of a holder.
        if (index == -1 || index >= getItemCount()) {
            return viewHolder;
        }
        AdapterItem item = items.get(index);
        if (null != item) {
            viewHolder = item.createViewHolder(viewGroup);
        }
        return viewHolder;
    }


    /**
     * Linear scan from position 0 that returns the first position whose item type equals the
     * argument, or -1 when none does.
     */
    public int findPositionForType(int type) {
        for (int index = 0, size = getItemCount(); index < size; index ++) {
            if (getItemViewType(index) == type) {
                return index;
            }
        }
        return -1;
    }


}
