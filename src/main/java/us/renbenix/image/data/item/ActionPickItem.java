package us.renbenix.image.data.item;

import android.view.View;

import us.renbenix.image.pick.EffectViewHolderFactory;
import us.renbenix.image.view.EffectPickView;

/**
 * The entry that closes the effects, before the ads: an empty cell of the effect kind, which
 * selects nothing.
 */
public class ActionPickItem extends BasePickItem<EffectViewHolderFactory.EffectViewHolder> {

    public ActionPickItem(long id, EffectPickView pickView) {
        super(id, pickView);
    }

    @Override
    public int getViewType() {
        return EffectViewHolderFactory.TYPE_EFFECT_ALT;
    }

    @Override
    public void bindViewHolder(EffectViewHolderFactory.EffectViewHolder holder, int position) {
        holder.nameView.setText("");
        holder.iconView.setImageDrawable(null);
        holder.statusView.setVisibility(View.INVISIBLE);
        holder.lockIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
    }
}
