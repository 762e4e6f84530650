/*
 * Ad-fill report with action "12". It holds scenario, ad count, fill count and fill type exactly
 * as the caller passed them, plus a creation timestamp, and appends them to the base "act" object
 * in toJson.
 */
package com.cmcm.newssdk.onews.report.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFillEvent extends ReportEvent {

	private String scenario;
	private String ad_count;
	private String fill_count;
	private String fill_type;
	private String eventtime;



	public AdFillEvent(String scenario, String ad_count, String fill_count, String fill_type) {
		super("12");
		this.scenario = scenario;
		this.ad_count = ad_count;
		this.fill_count = fill_count;
		this.fill_type = fill_type;
		// Epoch seconds taken once at construction, so repeated toJson calls report the creation
		// time, not the send time.
		eventtime = String.valueOf(System.currentTimeMillis()/1000);
	}

	@Override
    public JSONObject toJson() {
		JSONObject topnewsEvt = super.toJson();
		// A JSONException is swallowed, so on failure the object keeps only the keys added before
		// it.
		try {
			topnewsEvt.put("scenario", scenario)
					.put("ad_count", ad_count)
					.put("fill_count", fill_count)
					.put("fill_type", fill_type)
					.put("eventtime", eventtime)
			;

		} catch (JSONException e) {}

		return topnewsEvt;
	}

}
