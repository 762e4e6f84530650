/*
 * Callback that receives a clicked row's view together with its position.
 */
package us.renbenix.matrix.view.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
