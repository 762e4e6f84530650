/*
 * Collects everything one render of a photo needs: an effect key, per-effect parameters, extra GPU
 * parameters, a target rect, rotation, mirroring, a texture and a size limit. Menu beans write
 * parameters through setParams and remove them through clearParams. Both sides build the map key
 * by concatenating effect and key, so they must pass the same pair. getGpuCmd then merges the
 * stored command with the GPU parameter map into one string.
 */
package us.renbenix.edit.sdk.base.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import us.renbenix.androidsdk.PGRect;

/**
 * 照片渲染参数
 */
public class MakePhotoBean {
	/**
	 * Sentinel meaning no texture is set; textureIndex starts at this value and hasTexture
	 * compares against it.
	 */
	private static final int NO_TEXTURE_INDEX = -1;
	
	/**
	 * 效果的key
	 */
	private String effectKey;
	
	/**
	 * 所有参数的key和值 key-value
	 * 
	 */
	private Map<String, ParamsBean> paramsMap = new HashMap<String, ParamsBean>();
	
	/**
	 * gpu的参数
	 */
	private Map<String, String> gpuParamsMap = new HashMap<String, String>();
	/**
	 * 当前渲染位置信息
	 */
	private PGRect pgRect;
	/**
	 * 当前渲染的gpu名称
	 */
	private String gpuCmd;
	/**
	 * 旋转
	 */
	private int rotate;
	/**
	 * 左右翻转
	 */
	private boolean mirrorX;
	/**
	 * 上下翻转
	 */
	private boolean mirrorY;
	/**
	 * 纹理id
	 */
	private int textureIndex = NO_TEXTURE_INDEX;
	
	private String texturePath;
	
	
	/**
	 * 参数
	 */
	private String params;
	
	/**
	 * 获取图片可以接收的最大边
	 */
	private int dstMaxWH;

	public void clearAllParams(){
		paramsMap.clear();
	}
	
	public void clearGpuParams(String gpu){
		gpuParamsMap.remove(gpu);
	}
	
	/**
	 * Removes the entry stored under effect + key; if there is no such entry, HashMap.remove does
	 * nothing.
	 */
	public void clearParams(String effect, String key) {
		paramsMap.remove(effect + key);
	}
	
	public int getDstMaxWH() {
		return dstMaxWH;
	}

	public String getEffectKey() {
		return effectKey;
	}

	/**
	 * Returns the command followed by one |name=value segment per GPU parameter, e.g. command G
	 * with k mapped to v gives G|k=v. Segment order follows HashMap iteration, so it is not fixed,
	 * and a null command yields null even when parameters exist.
	 */
	public String getGpuCmd() {
		if (gpuCmd == null) return null;
		StringBuilder sb = new StringBuilder(gpuCmd);
		Set<String> set = gpuParamsMap.keySet();
		for (String string : set) {
			String value = gpuParamsMap.get(string);
			sb.append("|").append(string).append("=").append(value);
		}
		return sb.toString();
	}

	/**
	 * Returns the bare command without the appended GPU parameters.
	 */
	public String getGpuCmdWithoutValue() {
		return gpuCmd;
	}

	/**
	 * Returns the live map, so changes made by callers alter this bean directly.
	 */
	public Map<String, String> getGpuParamsMap() {
		return gpuParamsMap;
	}

	public boolean getMirrorX() {
		return mirrorX;
	}

	public boolean getMirrorY() {
		return mirrorY;
	}

	public PGRect getPGRect() {
		return pgRect;
	}

	public String getParams() {
		return params;
	}
	
	public ParamsBean getParamsBean(String effect, String key) {
		return paramsMap.get(effect + key);
	}
	
	/**
	 * Returns the live map, not a copy; getParamsBean and clearParams see any change made through
	 * it.
	 */
	public Map<String, ParamsBean> getParamsMap() {
		return paramsMap;
	}

	public int getRotate() {
		return rotate;
	}
	
	public int getTextureIndex() {
		return textureIndex;
	}
	
	public String getTexturePath() {
		return texturePath;
	}
	
	/**
	 * True once any index other than -1 has been set, including 0.
	 */
	public boolean hasTexture() {
		return textureIndex != NO_TEXTURE_INDEX;
	}
	
	public void setDstMaxWH(int dstMaxWH) {
		this.dstMaxWH = dstMaxWH;
	}
	
	public void setEffectKey(String effectKey) {
		this.effectKey = effectKey;
	}
	
	public void setGpuCmd(String gpuCmd) {
		this.gpuCmd = gpuCmd;
	}

	public void setGpuParams(String key, String value) {
		gpuParamsMap.put(key, value);
	}

	public void setMirrorX(boolean mirrorX) {
		this.mirrorX = mirrorX;
	}

	public void setMirrorY(boolean mirrorY) {
		this.mirrorY = mirrorY;
	}

	public void setPGRect(PGRect pgRect) {
		this.pgRect = pgRect;
	}
	
	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Reuses an existing ParamsBean for the same effect and key so only its value changes;
	 * otherwise creates one carrying effect and key before storing it.
	 */
	public void setParams(String effect, String key, String value) {
		ParamsBean pbean = paramsMap.get(effect + key);
		if (pbean == null) {
			pbean = new ParamsBean();
			pbean.setEffectKey(effect);
			pbean.setKey(key);
			paramsMap.put(effect + key, pbean);
		}
		pbean.setValue(value);
	}
	
	/**
	 * Replaces whatever bean sits under effect + key; the passed bean's own effect and key fields
	 * are not checked against the pair.
	 */
	public void setParams(String effect, String key, ParamsBean value) {
		paramsMap.put(effect + key, value);
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public void setTextureIndex(int textureIndex) {
		this.textureIndex = textureIndex;
	}
	
	public void setTexturePath(String texturePath) {
		this.texturePath = texturePath;
	}
}
