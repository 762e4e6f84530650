/*
 * Holds the settings of a tilt-shift menu entry, which has a round (circular) and a line (linear)
 * blur mode. setEffect loads defaults for the chosen mode: circle geometry parsed from the
 * effect's parameter range, a pre-pass command and keys split from its effect script, and fixed
 * commands for a first blur pass, a fast sharpen and the single-pass blur. setCircleValue and
 * setLineValue later replace the geometry, and the getters hand every value to whatever builds the
 * render job. Strength is kept as a tag and value pair beside the fixed "Strong" key.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;

import us.renbenix.edit.sdk.base.effect.EffectItem;

public class PGEditTiltShiftMenuBean extends PGEditMenuBean {

	/**
	 * Tags and Values are parallel arrays: Tags[i] labels Values[i], so "F1.0" maps to 1.5 and
	 * "F3.2" to 0.3, and both arrays must keep the same length and order.
	 */
	public static final String[] Tags = { "F1.0", "F1.2", "F1.4", "F2.0",
			"F2.8", "F3.2" };

	public static final float[] Values = { 1.5F, 1.25F, 1.0F, 0.8F, 0.55F, 0.3F };

	private float centerX; // 圆心x坐标
	private float centerY; // 圆心y坐标
	private float insideCircleR; // 内圆半径
	private float outsideCircleR; // 外圆半径

	/**
	 * 直线模糊参数
	 */
	private float param1X; // 位置x
	private float param1Y; // 位置y
	private float param2Degree; // 角度
	private float param2Width; // 宽度
	private float param2Progress; // 强度

	private String preGpuCmd;
	private String preEffectKey;
	private String key;
	private String param1Key;
	private String param2Key;

	/**
	 * 强度静态值
	 */
	private String strongTag = Tags[2];
	/**
	 * The default tag is Tags[2], "F1.4", whose entry in Values is 1.0; strongValue itself stays
	 * null until setStrongValue is called.
	 */
	private String strongValue;
	private String strongKey = "Strong";

	/***
	 * 第一遍模糊的最大尺寸
	 */
	private int firstMaxSize = 500;

	/**
	 * Command and effect key for the first blur pass; setEffect gives them per-mode values.
	 */
	private String firstGpuCmd;
	private String firstEffectKey;

	/**
	 * 快速锐化
	 */
	private String fastGpuCmd;

	/**
	 * 原图模糊
	 */
	private String effectKey;

	public PGEditTiltShiftMenuBean(Context context) {
		super(context);
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public String getEffectKey() {
		return effectKey;
	}

	public String getFastGpuCmd() {
		return fastGpuCmd;
	}

	public String getFirstEffectKey() {
		return firstEffectKey;
	}

	public String getFirstGpuCmd() {
		return firstGpuCmd;
	}

	public int getFirstMaxSize() {
		return firstMaxSize;
	}

	public float getInsideCircleR() {
		return insideCircleR;
	}

	public String getKey() {
		return key;
	}

	public float getOutsideCircleR() {
		return outsideCircleR;
	}

	public String getParam1Key() {
		return param1Key;
	}

	public float getParam1X() {
		return param1X;
	}

	public float getParam1Y() {
		return param1Y;
	}

	public float getParam2Degree() {
		return param2Degree;
	}

	public String getParam2Key() {
		return param2Key;
	}

	public float getParam2Progress() {
		return param2Progress;
	}

	public float getParam2Width() {
		return param2Width;
	}

	public String getPreEffectKey() {
		return preEffectKey;
	}

	public String getPreGpuCmd() {
		return preGpuCmd;
	}

	public String getStrongKey() {
		return strongKey;
	}

	public String getStrongTag() {
		return strongTag;
	}

	public String getStrongValue() {
		return strongValue;
	}

	/**
	 * 设置圆形模糊的参数
	 */
	public void setCircleValue(float centerX, float centerY,
			float insideCircleR, float outsideCircleR) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.insideCircleR = insideCircleR;
		this.outsideCircleR = outsideCircleR;
	}

	/**
	 * round and line set up the same group of commands and keys, differing in effect names and in
	 * which geometry they fill; none only sets the pre-pass command to the "Normal" effect. The
	 * parent's setEffect is not called, and the argument must be an EffectItem because it is cast
	 * below for every mode.
	 */
	@Override
	public void setEffect(Enum effect) {

		if (effect == EffectItem.round) {

			// The parameter range must hold at least four comma-separated floats in the order
			// centerX, centerY, inner radius, outer radius; fewer parts or a non-number throws.
			String str = EffectItem.round.getParamRange();
			String[] array = str.split(",");
			centerX = Float.parseFloat(array[0]);
			centerY = Float.parseFloat(array[1]);
			insideCircleR = Float.parseFloat(array[2]);
			outsideCircleR = Float.parseFloat(array[3]);

			String com = EffectItem.round.getEffectScript();
			// The script is split on "&": part 0 becomes the pre-pass command, part 1 its effect
			// key and part 4 the key, so at least five parts are needed; parts 2 and 3 are not
			// read here.
			String[] cmds = com.split("&");
			preGpuCmd = "Effect=" + cmds[0];
			preEffectKey = cmds[1];
			key = cmds[4];

			firstGpuCmd = "Effect=TiltShiftCircle_BBlur";
			fastGpuCmd = "Effect=FastSharpen;sharpness=0.5";
			gpuCmd = "Effect=TiltShiftCircle_Single";

			firstEffectKey = "TiltShiftCircle_BBlur";
			effectKey = "TiltShiftCircle_Single";

		} else if (effect == EffectItem.line) {

			// The line starts at the image centre (0.5, 0.5) with no rotation, a very thin band of
			// width 0.001 and strength 0.3.
			param1X = 0.5F;
			param1Y = 0.5F;
			param2Degree = 0.0F;
			param2Width = 0.001F;
			param2Progress = 0.3F;

			String com = EffectItem.line.getEffectScript();
			String[] cmds = com.split("&");
			preGpuCmd = "Effect=" + cmds[0];
			preEffectKey = cmds[1];
			key = cmds[4];
			firstGpuCmd = "Effect=TiltShiftLine_BBlur";
			fastGpuCmd = "Effect=FastSharpen;sharpness=0.5";
			gpuCmd = "Effect=TiltShiftLine_Single";
			firstEffectKey = "TiltShiftLine_BBlur";
			effectKey = "TiltShiftLine_Single";

			param1Key = "tiltShiftLineParam1";
			param2Key = "tiltShiftLineParam2";

		} else if (effect == EffectItem.none) {
			preGpuCmd = "Effect=Normal";
		}

		// icon and name are set here for every mode, including none.
		this.icon = ((EffectItem) effect).getTitleRes();
		this.name = ((EffectItem) effect).getIconRes();
		this.effect = effect;
	}

	/**
	 * 设置线形模糊的参数
	 */
	public void setLineValue(float param1X, float param1Y, float param2Degree,
			float param2Width, float param2Progress) {

		this.param1X = param1X;
		this.param1Y = param1Y;
		this.param2Degree = param2Degree;
		this.param2Width = param2Width;
		this.param2Progress = param2Progress;
	}

	public void setStrongTag(String strongTag) {
		this.strongTag = strongTag;
	}

	public void setStrongValue(String strongValue) {
		this.strongValue = strongValue;
	}

}
