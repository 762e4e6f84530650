/*
 * Builds a related-content request for one article; callers call prepare first and then read the
 * request through getEntity.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.manager.NewsRequest;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public class ExtraLoader extends BaseNewsTask {

    public ExtraLoader(ONewsScenario scenario) {
        super(scenario);
    }

    /**
     * The table id comes from the alternate scenario built from cType, while the ctype comes from
     * this loader's own scenario; the request asks for 10 items.
     */
    public ExtraLoader prepare(String contentId, byte cType) {
        entity = NewsRequest.newRelated();
        entity.setScenario(ONewsScenario.createAlt(cType).getTableId());
        entity.setCount(10);
        entity.setCtype(scenario.getCtype());
        entity.setContentId(contentId);
        return this;
    }

    NewsRequest entity = null;

    /**
     * Returns null until prepare has run, and logs the request on every call.
     */
    public NewsRequest getEntity() {
        com.cmcm.newssdk.onews.flags.DebugLog.e("[LOAD_RELATED] : " + entity);
        return entity;
    }

}
