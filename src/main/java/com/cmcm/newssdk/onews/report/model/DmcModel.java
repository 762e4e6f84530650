/*
 * Flat metrics record that a chained Builder fills and toJson turns into one JSON object with ten
 * entries. The key for the function value comes from the Builder's constructor argument, while the
 * other nine keys are fixed "_newssdk" names held in fields. build copies every builder field into
 * a new model, and the model has no setters, so its values stay as they were at build time.
 */
package com.cmcm.newssdk.onews.report.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DmcModel {
	
	/**
	 * This initial key is overwritten in the constructor by builder.type, so the JSON key is
	 * whatever the Builder was given.
	 */
	private String functionTypeKey = "func_type";
	private String functionType ;
	private String impressionKey = "impression_newssdk";
	private int impression;
	private String clickKey = "click_newssdk";
	private int click;
	private String sourceKey = "source_newssdk";
	private String source;
	private String uptime2Key = "uptime2_newssdk";
	private long uptime2;
	private String titleKey = "title_newssdk";
	private String title;
	private String contentIdKey = "contentid_newssdk";
	private String contentId;
	private String channelKey = "channel_newssdk";
	private String channel;
	private String opentimeKey = "opentime_newssdk";
	private long opentime;
	private String leavetimeKey = "leavetime_newssdk";
	private long leavetime;
	/**
	 * Builder fields that were never set carry over their defaults: null for the strings and 0 for
	 * the numbers.
	 */
	private DmcModel(Builder builder) {
		functionTypeKey = builder.type;
		functionType = builder.value;
		impression = builder.impression;
		click = builder.click;
		source = builder.source;
		title = builder.title;
		contentId=builder.contentId;
		channel = builder.channel;
		uptime2 = builder.uptime2;
		opentime = builder.opentime;
		leavetime = builder.leavetime;
		
	}
	public static class Builder {
		
		private String type = null;
		private String value = null;
		private int impression;
		private int click;
		private String source;
		private String title;
		private String contentId;
		private String channel;
		private long uptime2;
		private long opentime;
		private long leavetime;
		/**
		 * type becomes the JSON key for the function value; ImpressionReporter passes "func_type".
		 */
		public Builder(String type) {
			this.type = type;
		}
		
		public Builder setImpression(int impression) {
			this.impression = impression;
			return this;
		}
		
		public Builder setUptime2(long uptime2) {
			this.uptime2 = uptime2;
			return this;
		}
		
		public Builder setFunctionValue(String value) {
			this.value = value;
			return this;
		}
		
		public DmcModel build() {
			return new DmcModel(this);
		}
		
		public Builder setClick(int click) {
			this.click = click;
			return this;
		}

		public Builder setOpentime(long opentime) {
			this.opentime = opentime;
			return this;
		}

		public Builder setSource(String source) {
			this.source = source;
			return this;
		}

		/**
		 * Takes an int but the field is a long, so the value is widened; ImpressionReporter always
		 * passes 1.
		 */
		public Builder setLeavetime(int leavetime) {
			this.leavetime = leavetime;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentId(String contentId) {
			this.contentId = contentId;
			return this;
		}
		
		public Builder setChannel(String channel) {
			this.channel = channel;
			return this;
		}
		
		
	}
	
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			// The local name shadows the functionType field, so this line uses the key and the
			// next line's this.functionType is the value.
			String functionType = this.functionTypeKey;
			// org.json drops the mapping when the value is null, so unset strings such as title
			// simply do not appear.
			object.put(functionType, this.functionType);
			
			object.put(impressionKey, this.impression);
			
			object.put(clickKey, this.click);
			
			object.put(sourceKey, this.source);
			
			object.put(uptime2Key, this.uptime2);
			
			object.put(titleKey, this.title);
			
			object.put(contentIdKey, this.contentId);
			
			object.put(channelKey, this.channel);
			
			object.put(opentimeKey, this.opentime);
			
			object.put(leavetimeKey, this.leavetime);
			
		} catch (JSONException e) {
			// On a JSONException the partly filled object is discarded and null is returned, so
			// callers that call toString on the result depend on this path not being hit.
			e.printStackTrace();
			object = null;
		}
		return object;
	}
	
	@Override
	public String toString() {
		// Shows only the function key and value; the counters and times appear only through
		// toJson.
		return "DmcModel [functionType=" + functionTypeKey + "," +" functionValue" + " = " + functionType + "]";
	}

}
