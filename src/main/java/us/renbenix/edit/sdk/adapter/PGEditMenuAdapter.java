/*
 * Turns each PGEditMenuBean into a PGEditMenuItemWithValueView with an icon, an optional name and
 * a divider. It tags the view with bean.clone() and wires the shared click listener.
 */
package us.renbenix.edit.sdk.adapter;

import android.content.Context;
import android.view.View;

import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.widget.BaseHoriScrollItemAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.view.PGEditMenuItemWithValueView;

/**
 * 编辑主菜单的适配器
 *
 */
public class PGEditMenuAdapter extends BaseHoriScrollItemAdapter<PGEditMenuBean> {

	private View.OnClickListener clickListener;
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public View initView(LinearHoriScrollView parent, Context context, int position) {
		PGEditMenuBean bean = mList.get(position);
		// Built from the context given to setContext; the parameter is ignored, so setContext must
		// be called first.
		PGEditMenuItemWithValueView itemView = new PGEditMenuItemWithValueView(this.context);
		itemView.setIcon(bean.getIcon());

		// A null or empty name hides the label instead of showing blank text.
		if (bean.getName() == null || bean.getName().equals("")) {
			itemView.hideName();
		} else {
			itemView.setNameText(bean.getName());
		}

		itemView.enableDivider(true);
		itemView.setTag(bean.clone());
		itemView.setOnClickListener(clickListener);
		return itemView;
	}
}
