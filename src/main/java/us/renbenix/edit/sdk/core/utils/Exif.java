package us.renbenix.edit.sdk.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF segment (APP1 "Exif") of a JPEG file.
 */
public class Exif {

    /**
     * The whole APP1 segment, marker and length included, or null when the file has none.
     */
    public static byte[] getExifData(String jpegPath) {
        try {
            byte[] jpeg = readAll(new File(jpegPath));
            int[] segment = findExifSegment(jpeg);
            if (segment == null) {
                return null;
            }
            byte[] exif = new byte[segment[1]];
            System.arraycopy(jpeg, segment[0], exif, 0, segment[1]);
            return exif;
        } catch (IOException e) {
            SdkLog.e("Exif", "Read exif failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Offset and length of the first APP1 "Exif" segment before the image data, or null.
     */
    public static int[] findExifSegment(byte[] jpeg) {
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            return null;
        }
        int pos = 2;
        while (pos + 4 <= jpeg.length && (jpeg[pos] & 0xff) == 0xFF) {
            int marker = jpeg[pos + 1] & 0xff;
            if (marker == 0xDA || marker == 0xD9) {
                break;
            }
            int length = ((jpeg[pos + 2] & 0xff) << 8) | (jpeg[pos + 3] & 0xff);
            if (marker == 0xE1 && pos + 10 <= jpeg.length && jpeg[pos + 4] == 'E' && jpeg[pos + 5] == 'x'
                    && jpeg[pos + 6] == 'i' && jpeg[pos + 7] == 'f') {
                return new int[]{pos, length + 2};
            }
            pos += length + 2;
        }
        return null;
    }

    public static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Sets the orientation tag (0x0112) of IFD0 in an APP1 segment; false when it has none.
     */
    public static boolean setOrientation(byte[] exif, int orientation) {
        int tiff = 10;
        if (exif == null || exif.length < tiff + 8) {
            return false;
        }
        boolean little = exif[tiff] == 'I';
        int ifd = tiff + readInt(exif, tiff + 4, little);
        if (ifd + 2 > exif.length) {
            return false;
        }
        int count = readShort(exif, ifd, little);
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + i * 12;
            if (entry + 12 > exif.length) {
                return false;
            }
            if (readShort(exif, entry, little) == 0x0112) {
                int value = entry + 8;
                exif[little ? value : value + 1] = (byte) orientation;
                exif[little ? value + 1 : value] = (byte) (orientation >> 8);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the JPEG at jpgPath to outputPath with the given APP1 segment in place of its own.
     * A null segment writes the image without EXIF.
     */
    public static void write(String jpgPath, String outputPath, byte[] exif) throws IOException {
        byte[] jpeg = readAll(new File(jpgPath));
        int[] own = findExifSegment(jpeg);
        java.io.FileOutputStream out = new java.io.FileOutputStream(outputPath);
        try {
            out.write(jpeg, 0, 2);
            if (exif != null) {
                out.write(exif);
            }
            if (own == null) {
                out.write(jpeg, 2, jpeg.length - 2);
            } else {
                out.write(jpeg, 2, own[0] - 2);
                int end = own[0] + own[1];
                out.write(jpeg, end, jpeg.length - end);
            }
        } finally {
            out.close();
        }
    }

    private static int readShort(byte[] b, int pos, boolean little) {
        return little ? (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8)
                : ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
    }

    private static int readInt(byte[] b, int pos, boolean little) {
        return little ? readShort(b, pos, true) | (readShort(b, pos + 2, true) << 16)
                : (readShort(b, pos, false) << 16) | readShort(b, pos + 2, false);
    }
}
