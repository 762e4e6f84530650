/*
 * Inflates view holders for the effect picker. Types 2 and 3 share the effect layout and
 * EffectViewHolder, type 1 uses the ad layout, and any other type produces null. Each holder looks
 * up its child views once in its constructor, so binding code can use the fields without searching
 * again.
 */
package us.renbenix.image.pick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.ImgeView.CircleImageView;

public class EffectViewHolderFactory implements ViewHolderFactory {

    /**
     * These values must match what the pick items return from getViewType.
     */
    public static final int TYPE_ADV = 1;
    public static final int TYPE_EFFECT = 2;
    public static final int TYPE_EFFECT_ALT = 3;

    private Context context;

    /**
     * Taken once from the context passed to the constructor.
     */
    private LayoutInflater inflater = null;


    public EffectViewHolderFactory(Context context) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_EFFECT || viewType == TYPE_EFFECT_ALT) {
            // attachToRoot is false because RecyclerView attaches the view itself. The parent is
            // still passed so the layout parameters are resolved.
            View view = inflater.inflate(R.layout.item_pick_effect_view, parent, false);
            holder = new EffectViewHolder(view);
        }else if (viewType == TYPE_ADV) {
            View view = inflater.inflate(R.layout.item_pick_adv_view, parent, false);
            holder = new AdvViewHolder(view);
        }
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdvViewHolder) {
            View view = holder.itemView;
        }
    }

    /**
     * Holds the views of item_pick_effect_view. selected is a mutable flag that binding code can
     * read and set.
     */
    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public final ImageView statusView;
        public final CircleImageView iconView;
        public final TextView nameView;
        public final LinearLayout contentLayout;
        public final ImageView lockIcon;
        public Boolean selected = false;

        public EffectViewHolder(View view) {
            super(view);
            view.setHapticFeedbackEnabled(false);
            iconView = (CircleImageView) view.findViewById(R.id.effect_pick_item_ilv);
            statusView = (ImageView) view.findViewById(R.id.selected_status);
            // Center crop fills the circular icon without distorting it.
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            nameView = (TextView) view.findViewById(R.id.effect_pick_item_name_tv);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            lockIcon = (ImageView) view.findViewById(R.id.effect_item_lock_icon);
        }
    }

    /**
     * Holds the label, icon and name views of item_pick_adv_view.
     */
    public static class AdvViewHolder extends RecyclerView.ViewHolder {
        public final ImageView labelView;
        public final CircleImageView iconView;
        public final TextView nameView;

        public AdvViewHolder(View view) {
            super(view);
            view.setHapticFeedbackEnabled(false);
            labelView = (ImageView) view.findViewById(R.id.effect_pick_item_label_iv);
            iconView = (CircleImageView) view.findViewById(R.id.effect_pick_item_ilv);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            nameView = (TextView) view.findViewById(R.id.effect_pick_item_name_tv);
        }
    }
}
