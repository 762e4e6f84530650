package us.renbenix.matrix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import us.renbenix.edit.sdk.base.utils.StorageUtils;
import us.renbenix.image.PhotoEditActivity;
import us.renbenix.matrix.ui.fragment.HomeFragment;

/**
 * The gallery: hosts HomeFragment (albums, photos, camera tile); a tapped or captured photo opens
 * the editor.
 */
public class HomeNewActivity extends AppCompatActivity {

    /** Request code of the camera capture that HomeFragment starts. */
    private static final int REQUEST_CAPTURE = 11;

    /** Instance-state key of captureUri. */
    private static final String STATE_CAPTURE_URI = "capture_uri";

    /** Where the running capture writes its photo. */
    private Uri captureUri;

    public static void startEdit(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra(PhotoEditActivity.EXTRA_INPUT_PATH, path);
        // the full-size photo that the result screen saves
        File output = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "edit_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(PhotoEditActivity.EXTRA_OUTPUT_PATH, output.getAbsolutePath());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        } else {
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == REQUEST_CAPTURE) {
            captureUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureUri != null) {
            startEdit(this, new File(StorageUtils.getStorageDirectory(), captureUri.getLastPathSegment()).getPath());
        }
    }
}
