/*
 * Plain RecyclerView holder that AdapterItem subclasses create and bind, and that ItemAdapter
 * casts to.
 */
package us.renbenix.matrix.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于自定义ViewHolder类
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

}
