/*
 * Collects the content ids of news items for a score board task and tracks a numeric state: 0 at
 * start and 3 after markComplete, with isPending testing for 2 and isComplete for 3.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardRequest extends BaseNewsTask {

    private List<String> items = new ArrayList<>();
    private boolean finished = false;
    private int state = 0;
    boolean enabled = false;
    private int count;

    public ScoreBoardRequest(ONewsScenario scenario) {
        super(scenario);
    }

    String type = "SCORE_BOARD";

    private void addItem(String contentId) {
        items.add(contentId);
    }

    /**
     * Appends ids in list order and keeps duplicates; the list grows across calls.
     */
    public void addTitles(List<NewsItem> items) {
        for (NewsItem newsTitit : items) {
            addItem(newsTitit.getContentId());
        }

    }

    public List<String> getItems() {
        return items;
    }

    public boolean isFinished() {
        return finished;
    }

    public ScoreBoardRequest markComplete() {
        this.state = 3;
        return this;
    }


    public boolean isPending() {
        return state == 2;
    }
    public boolean isComplete() {
        return state == 3;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
