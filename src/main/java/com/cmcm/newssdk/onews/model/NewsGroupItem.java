/*
 * Plain holder for one group entry: gid, item id and display name, filled by GroupListResponse
 * from the "gid", "id" and "display_name" keys. Each field stays null until its setter runs.
 */
package com.cmcm.newssdk.onews.model;

public class NewsGroupItem {
	
	private String gid;
	
	private String itemId;
	
	private String displayName;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	

}
