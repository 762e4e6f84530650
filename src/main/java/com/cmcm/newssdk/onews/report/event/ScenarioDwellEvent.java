/*
 * Scenario dwell report with action "3", holding a scenario id, a dwell-time string and a creation
 * timestamp. One constructor reads the id from an ONewsScenario and the other takes it as a
 * string. Both yield the same JSON for the same id.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioDwellEvent extends ReportEvent {

	private String scenario;
	private String dwellTime;
	private String eventTime;

	public ScenarioDwellEvent(ONewsScenario scenario, NewsItem extra, String dwellTime) {
		super("3");
		// The scenario must be non-null because its table id is read immediately.
		this.scenario = scenario.getTableId();
		this.dwellTime = dwellTime;
		eventTime = String.valueOf(System.currentTimeMillis()/1000);
	}
	
	/**
	 * Used by createScenarioDwellById; the scenario string is stored as given, and a null ends up
	 * as a missing key.
	 */
	public ScenarioDwellEvent(String scenario,String dwellTime){
		super("3");
		this.scenario = scenario;
		this.dwellTime = dwellTime;
		eventTime = String.valueOf(System.currentTimeMillis()/1000);
	}

	@Override
    public JSONObject toJson() {
		JSONObject dwellEvt = super.toJson();
		try {
			dwellEvt.put("scenario", scenario)
					.put("dwelltime", dwellTime)
					.put("eventtime",eventTime)
			;

		} catch (JSONException e) {}

		return dwellEvt;
	}

}
