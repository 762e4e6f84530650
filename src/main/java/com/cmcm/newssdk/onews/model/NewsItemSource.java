/*
 * One-method contract for any object that can hand back the NewsItem it represents.
 */
package com.cmcm.newssdk.onews.model;

public interface NewsItemSource {

	NewsItem getNewsItem();
	
}
