package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.R;

public class PGEditTiltShiftSeekBarLayout extends PGEditSeekbarLayout {

	public PGEditTiltShiftSeekBarLayout(Context context) {
		super(context);
	}

	public PGEditTiltShiftSeekBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
		layoutInflater.inflate(R.layout.pg_sdk_edit_tiltshift_seekbar_layout, this, true);
	}
}
