/*
 * Reports a named event on a clicked news item, with the old scenario and its name.
 */
package com.cmcm.newssdk.callback;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;

public interface ScenarioCallback {
    void onScenarioEvent(NewsItem clickedItem, ONewsScenario oldScenario, String oldScenarioName, String eventName);
}
