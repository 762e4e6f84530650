/*
 * Static helpers for the local file system: copying, writing and reading text, creating, renaming
 * and deleting files and directories, and splitting path strings into parent, name and extension.
 * Path parsing splits on File.separator throughout, and getParentPath feeds the directory-creating
 * helpers, so a path's parent is whatever comes before its last separator. Most methods report
 * failure by returning false, null, -1 or the input string instead of throwing. writeLines and the
 * buffer-taking copyFile are the exceptions: they rethrow as unchecked exceptions.
 */
package com.solrenix.sdk.device;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils2 {

    private static void copyFile(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            // The parent of dst is created before dst is checked as a directory, so a destination
            // like /out/file gets /out made first.
            File parent = dst.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // When dst is an existing directory, the copy lands inside it under the source's own
            // name, e.g. src a.txt and dst /out give /out/a.txt.
            if (dst.isDirectory()) {
                dst = new File(dst, src.getName());
            }
            OutputStream out = new FileOutputStream(dst);

            // A 64 KiB buffer is allocated per call; the overload below takes a caller-owned
            // buffer so repeated copies can reuse one array.
            byte[] buffer = new byte[64 * 1024];
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                in.close();
                out.close();
            }

        } catch (Throwable t) {
            // Any failure, including a missing source, is only printed, so callers cannot tell
            // from this overload whether the copy happened.
            t.printStackTrace();

        }
    }

    /**
     * Same copy as above, but the caller supplies the buffer, whose length sets the chunk size,
     * and failures reach the caller through sneakyThrow instead of being printed.
     */
    private static void copyFile(File src, File dst, byte[] buffer) {
        try {
            InputStream input = new FileInputStream(src);
            File parent = dst.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (dst.isDirectory()) {
                dst = new File(dst, src.getName());
            }
            OutputStream output = new FileOutputStream(dst);

            int len;
            try {
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                input.close();
                output.close();
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns false when the path has no separator, because getParentPath then yields an empty
     * string; otherwise it succeeds if the parent already exists or mkdirs creates it.
     */
    private static boolean createParentDirectory(String filePath) {
        String parentPath = getParentPath(filePath);
        if (StringUtils.isEmpty(parentPath)) {
            return false;
        }
        File dir = new File(parentPath);
        return dir.exists() || dir.mkdirs();
    }

    public static boolean createDirectory(String parent) {
        // The argument is treated as a path whose parent is created, so "a/b/c" makes "a/b", not
        // "a/b/c".
        String directory = getParentPath(parent);
        File file = new File(directory);
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    private static boolean writeStreamToFile(String filePath, InputStream stream) {
        OutputStream output = null;
        try {
            // FileOutputStream truncates an existing file, so the stream's bytes replace any
            // previous content.
            output = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // The input stream is closed here as well, so callers must not reuse it after this
            // call.
            try {
                if (output != null) {
                    output.close();
                    stream.close();
                }
            } catch (IOException ex) {

            }
        }
    }

    private static boolean appendLine(String filePath, String text) {
        FileWriter f = null;
        try {
            f = new FileWriter(filePath, true);
            f.append(text);
            // Each call adds the text followed by a CRLF pair, so repeated calls build a
            // CRLF-separated file.
            f.append("\r\n");
            f.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
            } catch (Exception ex) {

            }
        }
    }

    public static boolean writeText(String filePath, String text, boolean append) {
        FileWriter f = null;
        try {
            // With append false the file is truncated first; with true the text is added at its
            // end.
            f = new FileWriter(filePath, append);
            f.write(text);
            f.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
            } catch (Exception ex) {

            }
        }
    }

    private static boolean writeLines(String filePath, List<String> lines) {
        // A null or empty list returns false without opening the file, so existing content is left
        // untouched.
        if (lines == null || lines.size() == 0) {
            return false;
        }

        FileWriter f = null;
        try {
            StringBuilder sb = new StringBuilder();
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                sb.append(lines.get(i));
                // The separator goes only between entries, so ["a","b"] is written as "a\nb" with
                // no trailing newline.
                if (i + 1 < size) {
                    sb.append("\n");
                }
            }
            f = new FileWriter(filePath, false);
            f.write(sb.toString());
            f.close();
            return true;
        } catch (IOException e) {
            // Unlike writeText, I/O errors here surface as RuntimeException rather than a false
            // result.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }

    }



    private static boolean ensureParentDirectory(String filePath, boolean verbose) {
        String parentFolder = getParentPath(filePath);
        if (StringUtils.isEmpty(parentFolder)) {
            return false;
        }

        // Starts as true so an already-existing parent counts as success; only a failed mkdirs
        // yields false.
        boolean result = true;
        File file = new File(parentFolder);
        if (!file.exists()) {
            result = file.mkdirs();
        }

        return result;
    }

    public static StringBuilder readText(String filePath) {
        File f = new File(filePath);
        StringBuilder str = new StringBuilder("");
        // Null, not an empty builder, means the path is missing, is a directory or could not be
        // read.
        if (!f.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String line;

            while ((line = reader.readLine()) != null) {
                // Lines are joined with CRLF, but only once the builder holds text, so leading
                // empty lines disappear: lines "", "", "a" produce just "a".
                if (!str.toString().equals("")) {
                    str.append("\r\n");
                }
                str.append(line);
            }
            reader.close();
            return str;
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();

                }
            } catch (IOException ex) {

            }
        }
    }

    private static boolean renameFile(String oldFilePath, String newFilePath) {
        boolean result = false;
        // Empty source or target paths, or a source that does not exist, give false; otherwise the
        // result is that of File.renameTo.
        if (TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(newFilePath)) {
            return result;
        }

        try {
            File file = new File(oldFilePath);
            if (file.exists()) {
                result = file.renameTo(new File(newFilePath));
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    private static boolean createFile(String filePath, boolean recreate) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // An existing file without recreate still counts as success; with recreate it is
                // deleted and replaced by an empty file.
                if (file.exists()) {
                    if (recreate) {
                        file.delete();
                        file.createNewFile();
                    }
                } else {
                    // Missing parent directories are created before createNewFile, which would
                    // otherwise fail on a path whose parent is absent.
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Extension separator shared by the name and extension parsers below.
     */
    private static String dot = ".";

    private static String getFileNameWithoutExtension(String filePath) {
        String fileName = filePath;
        if (!StringUtils.isEmpty(filePath)) {

            int ext = filePath.lastIndexOf(dot);
            int slash = filePath.lastIndexOf(File.separator);
            // Without a separator everything before the last dot is kept, e.g. "b.txt" gives "b".
            if (slash == -1) {
                if (ext != -1) {
                    fileName = fileName.substring(0, ext);
                }
            } else {
                if (ext == -1) {
                    fileName = fileName.substring(slash + 1);
                } else {
                    // The dot only counts when it follows the last separator: "/a/b.txt" gives
                    // "b", while "/a.b/c" gives "c" because that dot belongs to a directory.
                    if (slash < ext) {
                        fileName = fileName.substring(slash + 1, ext);
                    } else {
                        fileName = fileName.substring(slash + 1);
                    }
                }
            }
        }

        return fileName;
    }

    private static String getFileName(String filePath) {
        String fileName = filePath;
        if (!StringUtils.isEmpty(filePath)) {
            // Everything after the last separator, e.g. "/a/b.txt" gives "b.txt"; a bare name is
            // returned unchanged.
            int i = filePath.lastIndexOf(File.separator);
            if (i != -1) {
                fileName = fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * @implNote 获取文件扩展名
     */
    private static String getExtension(String filePath) {
        String extension = filePath;
        if (!StringUtils.isNullOrEmpty(filePath)) {
            int i = filePath.lastIndexOf(dot);
            int p = filePath.lastIndexOf(File.separator);
            // No dot, or a dot at or before the last separator, means no extension; "dir/a.tar.gz"
            // gives "gz" because only the last dot counts.
            if (i == -1) {
                extension = "";
            } else if (p >= i) {
                extension = "";
            } else {
                extension = filePath.substring(i + 1);
            }
        }

        return extension;
    }

    /**
     * @return the parent path for the specified path
     */
    public static String getParentPath(String filePath) {
        String files = filePath;
        if (!StringUtils.isEmpty(filePath)) {
            // "/a/b" gives "/a", a bare name gives "", and "/x" also gives "" since the separator
            // sits at index 0; null or empty input is returned as is.
            int i = filePath.lastIndexOf(File.separator);
            if (i == -1) {
                files = "";
            } else {
                files = filePath.substring(0, i);
            }
        }
        return files;
    }

    private static List<String> readLines(String filePath) {
        File f = new File(filePath);
        List<String> lines = new ArrayList<>();
        // Same contract as readText: null for a non-file or a read error, otherwise one entry per
        // line without line terminators.
        if (!f.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String line;

            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }

            reader.close();
            return lines;
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();

                }
            } catch (IOException ex) {

            }
        }
    }

    private static boolean isFile(String filePath) {
        if (StringUtils.isNullOrEmpty(filePath)) {
            return false;
        }

        boolean result = false;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            result = true;
        }
        return result;
    }

    private static boolean isDirectory(String dir) {
        if (StringUtils.isNullOrEmpty(dir)) {
            return false;
        }

        boolean result = false;
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            result = true;
        }
        return result;
    }

    private static boolean deleteRecursively(String directory) {
        boolean result;
        try {
            result = true;
            // An empty path or one that does not exist counts as already deleted and returns true.
            if (StringUtils.isNullOrEmpty(directory)) {
                return true;
            }

            File file = new File(directory);
            if (!file.exists()) {
                return true;
            }

            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                // Files are deleted and subdirectories recursed into first, because File.delete on
                // a directory only succeeds once it is empty; per-child results are not collected.
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        deleteRecursively(child.getAbsolutePath());
                    }
                }

                // The overall result is the deletion of the top directory itself, which fails if
                // any child could not be removed.
                result = file.delete();
            } else {
                result = false;
            }
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    private static long getFileLength(String filePath) {
        if (StringUtils.isNullOrEmpty(filePath)) {
            return -1;
        }

        // -1 covers an empty path, a missing path and a directory; a regular file reports its byte
        // length.
        long size = -1;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            size = file.length();
        }

        return size;
    }

    private static InputStream openInputStream(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }

        InputStream input = null;
        try {
            // A stream is opened only for an existing regular file; the caller owns and must close
            // it, and null means nothing was opened.
            boolean exist = !StringUtils.isNullOrEmpty(filePath);
            if (exist) {
                File file = new File(filePath);
                exist = file.exists() && file.isFile();
            }
            if (exist) {
                File file = new File(filePath);
                input = new FileInputStream(file);
            }
        } catch (Exception ex) {

        }

        return input;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked at runtime, so the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
