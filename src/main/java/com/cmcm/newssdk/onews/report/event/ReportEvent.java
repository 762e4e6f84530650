/*
 * Base of every report event. Each subclass passes its action code to the constructor and begins
 * its own toJson with super.toJson(), so every payload starts with an "act" key. The static
 * factories are the single place that maps an event kind to its concrete class and action code.
 * The two ById factories accept a raw scenario string for callers that hold no ONewsScenario
 * object.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEvent implements JsonParam {

	/**
	 * Action code fixed by each subclass, e.g. "1" impression, "2" click, "13" loading, and
	 * written under "act".
	 */
	private String action;

	public ReportEvent(String ac) {
		this.action = ac;
	}

	// ----- factories -----
	public static ReportEvent createScenarioEvent(ONewsScenario scenario, NewsItem extra) {
		return new ScenarioEvent(scenario, extra);
	}

	public static ReportEvent createScenarioDwell(ONewsScenario scenario, NewsItem topnews, String dwellTime) {
		return new ScenarioDwellEvent(scenario, topnews, dwellTime);
	}

	public static ReportEvent createImpression(ContentRef refer, NewsItem news, ONewsScenario scenario) {
		return new ImpressionEvent(refer, news,scenario);
	}

	public static ReportEvent createClick(ContentRef refer, NewsItem news, ONewsScenario scenario) {
		return new ContentClickEvent(refer,news,scenario);
	}

	public static ReportEvent createDwell(String dwelltime, ContentRef refer, NewsItem news,
			ONewsScenario scenario) {
		return new DwellEvent(dwelltime, refer, news, scenario);
	}

	public static ReportEvent createComplete(String completeness, ContentRef refer, NewsItem news,
			ONewsScenario scenario) {
		return new ReadCompleteEvent(completeness,refer, news, scenario);
	}

	public static ReportEvent createShare(NewsItem news,ONewsScenario scenario, String type, ContentRef refer) {
		return new ShareEvent(news,scenario,type,refer);
	}

	public static ReportEvent createLoading(NewsItem news, ONewsScenario scenario,
			String loading_time, ContentRef refer) {
		return new LoadingEvent(news, scenario, loading_time, refer);
	}
	
	public static ReportEvent createAdFill(String scenario, String ad_count, String fill_count,String fill_type) {
		return new AdFillEvent(scenario, ad_count, fill_count, fill_type);
	}
	
	
	
	/**
	 * Raw-string variant; the id goes into the JSON unchanged, without an ONewsScenario lookup.
	 */
	public static ReportEvent createScenarioEventById(String scenario) {
		return new ScenarioEvent(scenario);
	}

	public static ReportEvent createScenarioDwellById(String scenario, String dwellTime) {
		return new ScenarioDwellEvent(scenario, dwellTime);
	}

	@Override
	public String toString() {
		// Dynamic dispatch means this prints the subclass's full JSON, not just "act".
		return toJson().toString();
	}

	// ======== Implement JsonParam ========
	@Override
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// A failure here is swallowed, so subclasses always receive a non-null object to
			// extend.
			obj.put("act", action);
		} catch (JSONException e) {
		}
		return obj;
	}
}
