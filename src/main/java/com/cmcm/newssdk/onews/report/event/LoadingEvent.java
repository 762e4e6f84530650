/*
 * Loading-time report with action "13" for one content item. The constructor gathers the item's
 * id, type, display and pack, the scenario table id, the caller's loading time string and an
 * optional reference. toJson writes them after "act".
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingEvent extends ReportEvent {

	private String contentId;
	private String contentPack;
	private String contentType;
	private String scenario;
	private String eventTime;
	private String display;
	private String loadingTime;
	private ContentRef contentRef;
	
	public LoadingEvent(NewsItem extra, ONewsScenario scenario,
			String loading_time, ContentRef ref) {
		super("13");
		// scenario and extra are dereferenced here, so both must be non-null, while ref may be
		// null.
		this.scenario = scenario.getTableId();
		contentId = extra.getContentId();
		contentType = extra.getCtype();
		display = extra.getDisplay();
		// The loading time is passed through as given text and written under "loading_time"
		// without conversion.
		this.loadingTime = loading_time;
		eventTime = String.valueOf(System.currentTimeMillis() / 1000);
		contentRef = ref;
		contentPack = extra.getCpack();
	}

	@Override
    public JSONObject toJson() {
		JSONObject loadingEvt = super.toJson();
		try {
			loadingEvt.put("scenario", scenario)
					.put("contentid", contentId)
					.put("ctype", contentType)
					.put("display", display)
					.put("loading_time", loadingTime)
					.put("eventtime", eventTime)
					.put("cpack", contentPack);

			// The nested reference appears only when one was supplied.
			if (contentRef != null) {
				loadingEvt.put("refer", contentRef.toJson());
			}

		} catch (JSONException e) {
		}

		return loadingEvt;
	}


}
