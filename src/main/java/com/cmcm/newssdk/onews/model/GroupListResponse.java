/*
 * Parses a JSON group-list reply into NewsGroupItem objects kept in memory. handleResponse fills
 * the header first and reads the "data" array only when that header reports success, and getGroups
 * returns the collected list. Each call appends to the same list, so calling it twice accumulates
 * groups from both replies.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListResponse implements ResponseHandler {
	
	
	NewsResponseHeader header = new NewsResponseHeader();
	
	List<NewsGroupItem> groups = new ArrayList<NewsGroupItem>();
	

	public List<NewsGroupItem> getGroups() {
		return groups;
	}


	@Override
	public void handleResponse(String data) {
		
		
		if(data != null && !TextUtils.isEmpty(data)){
			try {
				JSONObject json = new JSONObject(data);
				
				
				header.fromJson(json);
				
				
				if(header.isSuccess() && json.has("data")) {
					
					JSONArray datas = json.getJSONArray("data");
					
					for(int i = 0 ; i < datas.length() ; i ++){
						
						JSONObject obj = datas.getJSONObject(i);
						
						NewsGroupItem grpItem = new NewsGroupItem();
						
						// getString throws when "gid", "id" or "display_name" is missing, which
						// ends the loop through the catch below; groups added before the bad
						// element stay in the list.
						grpItem.setGid(obj.getString("gid"));
						grpItem.setItemId(obj.getString("id"));
						grpItem.setDisplayName(obj.getString("display_name"));
						groups.add(grpItem);
					}
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	

}
