/*
 * Menu entry for crop items that also carries a flip toggle, whose icon and label are
 * resource-name strings taken from the item's parameter range.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.effect.EffectItem;

/**
 * 裁剪的菜单信息，里面多了是否翻转
 *
 *
 */
public class PGEditCropMenuBean extends PGEditMenuBean{
	
	private String flipIcon;
	
	private String flipName;
	
	private boolean flip;
	
	public PGEditCropMenuBean(Context context) {
		super(context);
	}
	public boolean isFlip() {
		return flip;
	}
	/**
	 * 获取是否翻转的图标
	 */
	public Drawable getFlipIcon() {
		// Resolves the stored resource name to a drawable id through PGEditTools and loads that
		// drawable from the context's resources.
		int drawableIndex = PGEditTools.getDrawableByName(mContext, this.flipIcon);
		return mContext.getResources().getDrawable(drawableIndex);
	}
	
	/**
	 * 是否翻转的文本
	 */
	public String getFlipName() {
		// Same lookup as the icon, but resolves the name to a string resource.
		int strInt = PGEditTools.getStringByName(mContext, flipName);
		return mContext.getString(strInt);
	}
	
	@Override
	public void setEffect(Enum effect){
		EffectItem item = (EffectItem)effect;
		this.icon = item.getTitleRes();
		this.name = item.getIconRes();
		// The range text is read as iconName,labelName; a non-null range must hold at least two
		// comma parts, or indexing ranges[1] throws.
		if (item.getParamRange() != null) {
			String[] ranges = item.getParamRange().split(",");
			flipIcon = ranges[0];
			flipName = ranges[1];
		}
		this.effect = effect;
	}
	public void setFlip(boolean flip) {
		this.flip = flip;
	}
	
	

}
