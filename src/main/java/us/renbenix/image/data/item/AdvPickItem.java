package us.renbenix.image.data.item;

import android.graphics.BitmapFactory;
import android.view.View;

import us.renbenix.image.data.PickItem;
import us.renbenix.image.pick.EffectViewHolderFactory;
import us.renbenix.image.view.EffectPickView;

/**
 * An ad of the effect list (from the ad configuration): its downloaded icon, its text, a label when
 * it is recommended; a tap hands it to the listener, which opens its link.
 */
public class AdvPickItem extends BasePickItem<EffectViewHolderFactory.AdvViewHolder> implements View.OnClickListener {

    public interface AdvPickListener {
        void onItemClick(PickItem item);
    }

    private AdvPickListener listener;
    private boolean recommended;
    private String iconPath;
    private boolean forceInnerBrowser;
    private String interactionUri;
    private String content;

    public AdvPickItem(long id, EffectPickView pickView) {
        super(id, pickView);
    }

    public void setListener(AdvPickListener listener) {
        this.listener = listener;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setForceInnerBrowser(boolean forceInnerBrowser) {
        this.forceInnerBrowser = forceInnerBrowser;
    }

    public void setInteractionUri(String interactionUri) {
        this.interactionUri = interactionUri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionUrl() {
        return interactionUri;
    }

    public boolean getActionParam() {
        return forceInnerBrowser;
    }

    @Override
    public int getViewType() {
        return EffectViewHolderFactory.TYPE_ADV;
    }

    @Override
    public void bindViewHolder(EffectViewHolderFactory.AdvViewHolder holder, int position) {
        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
        holder.nameView.setText(content);
        holder.labelView.setVisibility(recommended ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(this);
        }
    }
}
