/*
 * Holds shared constants for the edit SDK: intent extra keys, request codes, a JPEG quality value
 * and a preference key. It also has two mutable static flags that start false. Its one method
 * builds the path of the working copy of the source image, inside the app's internal files
 * directory.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;

import java.io.File;

import us.renbenix.edit.sdk.core.utils.FileUtils;

/**
 * SDK中具体使用到的文件常量
 */
public class EditFiles {

    public static final int JPEG_QUALITY = 95;

    public static final String SDK_FILES_DIR = "edit_sdk_files";

    public static final String ORG_FILE_NAME = "edit_sdk_org_file";

    public static final String PHOTO_PATH_EXTRA = "photo_path";

    public static final String TMP_FILE_NAME = "tmp_file";

    public static final String COMPOSITE_JSON_EXTRA = "composite_json";

    public static final String ENTER_PHOTO_TYPE_EXTRA = "enter_photo_type";
    public static final String COMPOSITE_KEY_EXTRA = "composite_key";

    public static final String COMPOSITE_NAME_EXTRA = "composite_name";

    public static final int SAMPLE_CODE = 123456;

    public static final int LARGE_CODE = 1234567;

    public static final String EFFECT_PHOTO_PATH_EXTRA = "effect_photo_path";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_PHOTO = 1;

    public static final String GROUP_RESULT_TYPE_EXTRA = "group_result_type";

    public static final String PREF_KEY_EFFECTS_INSTALLED = "pref_key_is_effects_installed";

    public static boolean installing = false;

    public static boolean effectsReady = false;

    /**
     * 获取效果图片原图路径 /data/data/包名/files/edit_sdk_files/edit_sdk_org_file
     */
    public static String getOrgFilePath(Context context) {
        // Builds <filesDir>/edit_sdk_files/ with a trailing separator and passes it to
        // FileUtils.checkFolder before appending the file name, so the returned path always points
        // inside that folder.
        String orgDir = context.getFilesDir().getAbsolutePath() + File.separator + SDK_FILES_DIR + File.separator;
        FileUtils.checkFolder(orgDir);
        return orgDir + ORG_FILE_NAME;
    }
}
