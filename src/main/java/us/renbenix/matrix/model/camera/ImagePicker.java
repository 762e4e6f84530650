package us.renbenix.matrix.model.camera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import us.renbenix.edit.sdk.base.utils.StorageUtils;

/**
 * Builds the camera's capture intent with a new file for the photo and hands it to the listener,
 * which starts it for a result (request 11).
 */
public class ImagePicker {

    public interface CaptureListener {
        void onCaptureIntent(Intent intent);
    }

    private final Activity activity;
    private CaptureListener captureListener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCaptureListener(CaptureListener listener) {
        this.captureListener = listener;
    }

    public void startCapture() {
        File dir = new File(StorageUtils.getStorageDirectory());
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // a content URI: a file URI handed to another app throws on Android 7 and later
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".capture", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (captureListener != null) {
            captureListener.onCaptureIntent(intent);
        }
    }
}
