/*
 * Reuses the seekbar container's fade and slide behaviour but fills it with the face third-bottom
 * layout, because the base constructors call initLayout and this override replaces the default
 * inflation.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.R;

public class PGEditFaceThirdBottomLayout extends PGEditSeekbarLayout {

	public PGEditFaceThirdBottomLayout(Context context) {
		super(context);
	}

	public PGEditFaceThirdBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
		layoutInflater.inflate(R.layout.pg_sdk_edit_face_third_buttom_layout, this, true);
	}

}
