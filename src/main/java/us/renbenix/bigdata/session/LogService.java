/*
 * Lifecycle and logging calls that LogManager implements: init, start, log, logRaw and destroy.
 */
package us.renbenix.bigdata.session;

import android.content.Context;

import java.util.Set;

interface LogService {
    void init(Context context, Set<String> keys);

    void log(String key, String message);

    void logRaw(String key, String value);

    void destroy();

    void start();
}
