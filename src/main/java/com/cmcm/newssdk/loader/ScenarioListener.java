/*
 * Receives a scenario with its updated news list, and notice of scenario changes.
 */
package com.cmcm.newssdk.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;

import java.util.List;

public interface ScenarioListener {

     void onScenarioListUpdated(ONewsScenario scenario, List<NewsItem> newsList);

    void onScenarioChanged(ONewsScenario scenario);

}
