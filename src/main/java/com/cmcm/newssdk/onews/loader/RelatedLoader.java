/*
 * Remote loader whose three load modes build the base request and then repoint it at the API path
 * from NewsSdk, with the query as content id.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.manager.NewsRequest;

public class RelatedLoader extends RemoteLoader {

    String query;

    public NewsRequest getEntity() {
        DebugLog.e("[LOAD_RELATED] : " + entity);
        return entity;
    }

    /**
     * The base loadNew marks the request as a refresh with act 3; this method then overrides the
     * path, content id, ctype and scenario.
     */
    public RelatedLoader startNew() {
        super.loadNew();
        entity.setPath(NewsSdk.INSTAMCE.API_EUROCUP());
        entity.setContentId(query);
        entity.setCtype(scenario.getCtype());
        entity.setScenario(scenario.getTableId());
        return this;
    }

    public RelatedLoader startMore() {
        super.loadMore();
        entity.setPath(NewsSdk.INSTAMCE.API_EUROCUP());
        entity.setContentId(query);
        entity.setCtype(scenario.getCtype());
        entity.setScenario(scenario.getTableId());
        return this;
    }

    public RelatedLoader startInitial() {
        super.loadInitial();
        entity.setPath(NewsSdk.INSTAMCE.API_EUROCUP());
        entity.setContentId(query);
        entity.setCtype(scenario.getCtype());
        entity.setScenario(scenario.getTableId());
        return this;
    }

    protected RelatedLoader() {
        super(null);
    }

    /**
     * These overrides route to the start methods, which call the base versions directly, so the
     * calls do not loop back here.
     */
    @Override
    public RemoteLoader loadInitial() {
        return startInitial();
    }

    @Override
    public RemoteLoader loadMore() {
        return startMore();
    }

    @Override
    public RemoteLoader loadNew() {
        return startNew();
    }
}
