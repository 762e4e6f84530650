package us.renbenix.image.data.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import us.renbenix.image.data.PickItem;
import us.renbenix.image.view.EffectPickView;

/**
 * One entry of the effect pick list: its id, the view it belongs to and its selection state.
 * Subclasses report their view type and bind their own holder.
 */
public abstract class BasePickItem<VH extends RecyclerView.ViewHolder> implements PickItem<VH> {

    protected final long id;
    protected final EffectPickView pickView;
    protected Context context;
    private boolean selected;

    public BasePickItem(long id, EffectPickView pickView) {
        this.id = id;
        this.pickView = pickView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public void release() {
    }
}
