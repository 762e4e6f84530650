/*
 * A list cell for the edit-result screen that shows one button. Tapping it asks ImagePicker for a
 * capture intent and launches that intent from the host Activity for a result. The picker is
 * created once per cell in the constructor. Its listener is attached on every tap just before
 * startCapture, so the intent reaches onCaptureIntent through that listener.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.camera.ImagePicker;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;

public class EditResultButtonCell extends AdapterItem<List<AdvItem>> implements View.OnClickListener {
    private Activity activity;
    private ImagePicker adLoader;

    public EditResultButtonCell(Activity activity) {
        this.activity = activity;
        adLoader = new ImagePicker(activity);
    }

    private void bindViews(View convertView) {
        AdTextView adButton = (AdTextView) convertView.findViewById(R.id.edit_result_item2_btn);
        adButton.setOnClickListener(this);
    }

    private void startAdFlow() {
        // The listener is set before startCapture so the intent the picker produces is delivered
        // here. The result comes back to the host Activity's onActivityResult under request code
        // 11.
        adLoader.setCaptureListener(new ImagePicker.CaptureListener() {
            @Override
            public void onCaptureIntent(Intent intent) {
                activity.startActivityForResult(intent, 11);
            }
        });
        adLoader.startCapture();
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_2002;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_button, null);
        bindViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {
        // Layout params are set at bind time because the view was inflated with a null parent,
        // which leaves it without params from the list. Width fills the parent and height wraps
        // the content.
        model.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_result_item2_btn:
                startAdFlow();
                break;
            default:

                break;
        }
    }
}
