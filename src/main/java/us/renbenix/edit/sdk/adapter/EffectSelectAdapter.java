/*
 * Builds the horizontal effect list: an optional leading "no effect" cell, then one cell per
 * PGEftDispInfo from the base list, so every adapter position is shifted by one while that cell is
 * shown. Ordinary effects load their icon by URL and show a tinted name, while
 * EffectConstants.CODE entries decode a local icon and, on click, start a flow through
 * EditSession. This class's own click path tracks selection with the selectedView field: the
 * listener toggles the effect_state_parent layer and swaps selectedView, and initView re-marks a
 * rebuilt cell whose eft_key matches it.
 */
package us.renbenix.edit.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.File;

import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.callback.EditSession;
import us.renbenix.edit.sdk.callback.EffectConstants;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.utils.SystemUtils;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

/**
 * 特效选择列表的适配器
 *
 */
public class EffectSelectAdapter extends SelectableEffectAdapter {

	/**
	 * Used for the mask drawable lookup and as the Activity passed to EditSession, so setContext
	 * must be called before items are built or clicked.
	 */
	private Context context;
	private OnClickListener selectListener;
	private OnClickListener reselectListener;
	/**
	 * Cell whose selection layer is currently shown; its tag must be a PGEftDispInfo because
	 * initView compares eft_key against it.
	 */
	private View selectedView;
	private String maskDrawableName;

	private boolean showEmptyItem = true;

	public EffectSelectAdapter(LinearHoriScrollView scrollView, int selectedPos) {
		super(scrollView, selectedPos);
	}

	/**
	 * Decodes the file at full size as ARGB_8888. If decoding throws, it retries once with
	 * RGB_565, and a second failure ends the loop and returns null. An empty path or a missing
	 * file returns null at once.
	 */
	public static Bitmap decodeBitmap(String path) {
		Bitmap bmp = null;

		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			boolean decodeFlag = true;
			int retryCount = 0;
			Options options = new Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			while (decodeFlag) {
				try {
					bmp = BitmapFactory.decodeFile(path, options);
					decodeFlag = false;

				} catch (Exception localException) {

					if (retryCount != 0) {
						decodeFlag = false;
					} else {
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						retryCount += 1;
					}
				}
			}
		}
		return bmp;
	}

	/**
	 * While the empty cell is shown, adapter position n maps to list index n - 1, e.g. position 3
	 * reads item 2.
	 */
	public PGEftDispInfo getEffectInfo(int position) {
		//由于第一个位置预留给显示"无特效"的选项，所以原position
		// 需要减一
		return showEmptyItem ? (PGEftDispInfo) super.getItem(position - 1) : (PGEftDispInfo) super.getItem(position);
	}

	public void disableEmptyItem() {
		this.showEmptyItem = false;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSelectListener(OnClickListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setSelectedView(View selectedView) {
		this.selectedView = selectedView;
	}

	public void setMaskDrawableName(String maskDrawableName) {
		this.maskDrawableName = maskDrawableName;
	}

	public void setReselectListener(OnClickListener reselectListener) {
		this.reselectListener = reselectListener;
	}

	@Override
	public int getCount() {
		return showEmptyItem ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getEffectInfo(position);
	}

	@Override
	public View initView(final LinearHoriScrollView parent, final Context context, int position) {
		View childView;
		if (showEmptyItem && position == 0) {
			childView = View.inflate(context, R.layout.layout_effect_select_empty, null);
		} else {
			final PGEftDispInfo info = getEffectInfo(position);
			if (info.eft_disp_id == EffectConstants.CODE) {
				childView = View.inflate(context, R.layout.layout_effect_adv_item, null);
				ImageLoaderView image = (ImageLoaderView) childView.findViewById(R.id.effect_image);
				image.setScaleType(ScaleType.CENTER_CROP);
				image.setImageBitmap(decodeBitmap(info.icon));
				childView.setOnClickListener(itemClickListener);
				childView.setTag(info);
			} else {

				childView = View.inflate(context, R.layout.layout_effect_select_item, null);

				ImageLoaderView image = (ImageLoaderView) childView.findViewById(R.id.effect_image);
				image.setScaleType(ScaleType.FIT_XY);
				image.setImageUrl(info.getIconFileUrl(context));

				TextView modeText = (TextView) childView.findViewById(R.id.effect_text);
				ImageView modeMask = (ImageView) childView.findViewById(R.id.effect_mask);
				View selectionText = childView.findViewById(R.id.effect_state_parent);
				childView.findViewById(R.id.effect_selected).setVisibility(View.GONE);
				selectionText.setVisibility(View.GONE);
				modeMask.setImageResource(PGEditTools.getDrawableByName(this.context, maskDrawableName));
				int color = info.getColor();
				// ANDing with 0xb3ffffff keeps the RGB channels and ANDs the alpha byte with 0xb3,
				// so an opaque 0xFF alpha becomes 0xB3 and the mask is translucent.
				modeMask.setBackgroundColor(color & 0xb3ffffff);
				modeText.setBackgroundColor(color);
				modeText.setText(info.getName(SystemUtils.getLocationInfo().replace("-", "_")));

				childView.setTag(info);
				childView.setOnClickListener(itemClickListener);
				// A rebuilt cell has lost its state, so a new cell with the selected effect's
				// eft_key shows the selection layer again and replaces selectedView. Later clicks
				// then hide the live view.
				if (selectedView != null && ((PGEftDispInfo) selectedView.getTag()).eft_key.equals(info.eft_key)) {
					childView.findViewById(R.id.effect_state_parent).setVisibility(View.VISIBLE);
					selectedView = childView;
				}
			}
		}
		return childView;
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PGEftDispInfo info = (PGEftDispInfo) v.getTag();
			if (info != null) {
				if (info.eft_disp_id == EffectConstants.CODE) {

					// Special entries skip selection entirely: the stored context must be an
					// Activity, and a timeLevel of 1 is passed as true.
					EditSession.getInstance().getListener().onStart((Activity) context, info.eft_key,
							info.timeLevel == 1);
				} else {
					View selectionState = v.findViewById(R.id.effect_state_parent);
					// A second tap on the cell that is already selected reports a reselect instead
					// of selecting again.
					if (selectionState.getVisibility() == View.VISIBLE) {
						if (reselectListener != null) {
							reselectListener.onClick(v);
						}
					} else {
						selectionState.setVisibility(View.VISIBLE);
						if (selectListener != null) {
							selectListener.onClick(v);
						}

						// The previous cell's layer becomes INVISIBLE, not GONE, so it keeps its
						// space in the layout.
						if (selectedView != null) {
							selectedView.findViewById(R.id.effect_state_parent).setVisibility(View.INVISIBLE);
						}

						selectedView = v;
					}
				}
			}
		}
	};
}
