package us.renbenix.matrix.model.router;

import android.app.Activity;
import android.text.TextUtils;

import us.renbenix.interaction.UrlHandlerFactory;

/**
 * Opens an ad's link from a screen (the splash's install button) through the app's URL handling.
 */
public class UriRouter {

    private static final UriRouter INSTANCE = new UriRouter();

    public static UriRouter getInstance() {
        return INSTANCE;
    }

    /** False for an empty link or one that nothing could open. */
    public boolean open(Activity activity, String uri) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        return new UrlHandlerFactory(activity).createRoute(uri, false).execute();
    }
}
