/*
 * Impression report with action "1". Besides the usual content fields it carries the item's server
 * time. equals and hashCode consider only scenario and content id. Two impressions of the same
 * item in the same scenario therefore compare equal even when their timestamps or references
 * differ, and a hash-based set keeps just one of them.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionEvent extends ReportEvent {

	private String contentId;
	private String contentPack;
	private String contentType;
	private String scenario;
	private ContentRef contentRef;
	private String serverTime;
	private String eventTime;
	private String display;
	
	public ImpressionEvent(ContentRef refer, NewsItem extra, ONewsScenario scenario) {
		super("1");
		eventTime = String.valueOf(System.currentTimeMillis()/1000);
		contentRef = refer;
		contentId = extra.getContentId();
		// The item's server-side time is copied as a string and sent under "servertime", separate
		// from the local eventtime.
		serverTime = extra.getStime();
		contentPack = extra.getCpack();
		contentType = extra.getCtype();
		this.scenario = scenario.getTableId();
		display = extra.getDisplay();
	}

	@Override
    public JSONObject toJson() {
		JSONObject contentEvt = super.toJson();
		try {
			contentEvt.put("scenario", scenario)
					.put("contentid", contentId)
					.put("servertime",serverTime)
					.put("cpack", contentPack)
					.put("eventtime",eventTime)
            		.put("ctype", contentType)
            		.put("display", display);
			
			// The reference is nested only when present; a null ref leaves no "refer" key.
			if(contentRef != null){
				contentEvt.put("refer", contentRef.toJson());
			}

		} catch (JSONException e) {}
		return contentEvt;
	}
	
	 @Override
	 public boolean equals(Object o) {
	     if (this == o) return true;
	     if (!(o instanceof ImpressionEvent)) return false;
	     ImpressionEvent ie = (ImpressionEvent) o;
	     // Null-safe comparison: two events whose scenario fields are both null count as matching
	     // on that field, and the same applies to contentId.
	     return (scenario != null ? scenario.equals(ie.scenario) : ie.scenario == null)
	         && (contentId != null ? contentId.equals(ie.contentId) : ie.contentId == null);
	 }

	 @Override
	 public int hashCode() {
	     // Uses the same two fields as equals, so equal events hash alike; e.g. scenario hash 5
	     // and contentId hash 7 give 5*31+7 = 162, and a null field contributes 0.
	     return (scenario != null ? scenario.hashCode() : 0) * 31
	         + (contentId != null ? contentId.hashCode() : 0);
	 }
}
