/*
 * Mutable record whose public fields carry a news item plus its report details.
 */
package com.cmcm.newssdk.onews.flags;

import com.cmcm.newssdk.onews.model.NewsItem;

public class ReportData {
    public NewsItem model;
    public int[] ids;
    public String source;
    public String url;
    public String title;
    public int position;
    public int count;
}
