/*
 * Dwell report with action "4" for one content item. It combines the caller's dwell time and
 * optional reference with the item's id, pack, type and display and the scenario table id. All
 * values are stored as strings at construction and written out by toJson.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class DwellEvent extends ReportEvent {

	private String contentId;
	private String contentPack;
	private String contentType;
	private String scenario;
	private String dwellTime;
	private ContentRef contentRef;
	private String eventTime;
	private String display;
	
	
	
	/**
	 * dwelltime is kept as the caller's string with no parsing or range check and is written
	 * verbatim under "dwelltime".
	 */
	public DwellEvent(String dwelltime,ContentRef contentRef, NewsItem extra, ONewsScenario scenario) {
		super("4");
		this.dwellTime = dwelltime;
		this.contentRef = contentRef;
		// scenario and extra are dereferenced here, so both must be non-null.
		this.scenario = scenario.getTableId();
		contentId = extra.getContentId();
		contentPack = extra.getCpack();
		contentType = extra.getCtype();
		eventTime = String.valueOf(System.currentTimeMillis()/1000) ;
		display = extra.getDisplay();
	}

	@Override
    public JSONObject toJson() {
		JSONObject dwellEvt = super.toJson();
		try {
			dwellEvt.put("scenario", scenario)
					.put("contentid", contentId)
					.put("cpack", contentPack)
					.put("dwelltime", dwellTime)
					.put("ctype", contentType)
					.put("eventtime",eventTime)
					.put("dispaly", display)
			;

			// "refer" is added only for a non-null reference; otherwise the key is absent.
			if(contentRef != null){
				dwellEvt.put("refer", contentRef.toJson());
			}

		} catch (JSONException e) {}

		return dwellEvt;
	}

}
