/*
 * Describes one entry of an edit menu: resource names for its icon and label, an optional list of
 * child entries, the effect enum it stands for and a GPU command string. setEffect fills the icon
 * and label names from the effect, and getIcon and getName turn those names into a Drawable and a
 * string through PGEditTools, using the stored Context. That Context must still be usable whenever
 * the getters run.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.effect.TextureItem;

public class PGEditMenuBean implements Cloneable {

	protected String icon;
	protected String name;
	protected List<PGEditMenuBean> childList;
	protected Enum effect;
	protected String gpuCmd;

	protected Context mContext;

	public PGEditMenuBean(Context context) {
		mContext = context;
	}

	/**
	 * Returns a shallow copy from Object.clone, so the copy shares the child list, effect and
	 * Context with this bean.
	 */
	public Object clone() {

		Object o = null;
		try {
			o = (PGEditMenuBean) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public List<PGEditMenuBean> getChildList() {
		return childList;
	}

	public Enum getEffect() {
		return effect;
	}

	public String getGpuCmd() {
		return gpuCmd;
	}

	/**
	 * A resource id of 0 means no drawable was found for the stored name, and null is returned
	 * then.
	 */
	public Drawable getIcon() {
		int id = PGEditTools.getDrawableByName(mContext, icon);

		if (id != 0) {
			return mContext.getResources().getDrawable(id);
		}
		return null;
	}

	public String getName() {
		// A null name gives a null label without any resource lookup.
		if (name == null) {
			return null;
		}
		return mContext
				.getString(PGEditTools.getStringByName(mContext, name));
	}

	public void setChildList(List<PGEditMenuBean> childList) {
		this.childList = childList;
	}

	public void setEffect(Enum effect) {

		// Only these three effect types set icon and name; any other enum leaves both as they were
		// but is still stored as the effect.
		if (effect instanceof EffectCategory) {
			this.icon = ((EffectCategory) effect).getIconRes();
			this.name = ((EffectCategory) effect).getTipRes();
		} else if (effect instanceof EffectItem) {
			this.icon = ((EffectItem) effect).getTitleRes();
			this.name = ((EffectItem) effect).getIconRes();
		} else if (effect instanceof TextureItem) {
			this.icon = ((TextureItem) effect).getTitleRes();
			this.name = ((TextureItem) effect).getIconRes();
		}

		this.effect = effect;
	}

	public void setGpuCmd(String gpu) {
		// The prefix is added here, so callers pass only the effect body; for example "Normal" is
		// stored as "Effect=Normal".
		this.gpuCmd = "Effect=" + gpu;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

}
