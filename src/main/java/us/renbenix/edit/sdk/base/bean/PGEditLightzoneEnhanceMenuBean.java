/*
 * Lightzone variant that drives three renderer parameters from one slider: the main one, a
 * highlight one and a level one. Their keys and effect keys arrive as semicolon-separated triples
 * inside the comma-separated effect script.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;

import us.renbenix.edit.sdk.base.effect.EffectItem;

/**
 * 光圈调整菜单，里面多了光圈较暗，和较亮的效果
 * 
 * 
 */
public class PGEditLightzoneEnhanceMenuBean extends PGEditLightzoneMenuBean{
	private String highLightKey;
	private String levelKey;
	private String hightLightEffectKey;
	private String levelEffectKey;
	
	public PGEditLightzoneEnhanceMenuBean(Context context) {
		super(context);
	}
	@Override
	public void clearParams(MakePhotoBean mpb) {
		// Clears all three entries so none of them stays in the render parameters.
		mpb.clearParams(getEffectKey(), getKey());
		mpb.clearParams(hightLightEffectKey, highLightKey);
		mpb.clearParams(levelEffectKey, levelKey);
	}
	
	@Override
	public void setEffect(Enum effect){
		this.effect = effect;
		EffectItem item = (EffectItem)effect;
		this.icon = item.getTitleRes();
		this.name = item.getIconRes();
		
		// Expected form is command,key;highKey;levelKey,effectKey;highEffect;levelEffect; each
		// triple must have three parts.
		String[] strings = item.getEffectScript().split(",");
		
		setGpuCmd(strings[0]);
		
		String[] keys = strings[1].split(";");
		this.key = keys[0];
		highLightKey = keys[1];
		levelKey = keys[2];
		
		String[] effectKeys = strings[2].split(";");
		this.effectKey = effectKeys[0];
		hightLightEffectKey = effectKeys[1];
		levelEffectKey = effectKeys[2];
		
		String[] ranges = item.getParamRange().split(",");
		this.min = Float.parseFloat(ranges[0]);
		this.max = Float.parseFloat(ranges[1]);
		this.def = Float.parseFloat(ranges[2]);
		this.step = Float.parseFloat(ranges[3]);
		this.index = Integer.parseInt(ranges[4]);
		this.value = def;
	}
	@Override
	public void setParams(MakePhotoBean mpb, float value) {
		mpb.setParams(getEffectKey(), getKey(), String.valueOf(value));
		mpb.setParams(hightLightEffectKey, highLightKey, String.valueOf(value));
		// The level parameter gets twice the slider magnitude and is never negative: 0.25 and
		// -0.25 both store 0.5.
		float levelVal = -2 * value;
		mpb.setParams(levelEffectKey, levelKey, String.valueOf(Math.abs(levelVal)));
		
	}

}
