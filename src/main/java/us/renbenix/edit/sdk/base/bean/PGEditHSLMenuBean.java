/*
 * Menu entry for a hue, saturation and lightness adjustment. setEffect parses the item's parameter
 * range into min, max, default and step for each of the three channels and resets the current
 * values to the defaults. It also splits the effect script into a GPU command, a parameter key and
 * an effect key. After that, the current values change only through the three value setters.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;

import us.renbenix.edit.sdk.base.effect.EffectItem;

/**
 * 调色主菜单
 * 
 * 
 */
public class PGEditHSLMenuBean extends PGEditMenuBean{

	private float minHue;
	private float minSaturation;
	private float minLight;
	private float maxHue;
	private float maxSaturation;
	private float maxLight;
	private float defHue;
	private float defSaturation;
	private float defLight;
	private float stepHue;
	private float stepSaturation;
	private float stepLight;
	
	/**
	 * Current slider values; each is reset to its channel default on every setEffect call.
	 */
	private float valueHue;
	private float valueSat;
	private float valueLight;
	
	private String effectKey;
	private String key;

	
	public PGEditHSLMenuBean(Context context) {
		super(context);
	}
	public String getBackgroundColor() {
		return icon;
	}
	public float getDefHue() {
		return defHue;
	}

	public float getDefLight() {
		return defLight;
	}

	public float getDefSat() {
		return defSaturation;
	}
	public String getEffectKey() {
		return effectKey;
	}
	
	public String getKey() {
		return key;
	}
	public float getMaxHue() {
		return maxHue;
	}
	public float getMaxLight() {
		return maxLight;
	}
	public float getMaxSat() {
		return maxSaturation;
	}
	public float getMinHue() {
		return minHue;
	}
	public float getMinLight() {
		return minLight;
	}
	public float getMinSat() {
		return minSaturation;
	}
	public float getStepHue() {
		return stepHue;
	}
	public float getStepLight() {
		return stepLight;
	}
	public float getStepSat() {
		return stepSaturation;
	}
	
	public float getValueHue() {
		return valueHue;
	}
	public float getValueLight() {
		return valueLight;
	}
	public float getValueSat() {
		return valueSat;
	}

	@Override
	public void setEffect(Enum effect){
		EffectItem item = (EffectItem)effect;
		this.icon = item.getTitleRes();
		this.name = item.getIconRes();
		// Groups are separated by & and read in the order hue, saturation, lightness. Each group
		// is min,max,default,step, so -100,100,0,1 gives min -100, max 100, step 1 and value 0.
		// Groups past the third are ignored, and a group with fewer than four fields or a
		// non-numeric field throws.
		String[] ranges = item.getParamRange().split("&");
		for (int i = 0; i < ranges.length; i++) {
			String[] value = ranges[i].split(",");
			for (int j = 0; j < value.length; j++) {
				if (i == 0) {
					minHue = Float.parseFloat(value[0]);
					maxHue = Float.parseFloat(value[1]);
					defHue = Float.parseFloat(value[2]);
					stepHue = Float.parseFloat(value[3]);
					setValueHue(defHue);
				} else if (i == 1) {
					minSaturation = Float.parseFloat(value[0]);
					maxSaturation = Float.parseFloat(value[1]);
					defSaturation = Float.parseFloat(value[2]);
					stepSaturation = Float.parseFloat(value[3]);
					setValueSat(defSaturation);
				} else if (i == 2){
					minLight = Float.parseFloat(value[0]);
					maxLight = Float.parseFloat(value[1]);
					defLight = Float.parseFloat(value[2]);
					stepLight = Float.parseFloat(value[3]);
					setValueLight(defLight);
				}
			}
		}
		// The script is read as command&key&effectKey; fewer than three parts throws.
		String[] string = item.getEffectScript().split("&");
		setGpuCmd(string[0]);
		key = string[1];
		effectKey = string[2];
		
		this.effect = effect;
	}
	
	public void setValueHue(float valueHue) {
		this.valueHue = valueHue;
	}
	
	public void setValueLight(float valueLight) {
		this.valueLight = valueLight;
	}
	
	public void setValueSat(float valueSat) {
		this.valueSat = valueSat;
	}

}
