package com.cmcm.newssdk.util;

import java.io.File;

/**
 * Files by path.
 */
public class FileUtil {

    /** The file at path, or null when the path is empty or nothing is there. */
    public static File getFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
