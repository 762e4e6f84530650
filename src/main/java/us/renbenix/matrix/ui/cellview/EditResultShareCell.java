/*
 * A list cell with two share buttons for the saved image. bindViews tags each button with its
 * ShareSite, and onClick sends both ids to shareToSite. That method reads the tag back, builds a
 * PGShareInfo carrying imagePath, adds site-specific text for some sites and hands the result to
 * PGShareManager. The share outcome is not acted on, since all three listener callbacks are empty.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;
import us.renbenix.share.ShareTextHelper;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

public class EditResultShareCell extends AdapterItem<List<AdvItem>> implements View.OnClickListener {
    private Activity activity;
    private String imagePath;

    public EditResultShareCell(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    private void bindViews(View convertView) {
        RelativeLayout shareToFaceBook = (RelativeLayout) convertView.findViewById(R.id.edit_result_share_facebook);
        RelativeLayout shareToInstagram = (RelativeLayout) convertView.findViewById(R.id.edit_result_share_ins);
        shareToFaceBook.setOnClickListener(this);
        shareToInstagram.setOnClickListener(this);
        // The tag is the only link from a button to its site. shareToSite casts it back to
        // ShareSite, so any other tag type here would fail that cast.
        shareToFaceBook.setTag(ShareSite.FACEBOOK);
        shareToInstagram.setTag(ShareSite.INSTAGRAM);
    }

    /**
     * Builds a new PGShareInfo on each tap, so text set for one site never carries over to the
     * next share.
     */
    private PGShareInfo buildShareInfo() {
        PGShareInfo shareInfo = new PGShareInfo();
        shareInfo.setImageUri(imagePath);
        return shareInfo;
    }

    private void shareToSite(View v) {
        Object obj = v.getTag();
        if (obj != null) {
            ShareSite shareSite = (ShareSite) obj;
            PGShareInfo shareInfo = buildShareInfo();

            // Only QZONE, SINAWEIBO and TWITTER get text. The other listed sites, including the
            // two tagged in bindViews, share the image alone, and a site outside the list returns
            // before any share starts.
            if (ShareSite.QZONE.equals(shareSite)) {
                shareInfo.setText(v.getContext().getString(R.string.share_default_message));
            } else if (ShareSite.SINAWEIBO.equals(shareSite)) {
                String link = ShareTextHelper.getWeiboShareText(v.getContext());
                shareInfo.setText(link);
            } else if (ShareSite.TWITTER.equals(shareSite)) {
                String link = ShareTextHelper.getTwitterShareText(v.getContext());
                shareInfo.setText(link);
            } else if (ShareSite.FACEBOOK.equals(shareSite)) {
            } else if (ShareSite.INSTAGRAM.equals(shareSite)) {
            } else if (ShareSite.QQ.equals(shareSite)) {
            } else if (ShareSite.WECHAT_FRIENDS.equals(shareSite)) {
            } else if (ShareSite.WECHAT_MOMENTS.equals(shareSite)) {
            } else {
                return;
            }

            // siteShare is given the Activity rather than the view's context. The listener is
            // passed but does nothing on cancel, completion or error.
            PGShareManager.getInstance().siteShare(activity, shareSite, shareInfo, new PGShareListener() {
                @Override
                public void onShareCancel(ShareSite arg0) {
                }

                @Override
                public void onShareComplete(ShareSite arg0, boolean arg1) {
                }

                @Override
                public void onShareError(ShareSite arg0, Throwable arg1) {
                }

            });
        }
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_2004;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_share, null);
        bindViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {

    }

    @Override
    public void onClick(View v) {
        // Both share ids take the same path; the site comes from the view's tag, not from its id.
        switch (v.getId()) {
            case R.id.edit_result_share_facebook:
            case R.id.edit_result_share_ins:
                shareToSite(v);
                break;
            default:

                break;
        }
    }
}
