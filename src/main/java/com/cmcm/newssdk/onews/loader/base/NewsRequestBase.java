package com.cmcm.newssdk.onews.loader.base;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * A loader task for one scenario (news table).
 */
public abstract class NewsRequestBase {
    protected ONewsScenario scenario;

    public NewsRequestBase(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }
}
