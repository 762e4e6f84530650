/*
 * Picks and creates directories for image caches, preferring external storage and falling back to
 * the app's data directory. init must run first, since appContext and subdirName feed
 * resolveRootDir, getExternalFilesDir and the internal fallback path. getIconCacheDir goes through
 * getDirWithNoMedia, getExternalSubdir and resolveRootDir in turn.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ExternalCacheDirs {
	private static Context         appContext;
	private static String          subdirName;
	private static ExternalCacheDirs instance    = null;
	/**
	 * Lets VolleyImageManager call init with a default subdirectory only when no caller has done
	 * so already.
	 */
	static boolean                            initialized;

	public static String getIconCacheDir() {
		return getDirWithNoMedia("/iconcache/", ".nomedia");
	}

	public static String getExternalSubdir(String subdirPath) {

		String strDir = resolveRootDir();
		Log.e("project", "extsdcard==" + strDir);
		if (strDir != null) {
			strDir = strDir + subdirPath;
			File dir = new File(strDir);
			// A plain file at the path is deleted so a directory can be made there; null is
			// returned if a directory still does not exist afterwards.
			if (!dir.exists() || dir.isFile()) {
				dir.delete();
				dir.mkdirs();
			}

			if (dir.exists() && dir.isDirectory()) {
				return strDir;
			}
		}
		return null;
	}

	public static String getDirWithNoMedia(String subdir, String noMediaFilename) {
		String res = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			res = getExternalSubdir(subdir);
		} else {
			// Without mounted storage the path is built by hand under the data directory, e.g.
			// /data/data/<package>/files/iconcache/.
			res = Environment.getDataDirectory() + "/data/" + appContext.getPackageName() + "/files" + subdir;
		}

		if (TextUtils.isEmpty(res)) {
			res = null;
		} else {
			try {
				File file = new File(res);
				// The .nomedia file is only created when this call makes the directory itself; a
				// mkdirs failure or an IOException makes the result null.
				if (!file.exists()) {
					if (!file.mkdirs()) {
						res = null;
					} else {
						file = new File(res, noMediaFilename);
						if (!file.exists())
							file.createNewFile();
					}
				}
			} catch (IOException e) {
				res = null;
			}
		}

		return res;
	}

	public static void init(Context context, String subdirName_) {
		initialized = true;
		appContext = context.getApplicationContext();
		subdirName = subdirName_;
	}

	public static String resolveRootDir() {
		String rootDir = null;
		File file = null;
		try {
			// The app-specific external files directory wins when it exists; otherwise the storage
			// root plus subdirName is used.
			file = getExternalFilesDir();
		} catch (NullPointerException e) {
			// never know
		}
		if (file != null && file.exists()) {
			rootDir = file.getAbsolutePath();
		}

		try {
			if (rootDir == null && Environment.getExternalStorageDirectory() != null) {
				rootDir = new File(Environment.getExternalStorageDirectory(), subdirName).getAbsolutePath();
			}
			new File(rootDir + "/").mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootDir;
	}

	public static File getExternalFilesDir() {
		File dir = null;
		try {
			dir = appContext.getExternalFilesDir(null);
		} catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException e) {
		}
		return dir;
	}
}
