/*
 * After the parent saver writes the file, registers it with the system media store. The MIME type
 * comes from the source path's extension, and if the insert gives no Uri a media-scanner broadcast
 * for the output file is sent instead. setContext must be called before save.
 */
package us.renbenix.edit.sdk.base.make;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import us.renbenix.edit.sdk.base.utils.MediaStoreHelper;

public class MediaStoreImageSaver extends ImageFileSaver {
	private Context context;
	private long takenTime;// 时间戳

	public void setTakenTime(long time) {
		takenTime = time;
	}

	public void setContext(Context ctx) {
		context = ctx;
	}

	public void save() {
		super.save();
		String mimeType;
		// The check is on the source path, not the output path, and ignores case: "JPG" and "jpeg"
		// endings give image/jpeg, "png" gives image/png, and anything else falls back to
		// image/jpeg.
		if (sourcePath.toLowerCase().endsWith("jpg")
				|| sourcePath.toLowerCase().endsWith("jpeg")) {
			mimeType = "image/jpeg";
		} else if (sourcePath.toLowerCase().endsWith("png")) {
			mimeType = "image/png";
		} else {
			mimeType = "image/jpeg";
		}
		String fileName = outputPath;
		Uri uri = MediaStoreHelper.insertImage(context.getContentResolver(),
				fileName, takenTime, mimeType, 0, new File(outputPath), null);
		// A null Uri triggers the scanner broadcast, which is only sent when the output file
		// exists.
		if (uri == null) {
			final Intent intent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			File file = new File(fileName);
			if (file.exists()) {
				intent.setData(Uri.fromFile(file));
				context.sendBroadcast(intent);
			}
		}
	}
}
