/*
 * Menu item that adds a value label to the inherited icon and name, supplying its own layout
 * through getLayoutId and looking up the value view after the base views are set up.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.widget.PGEditMenuItemView;

public class PGEditMenuItemWithValueView extends PGEditMenuItemView {

	private TextView valueView;

	public PGEditMenuItemWithValueView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId(Context context) {
		return R.layout.pg_sdk_edit_menu_item_with_value;
	}

	public void hideName() {
		View view = findViewById(R.id.name);
		view.setVisibility(View.GONE);
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);

		valueView = ((TextView) findViewById(R.id.value));
	}

	@Override
	public void hideValue() {
		// valueView stays null if the layout has no R.id.value; INVISIBLE keeps its space so the
		// item does not shift, unlike hideName, which uses GONE.
		if (valueView != null) {
			valueView.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void setIcon(Drawable drawable) {
		if (iconView != null) {
			iconView.setImageDrawable(drawable);
		}
	}
	
	public void setItemBg(int color){
		View view=findViewById(R.id.bg_view);
		view.setBackgroundColor(color);
	}

	@Override
	public void setValue(String value) {
		if (valueView != null) {
			valueView.setText(value);
			// Showing the view here also reverses an earlier hideValue.
			valueView.setVisibility(VISIBLE);
		}
	}

}
