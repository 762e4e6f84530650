/*
 * Scenario-entry report with action "10", holding only a scenario id and a creation timestamp.
 * equals and hashCode use the scenario alone. Two entries into the same scenario are therefore
 * treated as duplicates whatever their times.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioEvent extends ReportEvent {

	private String scenario;
	private String eventTime;

	public ScenarioEvent(ONewsScenario scenario, NewsItem extra) {
		super("10");
		// The table id is read at once, so scenario must be non-null.
		this.scenario = scenario.getTableId();
		eventTime = String.valueOf(System.currentTimeMillis()/1000);
	}

	public ScenarioEvent(String scenario) {
		super("10");
		this.scenario = scenario;
		eventTime = String.valueOf(System.currentTimeMillis()/1000);
	}
	
	@Override
    public JSONObject toJson() {
		JSONObject scenarioEvt = super.toJson();
		try {
			scenarioEvt.put("scenario", scenario)
					.put("eventtime", eventTime)
			;
		} catch (JSONException e) {}
		return scenarioEvt;
	}
	

	 @Override
	 public boolean equals(Object o) {
	     if (this == o) return true;
	     if (!(o instanceof ScenarioEvent)) return false;
	     ScenarioEvent se = (ScenarioEvent) o;
	     // eventTime is ignored, so events created seconds apart for the same scenario are equal.
	     return scenario != null ? scenario.equals(se.scenario) : se.scenario == null;
	 }

	 @Override
	 public int hashCode() {
	     // Matches equals by hashing only the scenario, and a null scenario hashes to 0.
	     return scenario != null ? scenario.hashCode() : 0;
	 }

}
