/*
 * Static helpers that measure and clear the app's storage. folderSize walks a directory tree to
 * sum file lengths, and formatSize/formatSizeMb turn byte counts into labelled strings with two
 * decimals. The clear methods empty the internal cache, external cache, files, database and
 * preference folders, either through deleteRecursive (depth-first, removing a directory only once
 * it is empty) or through clearFolderContents, which deletes only direct children.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

	/**
	 * Label returned by formatSizeMb for any nonzero size of 0.01 MB or less.
	 */
	private static final String minSizeLabel = "0.01MB";
	/**
	 * 获得文件夹大小
	 */
	public static long folderSize(File folder) {
		// Any failure, such as listFiles returning null for an unreadable folder, is caught, and
		// the sum gathered so far is returned.
		long folderSize = 0;
		try {
			File[] subFolder = folder.listFiles();
			for (int i = 0; i < subFolder.length; i++) {
				if (subFolder[i].isDirectory()) {
					folderSize += folderSize(subFolder[i]);
				} else {
					folderSize += subFolder[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folderSize;
	}

	/**
	 * Divides by 1024 until the value falls below 1024 and rounds it to two places half up
	 * (rounding mode 4), e.g. 1536 gives "1.50KB"; values under 1024 keep the raw double, e.g.
	 * "512.0Byte".
	 */
	public static String formatSize(double size) {
		String suffix = null;
		if (size / 1024 < 1) {
			suffix = size + "Byte";
		} else {
			size = size / 1024;
			if (size / 1024 < 1) {
				BigDecimal bigDecimal = new BigDecimal(Double.toString(size));
				bigDecimal = bigDecimal.setScale(2, 4);
				suffix = bigDecimal.toPlainString() + "KB";
			} else {
				size = size / 1024;
				if (size / 1024 < 1) {
					BigDecimal bigDecimal = new BigDecimal(
							Double.toString(size));
					bigDecimal = bigDecimal.setScale(2, 4);
					suffix = bigDecimal.toPlainString() + "MB";
				} else {
					size = size / 1024;
					if (size / 1024 < 1) {
						BigDecimal bigDecimal = new BigDecimal(
								Double.toString(size));
						bigDecimal = bigDecimal.setScale(2, 4);
						suffix = bigDecimal.toPlainString() + "GB";
					} else {
						// Unlike the other branches, this one builds the BigDecimal straight from
						// the double rather than from its string form.
						BigDecimal bigDecimal = new BigDecimal(size / 1024);
						bigDecimal = bigDecimal.setScale(2, 4);
						suffix = bigDecimal.toPlainString() + "TB";
					}
				}
			}
		}
		return suffix;
	}

	/**
	 * Clear app cache folder
	 */
	public static void clearAppCache(Context context) {
		String path = "/data/data/" + context.getPackageName() + "/cache";
		deleteRecursive(new String(path), true);
	}

	public static void deleteDatabase(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * Clear app cache, external cache and files folders, then the given directories
	 */
	public static void clearAll(Context context, String... dirs) {

		clearAppCache(context);
		clearExternalCache(context);
		clearFilesDir(context);

		if (dirs != null) {
			for (String dir : dirs) {
				clearDirectory(dir);
			}
		}
	}

	public static void clearDirectory(String path) {
		File dir = new File(path);
		clearFolderContents(dir);
	}

	/**
	 * Children are removed first so the directory can then be deleted; a directory is removed only
	 * if it is empty afterwards, and deleteSelft false keeps the top-level path while emptying it.
	 */
	public static void deleteRecursive(String fileOrDirectory, boolean deleteSelft) {
		if (!TextUtils.isEmpty(fileOrDirectory)) {
			try {
				File fileDir = new File(fileOrDirectory);
				if (fileDir.isDirectory()) {
					File[] files = fileDir.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteRecursive(files[i].getAbsolutePath(), true);
					}
				}
				if (deleteSelft) {
					if (!fileDir.isDirectory()) {
						fileDir.delete();
					} else if (fileDir.listFiles().length == 0) {
						fileDir.delete();
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * 0 gives "0.00MB"; 5242880 bytes gives "5.00MB"; 10000 bytes is about 0.0095 MB and so
	 * returns the minimum label.
	 */
	public static String formatSizeMb(double sizeb) {

		StringBuilder number = new StringBuilder();
		if (0.0 == sizeb) {
			BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeb));
			bigDecimal = bigDecimal.setScale(2, 4);
			number.append(bigDecimal.toPlainString());
			number.append("MB");
		} else {
			double size = sizeb / (1024 * 1024);// 1M
			if (size > 0.01) {
				BigDecimal bigDecimal = new BigDecimal(Double.toString(size));
				bigDecimal = bigDecimal.setScale(2, 4);
				number.append(bigDecimal.toPlainString());
				number.append("MB");
			} else {
				number.append(minSizeLabel);
			}
		}
		return number.toString();
	}

	public static String folderSizeText(File folder) {
		long sizeb = folderSize(folder);
		return formatSizeMb(sizeb);
	}

	/**
	 * Clear app databases folder
	 */
	public static void clearDatabases(Context context) {
		File file = new File("/data/data/" + context.getPackageName()
				+ "/databases");
		clearFolderContents(file);
	}

	/**
	 * Clear app shared preferences folder
	 */
	public static void clearSharedPrefs(Context context) {
		File file = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs");
		clearFolderContents(file);
	}

	/**
	 * Deletes only direct entries; File.delete fails on a non-empty subdirectory, so such
	 * subdirectories and their contents stay.
	 */
	private static void clearFolderContents(File dir) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			final File[] files = dir.listFiles();
			for (File f : files) {
				f.delete();
			}
		}
	}

	public static void clearFilesDir(Context context) {
		File dir = context.getFilesDir();
		clearFolderContents(dir);
	}

	/**
	 * The external cache is touched only while external storage is mounted.
	 */
	public static void clearExternalCache(Context context) {
		// 判读是否有外部存储设备sdcard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = context.getExternalCacheDir();
			clearFolderContents(dir);
		}
	}
}
