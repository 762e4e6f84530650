/*
 * Effect list whose selected cell is tracked by the base select position. initView shows the
 * selection layer on that position and the click layer on all others. A click on an icon container
 * calls updateSelection, which swaps both layers between the old and new positions, and then
 * centers the item. Cells are found by their index in the scroll view's linear container, so the
 * container's children must be in adapter order.
 */
package us.renbenix.edit.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.base.widget.BaseHoriScrollItemAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.utils.SystemUtils;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

/**
 * 可以被选择的特效选择列表的适配器
 *
 */
public class SelectableEffectAdapter extends BaseHoriScrollItemAdapter<PGEftDispInfo> {

	/**
	 * Scroll view whose container holds the built cells; it is used both to find them and to
	 * center the tapped one.
	 */
	private LinearHoriScrollView scrollView;

	public SelectableEffectAdapter(LinearHoriScrollView scrollView, int selectedPos) {
		this.scrollView = scrollView;
		this.setSelectPosition(selectedPos);
	}

	protected View findChildView(int position, int childId) {
		View child = null;
		int count = scrollView.getLinearContainer().getChildCount();
		for (int i = 0; i < count; ++i) {

		}
		// Positions outside the container, e.g. -1 or one past the last child, yield null, and
		// updateSelection skips null views.
		if (position >= 0 && position < scrollView.getLinearContainer().getChildCount()) {
			child = scrollView.getLinearContainer().getChildAt(position);
		}

		if (child != null) {
			child = child.findViewById(childId);
		}

		return child;
	}

	public void updateSelection(int position) {
		View childView;

		// The old position is read before setSelectPosition overwrites it, so its layers can be
		// reset first.
		int selectedPos = getSelectPosition();
		childView = findChildView(selectedPos, R.id.effect_state_parent);
		View clickStateLayout = findChildView(selectedPos, R.id.id_effect_click_state);
		if (childView != null) {
			childView.setVisibility(View.INVISIBLE);
		}
		if (clickStateLayout != null) {
			clickStateLayout.setVisibility(View.VISIBLE);
		}

		this.setSelectPosition(position);
		childView = findChildView(position, R.id.effect_state_parent);
		clickStateLayout = findChildView(position, R.id.id_effect_click_state);
		if (childView != null) {
			childView.setVisibility(View.VISIBLE);
		}
		if (clickStateLayout != null) {
			clickStateLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View initView(LinearHoriScrollView parent, Context context, int position) {
		final PGEftDispInfo info = (PGEftDispInfo) this.getItem(position);

		View childView = View.inflate(context, R.layout.layout_effect_select_item, null);

		ImageLoaderView image = (ImageLoaderView) childView.findViewById(R.id.effect_image);
		image.setScaleType(ScaleType.FIT_XY);
		image.setImageUrl(info.getIconFileUrl(context));

		TextView modeText = (TextView) childView.findViewById(R.id.effect_text);
		modeText.setBackgroundColor(info.getColor());
		modeText.setText(info.getName(SystemUtils.getLocationInfo().replace("-", "_")));

		ImageView modeMask = (ImageView) childView.findViewById(R.id.effect_mask);
		modeMask.setBackgroundColor(info.getColor() & 0xb3ffffff);

		View selectionStateLayout = childView.findViewById(R.id.effect_state_parent);
		View clickStateLayout = childView.findViewById(R.id.id_effect_click_state);
		// The click layer's background is a state list built from 0 and the item color with its
		// alpha ANDed down to at most 0xB3.
		clickStateLayout.setBackgroundDrawable(createStateListDrawable(0,
				info.getColor() & 0xb3ffffff));

		if (position == getSelectPosition()) {
			selectionStateLayout.setVisibility(View.VISIBLE);
			clickStateLayout.setVisibility(View.INVISIBLE);
		} else {
			selectionStateLayout.setVisibility(View.INVISIBLE);
			clickStateLayout.setVisibility(View.VISIBLE);
		}

		// Only the icon container is clickable, and the listener keeps the position this cell was
		// built for.
		childView.findViewById(R.id.effect_image_container).setOnClickListener(new ItemClickListener(position));
		return childView;
	}

	protected class ItemClickListener implements OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			updateSelection(position);
			scrollView.smoothScrollItemToCenter(position);
		}
	}
}
