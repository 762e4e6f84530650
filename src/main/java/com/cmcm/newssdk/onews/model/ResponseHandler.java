/*
 * Callback contract that receives a raw response body string; GroupListResponse and
 * NewsListResponse implement it by parsing that string as JSON.
 */
package com.cmcm.newssdk.onews.model;

public interface ResponseHandler {
	
	public void handleResponse(String data);

}
