package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the items of a LinearHoriScrollView: one view per list entry, built by initView.
 */
public abstract class BaseHoriScrollItemAdapter<T> {

    /**
     * Told when the adapter's items change.
     */
    public interface HoriDataSetObserver {
        void onAdd(int position);

        void onRemove(int position);

        void onInvalidated();
    }

    protected List<T> mList = new ArrayList<T>();
    private final List<HoriDataSetObserver> observers = new ArrayList<HoriDataSetObserver>();
    private int selectPosition = -1;

    public abstract View initView(LinearHoriScrollView parent, Context context, int position);

    public void setList(List<T> list) {
        this.mList = list != null ? list : new ArrayList<T>();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public boolean couldItemRemovable(int position) {
        return false;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public void registerDataSetObserver(HoriDataSetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterDataSetObserver(HoriDataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Rebuilds every item view of the registered scroll views.
     */
    public void notifyDataSetChange() {
        for (HoriDataSetObserver observer : new ArrayList<HoriDataSetObserver>(observers)) {
            observer.onInvalidated();
        }
    }

    /**
     * A background that shows pressedColor while the item is pressed and normalColor otherwise.
     */
    protected StateListDrawable createStateListDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }
}
