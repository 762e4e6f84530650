package us.renbenix.image.effect;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import us.renbenix.edit.sdk.base.utils.StorageUtils;
import us.renbenix.image.data.ImageUtils;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * The gallery's album choice: the album picked last, or the default album (the camera's folder,
 * DCIM/Camera, whose MediaStore bucket id is the hash of its lower-case path).
 */
public class AlbumPrefs {

    private static final String PREFS_NAME = "album_prefs";
    private static final String KEY_SELECTED = "selected_album";
    private static final String KEY_USE_DEFAULT = "use_default_album";

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String defaultAlbumId() {
        File camera = new File(StorageUtils.getStorageDirectory());
        return String.valueOf(camera.getAbsolutePath().toLowerCase().hashCode());
    }

    /** The default album while it is in use or nothing was picked, else the picked one. */
    public static String getSelectedAlbum() {
        String selected = prefs().getString(KEY_SELECTED, null);
        if (selected == null || prefs().getBoolean(KEY_USE_DEFAULT, true)) {
            return defaultAlbumId();
        }
        return selected;
    }

    public static void setSelectedAlbum(String albumId) {
        prefs().edit().putString(KEY_SELECTED, albumId).putBoolean(KEY_USE_DEFAULT, false).apply();
    }

    public static void setUseDefaultAlbum(boolean useDefault) {
        prefs().edit().putBoolean(KEY_USE_DEFAULT, useDefault).apply();
    }

    /** The album's name as MediaStore gives it, or "" for an album it does not hold. */
    public static String getAlbumTitle(String albumId) {
        ImageUtils.AlbumItem album = ImageUtils.getInstance().findAlbum(albumId);
        return album != null ? album.bucketName : "";
    }
}
