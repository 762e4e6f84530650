/*
 * Renders an image from a source file through the inherited renderer and writes the result to
 * disk. Callers set the paths, the quality, optional EXIF bytes and a listener. loadImage feeds
 * the source into input 0, choosing the loader by file extension, and save encodes the result.
 * With EXIF bytes, non-PNG output is first written to a temporary JPEG and then merged with the
 * EXIF data into the output path; PNG output ignores EXIF. The listener gets onFail on a failed
 * step and onSaved only after every step succeeds.
 */
package us.renbenix.edit.sdk.base.make;

import java.io.File;
import java.io.IOException;

import us.renbenix.edit.sdk.base.utils.ExifFileWriter;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ImageFileSaver extends ImageTask {
    private static final String TAG = ImageFileSaver.class.getSimpleName();
    /**
     * JPEG quality handed to the encoder; PNG output does not use it.
     */
    protected int quality;
    protected String sourcePath;
    protected String outputPath;
    /**
     * EXIF bytes and the temporary JPEG path stay null unless setExif is called, and a null
     * exifData makes save write directly to outputPath.
     */
    protected byte[] exifData;
    protected String exifPath;

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPaths(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    /**
     * Creates the output's parent directories, then has ExifFileWriter combine the JPEG at jpgPath
     * with exifData into outputPath; its IOException is passed to the caller.
     */
    protected void writeExifFile(String outputPath, String jpgPath, byte[] exifData) throws IOException {
        File exifFile = new File(outputPath);
        File parent = exifFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        ExifFileWriter.writeExif(jpgPath, outputPath, exifData);
    }

    @Override
    public void setListener(TaskCallback callback) {
        this.callback = callback;
    }

    public void setExif(byte[] bytes, String tmpPath) {
        exifData = bytes;
        exifPath = tmpPath;
    }

    @Override
    public boolean loadImage() {
        // Extension matching is case-insensitive: "IMG.PNG" lowers to "img.png" and takes the PNG
        // loader, while jpg, jpeg and every other name use setImageFromPath.
        if (sourcePath.toLowerCase().endsWith("jpg") || sourcePath.toLowerCase().endsWith("jpeg")) {
            if (!renderer.setImageFromPath(0, sourcePath)) {
                SdkLog.i(TAG, "setImageFromPath jpg fail, mPath = " + sourcePath);
                return false;
            }
        } else if (sourcePath.toLowerCase().endsWith("png")) {
            if (!renderer.setSupportImageFromPNGPath(0, sourcePath)) {
                SdkLog.i(TAG, "setImageFromPath png fail, mPath = " + sourcePath);
                return false;
            }
        } else {
            if (!renderer.setImageFromPath(0, sourcePath)) {
                SdkLog.i(TAG, "setImageFromPath other fail, mPath = " + sourcePath);
                return false;
            }
        }
        return true;
    }

    @Override
    public void save() {
        // With EXIF data the image is first written to the temporary path, then merged into the output
        String tmpPath;
        if (exifData == null) {
            tmpPath = outputPath;
        } else {
            tmpPath = exifPath;
        }
        File exifFile = new File(tmpPath);
        File parent = exifFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (sourcePath.toLowerCase().endsWith("jpg") || sourcePath.toLowerCase().endsWith("jpeg")) {
            if (!renderer.getMakedImage2JpegFile(tmpPath, quality)) {
                if (callback != null) {
                    callback.onFail();
                }
                SdkLog.i(TAG, "getMakedImage2JpegFile jpg fail");
                return;
            }
        } else if (sourcePath.toLowerCase().endsWith("png")) {
            // PNG output goes straight to outputPath, so the temporary EXIF path is never used for
            // PNG sources.
            if (!renderer.getMakedImage2PngFile(outputPath, true)) {
                if (callback != null) {
                    callback.onFail();
                }
                SdkLog.i(TAG, "getMakedImage2JpegFile png fail");
                return;
            }
        } else {
            if (!renderer.getMakedImage2JpegFile(tmpPath, quality)) {
                if (callback != null) {
                    callback.onFail();
                }
                SdkLog.i(TAG, "getMakedImage2JpegFile other fail");
                return;
            }
        }

        // Merge step: for a.jpeg with exifData set, the JPEG was written to exifPath and is now
        // combined into outputPath; a failure reports onFail and skips onSaved.
        if (exifData != null && (sourcePath.toLowerCase().endsWith("jpg") || sourcePath.toLowerCase().endsWith
                ("jpeg"))) {
            try {
                writeExifFile(outputPath, tmpPath, exifData);
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail();
                }
                SdkLog.i(TAG, "exifToJpegFile jpg fail");
                return;
            }
        } else if (exifData != null && !sourcePath.toLowerCase().endsWith("png")) {
            try {
                writeExifFile(outputPath, tmpPath, exifData);
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail();
                }
                SdkLog.i(TAG, "exifToJpegFile other fail");
                return;
            }
        }
        // Reached only when every step succeeded; the listener must be a SaveCallback here, or the
        // cast throws ClassCastException.
        if (callback != null) {
            ((SaveCallback) callback).onSaved();
        }
    }
}
