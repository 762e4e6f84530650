package us.renbenix.edit.sdk.core.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a ZIP archive into a destination directory, skipping entries whose names contain a ".."
 * segment.
 */
public class UnzipUtils {
    private final static String TAG = UnzipUtils.class.getSimpleName();

    private final static int BUFFER_SIZE = 8 * 1024;

    /**
     * The path is built by plain concatenation, so rootPath must end with a separator. A mkdirs
     * failure is only logged and does not stop extraction.
     */
    private static void dirChecker(final String rootPath, final String name) {
        final File dir = new File(rootPath + name);
        if (!dir.isDirectory()) {
            boolean isSuc = dir.mkdirs();
            if (!isSuc) {
                SdkLog.e(TAG, "Create dir failed!");
            }
        }
    }

    // Rejects entry names with ".." segments that could escape the destination directory
    private static boolean isUnsafeEntryName(final String name) {
        // Splits on both '/' and '\' so backslash-separated names are checked too. Only a whole
        // ".." segment counts; a name such as "a..b" passes.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry names are appended directly to destination, so it must end with a separator. Any
     * IOException is logged and rethrown unchecked.
     */
    public static void unzip(final String zipFile, final String destination) {
        BufferedOutputStream os = null;
        ZipInputStream zis = null;
        FileInputStream fis = null;
        byte[] buff = new byte[BUFFER_SIZE];

        File tempFile = null;

        final File outFile = new File(destination);

        try {
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                SdkLog.d(TAG, "Unzipping " + ze.getName());

                if (isUnsafeEntryName(ze.getName())) {
                    SdkLog.e(TAG, "Skip unsafe entry " + ze.getName());
                    continue;
                }

                if (ze.isDirectory()) {
                    dirChecker(destination, ze.getName());
                } else {
                    // Each file is first written to a temp file inside the destination and then
                    // renamed, so the rename stays within one directory tree.
                    tempFile = File.createTempFile("decomp", ".tmp", outFile);
                    os = new BufferedOutputStream(new FileOutputStream(tempFile));
                    FileUtils.copyStream(zis, os, buff, BUFFER_SIZE);
                    zis.closeEntry();
                    os.close();
                    os = null;

                    final boolean isRenameSuc = tempFile.renameTo(new File(destination + ze.getName()));
                    if (!isRenameSuc) {
                        SdkLog.e(TAG, "Rename file failed!");
                    }
                    // Cleared after the rename so the finally block deletes only a temp file left
                    // half-written by a failed copy.
                    tempFile = null;
                }
            }
            zis.close();

        } catch (IOException ex) {
            SdkLog.e(TAG, ex.getMessage());
            throw new RuntimeException(ex);

        } finally {
            // Reached with a non-null tempFile only when copying or closing threw partway through
            // an entry.
            if (tempFile != null) {
                try {
                    tempFile.delete();

                } catch (Exception ex) {

                }
            }
            if (os != null) {
                try {
                    os.close();

                } catch (Exception ex) {

                }
            }

            if (zis != null) {
                try {
                    zis.closeEntry();

                } catch (Exception ex) {

                }
            }

            if (fis != null) {
                try {
                    fis.close();

                } catch (Exception ex) {

                }
            }
        }
    }

}
