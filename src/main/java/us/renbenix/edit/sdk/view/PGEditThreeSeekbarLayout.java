/*
 * Seekbar container with three text buttons, left, center and right, that share one click
 * listener. The buttons are found in onFinishInflate, so setTexts and setOnClickListeners need
 * that to have run. setOnClickListeners tags each button with a string and keeps the listener,
 * which clickVisibleButton later calls directly for the first visible button.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import us.renbenix.edit.sdk.R;

public class PGEditThreeSeekbarLayout extends PGEditSeekbarLayout {
	private TextView centerTextView, leftTextView, rightTextView;
	private OnClickListener buttonListener;

	public PGEditThreeSeekbarLayout(Context context) {
		super(context);
	}

	public PGEditThreeSeekbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
		layoutInflater.inflate(R.layout.pg_sdk_edit_three_seekbar_layout, this, true);
	}

	/**
	 * The tags let the one shared listener tell the buttons apart.
	 */
	public void setOnClickListeners(final OnClickListener buttonListener, final String left, final String center, final String right) {
		centerTextView.setOnClickListener(buttonListener);
		centerTextView.setTag(center);
		leftTextView.setOnClickListener(buttonListener);
		leftTextView.setTag(left);
		rightTextView.setOnClickListener(buttonListener);
		rightTextView.setTag(right);

		this.buttonListener = buttonListener;
	}

	/**
	 * Clears the selected state on all three buttons and shows left and right; the visibility of
	 * center is left as it is.
	 */
	public void setTexts(final String left, final String center, final String right) {
		centerTextView.setText(center);
		leftTextView.setText(left);
		rightTextView.setText(right);
		centerTextView.setSelected(false);
		leftTextView.setSelected(false);
		rightTextView.setSelected(false);
		leftTextView.setVisibility(VISIBLE);
		rightTextView.setVisibility(VISIBLE);
	}

	public void clickVisibleButton() {
		/* 可见即被选中 */
		if (leftTextView.getVisibility() == VISIBLE) {
			buttonListener.onClick(leftTextView);
		} else if (centerTextView.getVisibility() == VISIBLE) {
			buttonListener.onClick(centerTextView);
		} else if (rightTextView.getVisibility() == VISIBLE) {
			buttonListener.onClick(rightTextView);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		centerTextView = (TextView) this.findViewById(R.id.center_tv);
		leftTextView = (TextView) this.findViewById(R.id.left_tv);
		rightTextView = (TextView) this.findViewById(R.id.right_tv);
	}
}
