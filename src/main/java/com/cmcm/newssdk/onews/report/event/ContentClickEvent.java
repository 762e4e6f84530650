/*
 * Content-click report with action "2". The constructor copies content id, pack, type and display
 * from a NewsItem and takes the scenario's table id. toJson appends these fields after the base
 * "act" key.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentClickEvent extends ReportEvent {
	private String contentId;
	private String contentType;
	private String scenario;
	private String contentPack;
	private ContentRef contentRef;
	private String eventTime;
	private String display;
	
	/**
	 * Both extra and scenario are dereferenced at once, so neither may be null; ref may be null.
	 */
	public ContentClickEvent(ContentRef ref, NewsItem extra, ONewsScenario scenario) {
		super("2");
		// Integer division truncates to whole seconds, e.g. 1700000000999 ms becomes "1700000000".
		eventTime = String.valueOf(System.currentTimeMillis()/1000) ;
		contentRef = ref;
		contentPack = extra.getCpack();
		contentId = extra.getContentId();
		contentType = extra.getCtype();
		this.scenario = scenario.getTableId();
		display = extra.getDisplay();
	}

	@Override
    public JSONObject toJson() {
		JSONObject contentClickEvt = super.toJson();
		try {
			contentClickEvt.put("scenario", scenario)
					.put("contentid", contentId)
					.put("cpack",contentPack)
					.put("eventtime",eventTime)
					.put("ctype", contentType)
					.put("dispaly", display)
			;
			
			// With no reference the "refer" key is left out entirely rather than written as null.
			if(contentRef != null){
				contentClickEvt.put("refer", contentRef.toJson());
			}

		} catch (JSONException e) {}
		return contentClickEvt;
	}
}
