/*
 * Menu entry for a single-slider lightzone adjustment. setEffect reads the GPU command, parameter
 * key and effect key from the effect script, and the slider range from the parameter range.
 * setParams writes a slider value into a MakePhotoBean under that effect and key.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;

import us.renbenix.edit.sdk.base.effect.EffectItem;

/**
 * 光圈调整菜单
 *
 *
 */
public class PGEditLightzoneMenuBean extends PGEditMenuBean {
	protected float min;
	protected float max;
	protected float def;
	protected float step;

	protected float value;

	protected String key;
	protected String effectKey;

	protected int index;

	public PGEditLightzoneMenuBean(Context context) {
		super(context);
	}

	public void clearParams(MakePhotoBean mpb) {
		mpb.clearParams(getEffectKey(), getKey());
	}
	public float getDef() {
		return def;
	}

	public String getEffectKey() {
		return effectKey;
	}
	public int getIndex() {
		return index;
	}

	public String getKey() {
		return key;
	}

	public float getMax() {
		return max;
	}

	public float getMin() {
		return min;
	}
	public float getStep() {
		return step;
	}

	public float getValue() {
		return value;
	}

	@Override
	public void setEffect(Enum effect){
		this.effect = effect;
		EffectItem item = (EffectItem)effect;
		this.icon = item.getTitleRes();
		this.name = item.getIconRes();
		// Script is read as command,key,effectKey; fewer than three parts throws.
		String[] strings = item.getEffectScript().split(",");
		setGpuCmd(strings[0]);
		this.key = strings[1];
		this.effectKey = strings[2];
		// Range is min,max,default,step,index, with index parsed as an int; the current value is
		// reset to the default each time.
		String[] ranges = item.getParamRange().split(",");
		this.min = Float.parseFloat(ranges[0]);
		this.max = Float.parseFloat(ranges[1]);
		this.def = Float.parseFloat(ranges[2]);
		this.step = Float.parseFloat(ranges[3]);
		this.index = Integer.parseInt(ranges[4]);
		this.value = def;
	}

	/**
	 * Stores the value as its decimal string under effect key plus key; it does not update this
	 * bean's own value field.
	 */
	public void setParams(MakePhotoBean mpb, float value) {
		mpb.setParams(getEffectKey(), getKey(), String.valueOf(value));
	}

	/**
	 * Updates only the local slider value; setParams must be called separately to affect
	 * rendering.
	 */
	public void setValue(float value) {
		this.value = value;
	}

}
