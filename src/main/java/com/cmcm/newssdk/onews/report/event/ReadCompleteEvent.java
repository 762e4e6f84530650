/*
 * Read-completion report with action "5". It carries a caller-supplied completeness string plus
 * the item's id, pack, type and display and the scenario table id. toJson appends these after
 * "act" and adds "refer" only when a reference exists.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCompleteEvent extends ReportEvent {

	private String contentId;
	private String contentPack;
	private String contentType;
	private String scenario;
	private String completeness;
	private ContentRef contentRef;
	private String eventTime;
	private String display;

	public ReadCompleteEvent(String completeness,ContentRef contentRef, NewsItem extra, ONewsScenario scenario) {
		super("5");
		// Completeness is stored as the caller's string, unparsed and unchecked, and is emitted
		// under "completeness".
		this.completeness = completeness;
		this.contentRef = contentRef;
		// extra and scenario are dereferenced during construction, so null for either throws here,
		// not later.
		contentId = extra.getContentId();
		contentPack = extra.getCpack();
		contentType = extra.getCtype();
		this.scenario = scenario.getTableId();
		eventTime = String.valueOf(System.currentTimeMillis()/1000) ;
		display = extra.getDisplay();
	}

	@Override
    public JSONObject toJson() {
		JSONObject topnewsEvt = super.toJson();
		try {
			topnewsEvt.put("scenario", scenario)
					  .put("contentid", contentId)
					  .put("cpack", contentPack)
					  .put("completeness", completeness)
					  .put("ctype", contentType)
					  .put("eventtime",eventTime)
					  .put("dispaly", display)
			;

			// With a null reference the "refer" key is omitted rather than set to null.
			if(contentRef != null){
				topnewsEvt.put("refer", contentRef.toJson());
			}

		} catch (JSONException e) {}

		return topnewsEvt;
	}

}
