/*
 * Contract for objects sent as elements of a JSON array.
 */
package com.cmcm.newssdk.onews.report;

import org.json.JSONObject;

public interface JsonParam {

	public JSONObject toJson();
	
}
