package us.renbenix.advconfigdata.callback;

import us.renbenix.advconfigdata.loader.AdvAdListener;

/** An AdvAdListener that also hears when a request gives no ad. */
public interface AdvLoadCallback<T> extends AdvAdListener<T> {
    void onAdFailed(String message);
}
