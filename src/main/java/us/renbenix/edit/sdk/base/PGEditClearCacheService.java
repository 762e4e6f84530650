/*
 * Deletes named entries under a root directory on the IntentService worker thread. start packs the
 * root path and the name array into an intent, and onHandleIntent reads them back. It then removes
 * each root/name through PGEditTools.deleteFileAndFolder.
 */
package us.renbenix.edit.sdk.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class PGEditClearCacheService extends IntentService {

    private static final String ROOT_PATH_KEY = "root_path";

    private static final String CLEAR_NAME_KEY = "clear_name";

    public PGEditClearCacheService() {
        super("PGEditClearCacheService");
    }

    public static void start(String cacheDirPath, String[] cacheDirNames, Context context) {
        Intent intent = new Intent(context, PGEditClearCacheService.class);
        intent.putExtra(ROOT_PATH_KEY, cacheDirPath);
        intent.putExtra(CLEAR_NAME_KEY, cacheDirNames);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If no root path extra is present, the service returns before touching the file system.
        String path = intent.getStringExtra(ROOT_PATH_KEY);
        String[] names = intent.getStringArrayExtra(CLEAR_NAME_KEY);

        if (path == null || CLEAR_NAME_KEY == null) {
            return;
        }

        File root = new File(path);
        // A null name array deletes nothing; duplicate names just repeat the delete call on the
        // same path.
        if (names != null) {
            for (String name : names) {
                PGEditTools.deleteFileAndFolder(root + File.separator + name);
            }
        }

    }
}
