package us.renbenix.image.data.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import us.renbenix.image.data.EffectDescriptor;
import us.renbenix.image.data.PickItem;
import us.renbenix.image.pick.EffectViewHolderFactory;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.model.iap.IapProductIds;

/**
 * An effect of the list (index 0 is the original photo). It shows the effect rendered on the
 * photo's thumbnail once the presenter has made it, else the effect's icon, and a lock while its
 * product (its position, as the purchase gate counts) is neither bought nor unlocked.
 */
public class EffectFilterItem extends BasePickItem<EffectViewHolderFactory.EffectViewHolder> implements View.OnClickListener {

    public interface EffectFilterListener {
        void onItemClick(PickItem item);
    }

    private EffectDescriptor descriptor;
    private EffectFilterListener listener;

    public EffectFilterItem(long id, EffectPickView pickView) {
        super(id, pickView);
    }

    public void setDescriptor(EffectDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public EffectDescriptor getEffect() {
        return descriptor;
    }

    public void setListener(EffectFilterListener listener) {
        this.listener = listener;
    }

    public boolean isLocked() {
        return !IapProductIds.isProductAvailable(pickView.getDataProvider().indexOf(this));
    }

    @Override
    public int getViewType() {
        return EffectViewHolderFactory.TYPE_EFFECT;
    }

    @Override
    public void bindViewHolder(EffectViewHolderFactory.EffectViewHolder holder, int position) {
        holder.nameView.setText(descriptor.title);
        Bitmap thumb = pickView.getPresenter() == null ? null : pickView.getPresenter().getEffectBitmap(position);
        if (thumb == null || thumb.isRecycled()) {
            thumb = BitmapFactory.decodeFile(descriptor.icon);
        }
        holder.iconView.setImageBitmap(thumb);
        holder.selected = isSelected();
        holder.statusView.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.lockIcon.setVisibility(isLocked() ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        pickView.selectEffect(pickView.getDataProvider().indexOf(this));
        if (listener != null) {
            listener.onItemClick(this);
        }
        pickView.refresh();
    }
}
