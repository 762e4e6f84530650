package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.manager.NewsRequest;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Loads one album (label) of a scenario from news/album; the tag is the newest cached item's
 * update time.
 */
public class AlbumRequest extends BaseNewsTask {
    boolean saveToCache = true;
    private final String label;
    private final NewsRequest entity = NewsRequest.newAlbum();

    public AlbumRequest(ONewsScenario scenario, String label) {
        super(scenario);
        this.label = label;
        entity.setScenario(scenario.getTableId());
        entity.setCtype(scenario.getCtype());
        entity.setContentId(label);
    }

    public String getLabel() {
        return label;
    }

    public void setTag(String tag) {
        entity.setLastUpdateTime(tag);
    }

    public NewsRequest getEntity() {
        return entity;
    }
}
