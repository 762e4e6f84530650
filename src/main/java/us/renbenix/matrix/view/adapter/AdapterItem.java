/*
 * Base for one row kind in a mixed list: a subclass reports its view type, builds the matching
 * holder, and binds its own data into a holder it is given, with the data held in one field.
 */
package us.renbenix.matrix.view.adapter;

import android.view.ViewGroup;

/**
 * 适配器对象父类, 所有适配器对象均需要继承该类
 */
public abstract class AdapterItem<T> {

    /**
     * Stays null until setData is called; bindViewHolder implementations read it through getData.
     */
    private T data;

    /**
     * 获取当前Item对象的viewType
     */
    public abstract int getViewType();

    /**
     * 当创建viewHolder的时候调用,需要在这里进行itemView的创建, 并且创建自定义ViewHolder,并返回
     */
    public abstract ItemViewHolder createViewHolder(ViewGroup parent);

    /**
     * 返回当前对象的基本数据
     */
    public T getData() {
        return data;
    }

    /**
     * 设置Item的数据
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 将当前对象绑定到viewHolder
     */
    public abstract void bindViewHolder(ItemViewHolder viewHolder);

}
