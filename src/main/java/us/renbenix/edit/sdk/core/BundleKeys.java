/*
 * Collects the string keys used to pass rendering parameters in Android Bundles.
 * LivePreviewProcessor writes the preview size, texture id, optional crop rectangle and mirror
 * flag under these keys. Some format names are also used as values, as when KEY_IMAGE_FORMAT is
 * given KEY_INPUT_FORMAT_BYTES_YUV420SP.
 */
package us.renbenix.edit.sdk.core;

public class BundleKeys {
    public static final String KEY_PREVIEW_WIDTH = "preview_width";
    public static final String KEY_PREVIEW_HEIGHT = "preview_height";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";
    public static final String KEY_TOP_OFFSET = "top_offset";
    public static final String KEY_MIRROR = "mirror";
    public static final String KEY_IMAGE_FORMAT = "image_format";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_MAX_LENGTH = "max_length";
    public static final String KEY_INPUT_ADJUST_RECT = "input_adjust_rect";
    public static final String KEY_INPUT_MIRROR_X = "input_mirror_x";
    public static final String KEY_INPUT_MIRROR_Y = "input_mirror_y";
    public static final String KEY_IMAGE_BACKGROUND = "image_background";

    /**
     * Input-format names; the byte live preview stores the YUV420SP one as the value of
     * KEY_IMAGE_FORMAT rather than as a key.
     */
    public static final String KEY_INPUT_FORMAT_FILE_PATH = "input_format_file_path";
    public static final String KEY_INPUT_FORMAT_BYTES_JPEG = "input_format_bytes_jpeg";
    public static final String KEY_INPUT_FORMAT_BYTES_YUV420SP = "input_format_bytes_yuv420sp";
    public static final String KEY_INPUT_FORMAT_INTEGERS_COLORS = "input_format_integers_colors";
    public static final String KEY_INPUT_FORMAT_OBJECT_BITMAP = "input_format_object_bitmap";

    /**
     * Output-format names, the counterparts of the input-format names above.
     */
    public static final String KEY_OUTPUT_FORMAT_FILE_PATH = "output_format_file_path";
    public static final String KEY_OUTPUT_FORMAT_INTEGERS_COLORS = "output_format_integers_colors";
    public static final String KEY_OUTPUT_FORMAT_OBJECT_BITMAP = "output_format_object_bitmap";
    public static final String KEY_OUTPUT_FORMAT_OBJECT_RECT = "output_format_object_rect";
    /**
     * Holds the texture id that the texture-based live preview puts in its input bundle.
     */
    public static final String KEY_TEXTURE_ID = "texture_id";
}
