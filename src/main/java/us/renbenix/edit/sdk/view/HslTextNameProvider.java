/*
 * Supplies three localized labels for an HSL adjustment, read from string resources on each call,
 * in the fixed order hue, saturation, then light.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;

import us.renbenix.edit.sdk.R;

public class HslTextNameProvider extends TextNameProvider {

	@Override
	public String[] getTextNameArray(Context context) {
		return new String[] { context.getResources().getString(R.string.pg_sdk_edit_color_hue),
				context.getResources().getString(R.string.pg_sdk_edit_lightzone_saturation),
				context.getResources().getString(R.string.pg_sdk_edit_color_light) };
	}

}
