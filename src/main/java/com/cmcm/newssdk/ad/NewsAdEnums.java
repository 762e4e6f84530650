/*
 * Enumerates the ad sources and the display slots an ad request can target.
 */
package com.cmcm.newssdk.ad;

public class NewsAdEnums {

	public enum AdSource {
		THRIDPART, PEGASI, MIXED, INVALID
	}
	
	public enum DisplayType{
		LIST, DETAILS, DETAILS_SMALL, INVALID
	}

}
