/*
 * Share report with action "9". It records the item's id, pack, display and type, the scenario
 * table id, the caller's share type string and an optional content reference. toJson adds them
 * after "act".
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEvent extends ReportEvent {

	private String contentId;
	private String contentPack;
	private String scenario;
	private String eventTime;
	private String shareType;
	private ContentRef contentRef;
    private String display;
    private String contentType;
	public ShareEvent(NewsItem extra, ONewsScenario scenario, String type,
			ContentRef refer) {
		super("9");
		// scenario and extra are dereferenced during construction, so both must be non-null.
		this.scenario = scenario.getTableId();
		contentId = extra.getContentId();
		contentPack = extra.getCpack();
		// The share type is stored as the caller's string and sent under "sharetype" unchanged.
		shareType = type;
		eventTime = String.valueOf(System.currentTimeMillis() / 1000);
		contentRef = refer;
		display = extra.getDisplay();
        contentType = extra.getCtype();
	}


	@Override
    public JSONObject toJson() {
		JSONObject shareEvt = super.toJson();
		try {
			shareEvt.put("scenario", scenario)
					.put("contentid", contentId)
					.put("cpack", contentPack)
					.put("sharetype", shareType)
					.put("eventtime", eventTime)
					.put("display", display)
                    .put("ctype", contentType);
			// The "refer" object is added only when a reference was given.
			if (contentRef != null) {
				shareEvt.put("refer", contentRef.toJson());

			}

		} catch (JSONException e) {
		}

		return shareEvt;
	}

}
