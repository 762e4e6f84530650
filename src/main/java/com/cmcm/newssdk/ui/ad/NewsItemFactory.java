/*
 * Turns loaded NewsItem records into feed card objects, picking a card class from each record's
 * display value and wrapping records whose ctype matches the "Ad type" constant in AdWrapperCard.
 * The LoadResult overloads unpack items and scenario and funnel into the four-argument
 * createItems, which also stores the given ItemCounter in a static field. incrementViewCount later
 * bumps that same counter's end, so it affects whichever counter the most recent such call
 * supplied. A separate two-argument overload builds BaseNewsItem cards and drops ad records
 * instead of wrapping them.
 */
package com.cmcm.newssdk.ui.ad;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.newssdk.onews.feed.item.FeedItem;
import com.cmcm.newssdk.onews.model.convert.ItemCounter;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.model.ActionFlags;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class NewsItemFactory {
	
	/**
	 * Shared by all calls: overwritten on every four-argument createItems call, including with
	 * null, and read by incrementViewCount.
	 */
	private static ItemCounter listener;
	
	/**
	 * Passing null still clears the static counter, so later incrementViewCount calls do nothing
	 * until a counter is supplied again.
	 */
	public static List<FeedItem> createItems(LoadResult r){
		return createItems(r,null);
	}
	
	public static List<FeedItem> createItems(LoadResult r,ItemCounter listener){
		return createItems(r.getItems(),r.getScenario(),listener);
	}
	
    /**
     * Unlike the FeedItem overloads, this one never touches the static counter, sets no pin flag
     * and leaves ad records out of the result.
     */
    public static List<BaseNewsItem> createItems(@NonNull List<com.cmcm.newssdk.onews.model.NewsItem> infos, @NonNull ONewsScenario s) {
        List<BaseNewsItem> result = new ArrayList<>();
        com.cmcm.newssdk.onews.model.NewsItem info;
        if (infos != null && !infos.isEmpty()) {
            for (int i = 0; i < infos.size(); i++) {
            	info = infos.get(i);
                // Records whose action is not supported are dropped silently, so the result can be
                // shorter than the input or empty.
                if (ActionFlags.isSupported(info.getAction())) {
                    if (NewsFlags.formatHex(64).equals(info.getCtype())) {
                        // Ad type, skipped here
                    } else {
                        // This changes the display value on the caller's own NewsItem, so the
                        // record keeps it after this call and the display checks below see the new
                        // value.
                        if (NewsFlags.formatHex(4).equals(info.getAction())) {
                            info.setDisplay(NewsFlags.formatHex(128));
                        }
                        if (NewsFlags.formatHex(1).equals(info.getDisplay())) {
                            result.add(new RightIconNewsCard(info,s,false));
                        } else if (NewsFlags.formatHex(2).equals(info.getDisplay())) {
                        	// left icon.
                            result.add(new RightIconNewsCard(info,s,true));
                        } else if (NewsFlags.formatHex(4).equals(info.getDisplay())) {
                            result.add(new ThreeIconItem(info,s));
                        } else if (NewsFlags.formatHex(8).equals(info.getDisplay())) {
                        	// big icon.
                        	result.add(new BigIconNewsCard(info,s));
                        } else {
                            // Invalid type, use icon = right as default
                            result.add(new RightIconNewsCard(info,s,false));
                        }
                    }
                }
            }
        }
        return result;
    }
	
    public static List<FeedItem> createItems(@NonNull List<com.cmcm.newssdk.onews.model.NewsItem> infos, @NonNull ONewsScenario s, @Nullable ItemCounter listener){
    	return createItems(infos,s,listener,false);
    }
    
    /**
     * Null or empty infos yields an empty list rather than an error; input order is kept for every
     * record that survives the filters.
     */
    public static List<FeedItem> createItems(@NonNull List<com.cmcm.newssdk.onews.model.NewsItem> infos, @NonNull ONewsScenario s, @Nullable ItemCounter listener, boolean pinFlag) {
    	// Stored before any filtering, so the counter is replaced even when infos is empty.
    	NewsItemFactory.listener = listener;
        List<FeedItem> result = new ArrayList<>();
        com.cmcm.newssdk.onews.model.NewsItem info;
        if (infos != null && !infos.isEmpty()) {
            for (int i = 0; i < infos.size(); i++) {
            	info = infos.get(i);
                if (ActionFlags.isSupported(info.getAction())) {
                    if (NewsFlags.formatHex(64).equals(info.getCtype())) {
                        // Ad type
                    	if(listener != null){listener.start++;}
                        // start counts ad cards created here; for three records where one is
                        // ad-typed, start rises by exactly 1.
                        result.add(new AdWrapperCard(info,s));
                    } else {
                        if (NewsFlags.formatHex(4).equals(info.getAction())) {
                            info.setDisplay(NewsFlags.formatHex(128));
                        }
                        if (NewsFlags.formatHex(1).equals(info.getDisplay())) {
                        	FeedItem item = new RightIconNewsCard(info,s,false);
                        	// Only news cards carry the pin flag; ad wrappers keep whatever their
                        	// constructor sets.
                        	item.setPinned(pinFlag);
                            result.add(item);
                        } else if (NewsFlags.formatHex(2).equals(info.getDisplay())) {
                        	// left icon.
                        	FeedItem item = new RightIconNewsCard(info,s,true);
                        	item.setPinned(pinFlag);
                            result.add(item);
                        } else if (NewsFlags.formatHex(4).equals(info.getDisplay())) {
                        	FeedItem item = new ThreeIconItem(info,s);
                        	item.setPinned(pinFlag);
                            result.add(item);
                        } else if (NewsFlags.formatHex(8).equals(info.getDisplay())) {
                        	// big icon.
                        	FeedItem item = new BigIconNewsCard(info,s);
                        	item.setPinned(pinFlag);
                        	result.add(item);
                        } else {
                            // Invalid type, use icon = right as default
                        	FeedItem item = new RightIconNewsCard(info,s,false);
                        	item.setPinned(pinFlag);
                            result.add(item);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Adds to end of the counter stored by the last four-argument createItems call; with no
     * counter stored this is a no-op.
     */
    public static void incrementViewCount(){
    	if(listener != null){
    		listener.end++;
    	}
    }

}
