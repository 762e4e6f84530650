/*
 * Gathers items from several LoadResults into one list. appendResult always adds them. applyResult
 * clears and replaces the gathered items when the incoming result is marked changed, and otherwise
 * appends. Null results and null item lists are ignored.
 */
package com.cmcm.newssdk.onews.loader;

/**
 * Combined result of several loader tasks.
 */
public class LoadResult2 extends LoadResult {

    public void appendResult(LoadResult r) {
        if (r != null && r.getItems() != null) {
            getItems().addAll(r.getItems());
        }
    }

    public void applyResult(BaseNewsTask task, LoadResult r) {

        if (r != null && r.getItems() != null) {
            if (r.changed) {
                getItems().clear();
                getItems().addAll(r.getItems());
            }else{
                getItems().addAll(r.getItems());
            }
        }
    }
}
