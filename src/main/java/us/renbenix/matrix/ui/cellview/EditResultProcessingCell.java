/*
 * A list cell that shows the saving-in-progress layout of the edit-result screen. It inflates that
 * layout and gives it full width and a fixed height in bindViews. It does nothing on bind, so its
 * look comes from the layout alone.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;

public class EditResultProcessingCell extends AdapterItem<List<AdvItem>> {
    private Activity activity;
    private TextView savingText; // 保存状态文字
    private String imagePath;

    public EditResultProcessingCell(Activity activity) {
        this.activity = activity;
    }

    private void bindViews(View convertView) {
        // LinearLayout params with a fixed height of 100 pixels are set here at creation because
        // the view is inflated without a parent.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        TextView currentTextView = (TextView) convertView.findViewById(R.id.pg_edit_result_item_saving_tv);
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_2000;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_topsave_processing, null);
        bindViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {

    }
}
