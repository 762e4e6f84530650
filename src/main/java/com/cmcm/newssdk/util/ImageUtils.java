/*
 * Image helpers: decode a local file at a reduced size, save a cached bitmap as a JPEG under
 * external storage and announce it to the media scanner, and test whether a URI is an HTTP
 * address.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.newssdk.onews.bitmapcache.VolleyImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Reads the image size first without allocating pixels, then doubles inSampleSize while half
	 * the scaled size still meets both targets, e.g. 4000 × 3000 for 1000 × 700 stops at 4 (1000 ×
	 * 750), since 8 would give 500 wide.
	 */
	public static Bitmap decodeBitmap(String uri, int width, int height, float[] wh) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;

		String s = uri;
		if (uri != null && uri.startsWith("file://")) {
			s = uri.substring("file://".length());
		}
		Bitmap bitmap;
		try {
			BitmapFactory.decodeFile(s, options);
			if (width > 0 && height > 0) {
				while (options.outWidth / (options.inSampleSize * 2) >= width
						&& options.outHeight / (options.inSampleSize * 2) >= height) {
					options.inSampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(s, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/image";
	}


	public static void saveImage(Context mAcitivty, String url) {
		// A millisecond timestamp in the name keeps successive saves from overwriting each other.
		String imagename = "news_" + System.currentTimeMillis() + ".jpg";
		String imagedir = getImageDir();
		try {
			File mpath = new File(imagedir);
			if (!mpath.exists())
				mpath.mkdirs();
			File mfile = new File(imagedir + "/" + imagename);
			mfile.createNewFile();

			// Only a bitmap already held by VolleyImageManager is written; nothing is downloaded
			// here.
			Bitmap bitmap = VolleyImageManager.getInstance().getCachedBitmap(url);

			if (bitmap != null) {
				FileOutputStream fos = new FileOutputStream(mfile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				// The scan broadcast makes the new file visible to gallery apps.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(mfile));
				mAcitivty.sendBroadcast(intent);
				Toast.makeText(mAcitivty, "Already saved to " + imagedir, Toast.LENGTH_SHORT).show();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isHttpUrl(String uri){
		
		// Any string starting with "http" counts, so "https" URLs also match.
		return !TextUtils.isEmpty(uri)?uri.startsWith("http"):false;
		
	}

}
