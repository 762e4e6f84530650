/*
 * Extends a photo render job with a first blur pass: its own GPU command, a maximum size for that
 * pass, and a map of parameters for it keyed by effect key joined with parameter key.
 */
package us.renbenix.edit.sdk.base.bean;

import java.util.HashMap;
import java.util.Map;

public class TiltShiftMakePhotoBean extends MakePhotoBean {
	private int firstMaxMakeSize;		//第一次模糊的最大尺寸
	private String firstGpuCmd;			//第一次模糊的命令字
	private Map<String, ParamsBean> firstParamsMap = new HashMap<String, ParamsBean>();
	
	public TiltShiftMakePhotoBean() {
	}

	public String getFirstGpuCmd() {
		return firstGpuCmd;
	}
	
	public int getFirstMaxMakeSize() {
		return firstMaxMakeSize;
	}
	
	public Map<String, ParamsBean> getFirstParamsMap() {
		return firstParamsMap;
	}
	
	public void setFirstGpuCmd(String firstGpuCmd) {
		this.firstGpuCmd = firstGpuCmd;
	}
	
	public void setFirstMaxMakeSize(int firstMaxMakeSize) {
		this.firstMaxMakeSize = firstMaxMakeSize;
	}	
	
	/**
	 * The map key is the plain concatenation effectKey + key, so calling this twice with the same
	 * pair updates one ParamsBean rather than adding a second.
	 */
	public void setFirstParams(String effectKey, String key, String params) {
		ParamsBean oParamsBean = this.firstParamsMap.get(effectKey + key);
		if (null == oParamsBean) {
			oParamsBean = new ParamsBean();
			oParamsBean.setEffectKey(effectKey);
			oParamsBean.setKey(key);
			this.firstParamsMap.put(effectKey + key, oParamsBean);
		}
		oParamsBean.setValue(params);
	}

}
