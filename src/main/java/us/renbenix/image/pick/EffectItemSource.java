/*
 * Abstract contract for an ordered list of pick items that an adapter reads by position, which can
 * be loaded, cleared or replaced, and which hands out item ids.
 */
package us.renbenix.image.pick;

import java.util.List;

import us.renbenix.image.data.PickItem;

public abstract class EffectItemSource<EI extends PickItem> {

    public abstract int size();

    public abstract int indexOf(EI Item);

    public abstract EI getItem(int position);

    public abstract void setItems(List<EI> Items);

    public abstract void load();

    public abstract void clear();

    public abstract List<EI> getItems();

    public abstract long nextId();

    public abstract void resetIds();
}
