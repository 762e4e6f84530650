/*
 * Builds one cell per effect package: an icon loaded from its URL, a localized name, a color bar
 * in the package color and a mask view tinted with a translucent form of that color. The cell's
 * tag is the PGEftPkgDispInfo, so the shared click listener reads the package from the clicked
 * view.
 */
package us.renbenix.edit.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.widget.BaseHoriScrollItemAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.utils.SystemUtils;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

/**
 * 特效类型列表的适配器
 *
 */
public class EffectTypeAdapter extends BaseHoriScrollItemAdapter<PGEftPkgDispInfo> {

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
		PGEftPkgDispInfo info = mList.get(position);
		// Inflates with the context set through setContext rather than the parameter, so
		// setContext must run before the scroll view builds items.
		View childView = View.inflate(this.context, R.layout.layout_effect_type_item, null);
		ImageLoaderView image = (ImageLoaderView) childView.findViewById(R.id.effect_type_image);
		TextView text = (TextView) childView.findViewById(R.id.effect_type_text);
		View colorBar = childView.findViewById(R.id.effect_type_color_bar);
		image.setScaleType(ScaleType.FIT_XY);
		childView.setTag(info);

		childView.setOnClickListener(clickListener);

		EffectTypeMaskView button = (EffectTypeMaskView) childView.findViewById(R.id.effect_type_mask);
		// ANDing with 0xb3ffffff keeps RGB and lowers an opaque alpha byte from 0xFF to 0xB3.
		button.setEffectTypeBackgroundColor((info.getColor() & 0xb3ffffff));
		button.setNormalMaskBackgroudDrawable(createStateListDrawable(855638016,
				(info.getColor() & 0xb3ffffff)));
		button.showEffectTypeMask(false);

		colorBar.setBackgroundColor(info.getColor());
		image.setImageUrl(info.getIconFileUrl(this.context));
		text.setText(info.getName(SystemUtils.getLocationInfo().replace("-", "_")));
		return childView;
	}
}
