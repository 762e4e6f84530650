/*
 * A list cell that shows an update or promotion note from a CheckVersionBean. A tap on the row or
 * its button opens the bean's jumpUrl and reports the running tap count to the server. clickCount
 * lives as long as the cell, so each report carries the total so far.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.network.NetworkClient;
import us.renbenix.matrix.model.network.ResponseCallback;
import us.renbenix.matrix.model.settings.PreferenceUtils;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;

public class EditResultUpdateCell extends AdapterItem<List<AdvItem>> implements View.OnClickListener {
    private Activity activity;

    private CheckVersionBean versionInfo;

    private int clickCount;

    public EditResultUpdateCell(Activity activity, CheckVersionBean versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.clickCount = 0;
    }

    private void bindViews(View convertView) {
        TextView updateNoteTextView = (TextView) convertView.findViewById(R.id.pg_edit_result_item_update_tv);
        AdTextView updateButton = (AdTextView) convertView.findViewById(R.id.pg_edit_result_item_update_btn);
        LinearLayout updateLayout = (LinearLayout) convertView.findViewById(R.id.pg_edit_result_item_update);
        updateNoteTextView.setText(versionInfo.note);
        // The row and the button both use this cell as listener and share one case in onClick, so
        // a tap on either is handled the same way.
        updateLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    /**
     * Posts the note type and click count to the apps server URL read from preferences under
     * apps_server_url, with the string resource as fallback and /promotion/reportNote appended.
     * Both callbacks are empty, so a failed report is dropped without retry.
     */
    private void reportClick() {

        Map<String, String> headers = new HashMap<>();
        headers.put("type", versionInfo.type);
        headers.put("click", String.valueOf(clickCount));

        NetworkClient.getInstance().post(PreferenceUtils.getServerUrl(activity, "apps_server_url", R.string.apps_server_url) + "/promotion/reportNote", headers, new ResponseCallback<CheckVersionBean>(CheckVersionBean.class) {
            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onSuccess(CheckVersionBean response) {
            }
        });

    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_2003;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_update, null);
        bindViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pg_edit_result_item_update:
            case R.id.pg_edit_result_item_update_btn:
                UrlHandlerFactory factory = new UrlHandlerFactory(activity);
                // Only a forceInner of exactly 1 passes true as createRoute's second argument; any
                // other value passes false.
                boolean isInner = versionInfo.forceInner == 1;
                factory.createRoute(versionInfo.jumpUrl, isInner).execute();
                // The count is raised before reportClick, so the first tap reports 1 and the third
                // reports 3.
                this.clickCount++;
                reportClick();
                break;
            default:
                break;
        }

    }
}
