package us.renbenix.edit.sdk.core.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the edit SDK: folders, copies, text content and deletion.
 */
public class FileUtils {

    /**
     * Creates the folder and its parents when missing.
     */
    public static boolean checkFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static void copySingleFile(String srcPath, String dstPath) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        try {
            OutputStream out = new FileOutputStream(dstPath);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String getFileContent(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies the current zip entry to out.
     */
    public static void copyStream(ZipInputStream in, BufferedOutputStream out, byte[] buffer, int size)
            throws IOException {
        int count;
        while ((count = in.read(buffer, 0, size)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
