package us.renbenix.edit.sdk.base.bean;

import us.renbenix.edit.sdk.core.utils.Exif;

/**
 * The EXIF segment of a photo, to be written into the saved photo.
 */
public class PGExifInfo {
    private final byte[] exifData;

    public PGExifInfo(byte[] exifData) {
        this.exifData = exifData;
    }

    /**
     * Sets the EXIF orientation tag, when the segment has one.
     */
    public void setOrientation(int orientation) {
        Exif.setOrientation(exifData, orientation);
    }

    public byte[] getExifData() {
        return exifData;
    }
}
