/*
 * Lighting variant of the seekbar container: the base constructors call this initLayout override,
 * so the lighting layout replaces the default one while the show and hide animations are
 * inherited.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.R;

public class PGEditLightingSeekbarLayout extends PGEditSeekbarLayout {

	public PGEditLightingSeekbarLayout(Context context) {
		super(context);
	}

	public PGEditLightingSeekbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initLayout() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
		// The inflated views are attached directly under this layout.
		layoutInflater.inflate(R.layout.pg_sdk_edit_lighting_seekbar_layout, this, true);
	}
}
