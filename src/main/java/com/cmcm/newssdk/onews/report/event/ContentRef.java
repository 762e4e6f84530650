/*
 * Pairs a reference type with an id and serializes them as {"type","id"}, which the event classes
 * nest under "refer".
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.report.JsonParam;

import org.json.JSONObject;

/**
 * 内容引用来源，代表用户是从哪个产品内容跳过来的
 */
public class ContentRef implements JsonParam {

	private String refType;
	private String refId;

	/**
	 * A private constructor makes forContent the only way to create one, so the type is always
	 * "contentid".
	 */
	private ContentRef(String type,String id) {
		refType = type;
		refId = id;
	}

	public static ContentRef forContent(String contentId) {
		return new ContentRef("contentid",contentId);
	}

	// ======== Implement JsonParam ========
	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		// Any exception is swallowed, so the returned object may be missing keys but is never
		// null.
		try {
			object.put("type", refType)
				  .put("id",   refId);	
		} catch (Exception e) {
			
		}
		return object;
	}

	@Override
	public String toString() {
		// Delegates to toJson, so the logged text matches what the events embed.
		return toJson().toString();
	}
}
