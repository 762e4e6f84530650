/*
 * Holds the flags that loader tasks carry into NewsLoader: a column count, a load-more flag and an
 * auto-save flag. The loader reads the auto-save flag to choose which storage call saves fetched
 * news.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.loader.base.NewsRequestBase;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Base class for news requests run by the loader.
 */
public abstract class BaseNewsTask extends NewsRequestBase {

    public int columnCount = 1;
    /**
     * Package-private, so code in this package can set it directly; loadRemote reads it through
     * getLoadMore.
     */
    boolean loadMore = false;
    private boolean autoSave = false;

    public BaseNewsTask(ONewsScenario scenario) {
        super(scenario);
    }


    public void setAutoSave(boolean save) {
        autoSave = save;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    public boolean getAutoSave() {
        return autoSave;
    }
}
