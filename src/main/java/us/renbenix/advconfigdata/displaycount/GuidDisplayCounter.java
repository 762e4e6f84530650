/*
 * Carries one ad's guid and details, but its display count lives in AdvConfigManager under the
 * GUID_EleSupplier key with this guid, not in showCount.
 */
package us.renbenix.advconfigdata.displaycount;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvConstants;

public class GuidDisplayCounter {
	
	public String guid;
	public String adUrl;
	public String appName;
	public String adTitle;
	public int showCount;
	public long lastShowTime;
	public long expireTime;
	//增加guid对应的广告展示次数
	public void increaseDisplayCount() {
		// Each increment or decrement is followed by postSavePrefs so the changed count is
		// scheduled for saving.
		AdvConfigManager.getInstance().addGuidDisplayCount(AdvConstants.GUID_EleSupplier, guid);
		AdvConfigManager.getInstance().postSavePrefs();
	}
	
	//减少guid对应的广告展示次数
	public void decreaseDisplayCount() {
		AdvConfigManager.getInstance().minusGuidDisplayCount(AdvConstants.GUID_EleSupplier, guid);
		AdvConfigManager.getInstance().postSavePrefs();
	}
	
	//获取guid对应的广告展示次数
	public int getDisplayCount() {
		return AdvConfigManager.getInstance().getGuidDisplayCount(AdvConstants.GUID_EleSupplier, guid);
	}
}
