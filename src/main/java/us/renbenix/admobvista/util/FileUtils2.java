/*
 * Static file helpers built around one chunked copy loop: reading and writing bytes and strings,
 * copying files and directory trees, recursive deletes, bitmap saves and path checks. copyFile,
 * writeBytesToFile and copyRecursively create missing directories through ensureDirectory before
 * opening output, and copyRecursively walks a tree by handing each leaf to copyFile.
 * deleteRecursively and deleteFiles call each other to empty a directory before removing it.
 * Streams opened here are closed in finally blocks, mostly through closeQuietly, while streams
 * passed in by the caller are left open.
 */
package us.renbenix.admobvista.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;

import us.renbenix.common.log.LogUtil;

public final class FileUtils2 {

    /**
     * Resolved once when the class is first loaded, so a later change of the external storage
     * location is not seen; CAMERA_DIR is built from it at the same time.
     */
    public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String CAMERA_DIR = EXTERNAL_ROOT + "/Camera360";

    /**
     * Shared chunk size of 8192 bytes for the copy and read loops; writeStreamToFile uses its own
     * 4096-byte buffer instead.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final String LOST_DIR_NAME = "LOST.DIR";
    private static final String NOMEDIA_NAME = ".nomedia";

    private FileUtils2() {
    }

    @Deprecated
    public static String copyAssetToFile(Context context, String assetPatch) throws IOException {
        InputStream in = context.getAssets().open(assetPatch);
        byte[] data = readAllBytes(in);
        in.close();
        final String path = context.getFilesDir() + "/" + assetPatch;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        outputStream.write(data);
        outputStream.close();
        return path;
    }

    /**
     * Null is ignored and an IOException on close is only printed, so this can run inside finally
     * blocks without replacing an exception already in flight.
     */
    public static void closeQuietly(Closeable target) {
        if (target == null)
            return;
        try {
            target.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the destination's parent directories first and throws IOException if that fails; an
     * existing destination file is overwritten, and the output is flushed before both streams are
     * closed.
     */
    public static void copyFile(File srcFile, File dstFile) throws IOException {
        File dir = dstFile.getParentFile();
        if (!ensureDirectory(dir)) {
            throw new IOException("Create Folder(" + dir.getAbsolutePath() + ") Failed!");
        }
        BufferedInputStream source = null;
        BufferedOutputStream target = null;
        try {
            source = new BufferedInputStream(new FileInputStream(srcFile));
            target = new BufferedOutputStream(new FileOutputStream(dstFile));
            final byte[] buffer = new byte[BUFFER_SIZE];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                target.write(buffer, 0, readBytes);
            }
            target.flush();
        } finally {
            closeQuietly(target);
            closeQuietly(source);
        }
    }

    /**
     * Opens and always closes its own stream, leaving the reading to readAllBytes.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        BufferedInputStream source = null;
        try {
            source = new BufferedInputStream(new FileInputStream(file));
            return readAllBytes(source);
        } finally {
            closeQuietly(source);
        }
    }

    /**
     * Reads until read returns -1 and returns everything as one array held fully in memory; the
     * caller's stream is not closed here.
     */
    public static byte[] readAllBytes(InputStream source) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[BUFFER_SIZE];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readBytes);
            }
            outputStream.flush();
            final byte[] data = outputStream.toByteArray();
            return data;
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * Skipping to the end makes LineNumberReader count every terminator (\n, \r or \r\n), so
     * "a\nb" gives 1, "a\nb\n" gives 2 and an empty file gives 0.
     */
    public static int countLines(File file) throws IOException {
        LineNumberReader lineNumberReader = null;
        try {
            lineNumberReader = new LineNumberReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            lineNumberReader.skip(Long.MAX_VALUE);
            return lineNumberReader.getLineNumber();
        } finally {
            closeQuietly(lineNumberReader);
        }
    }

    /**
     * Directory sources are mirrored by recursing on each child name into the same name under
     * toDir; anything else is treated as a file and handed to copyFile. An empty or unlistable
     * directory still gets its target directory created but copies nothing.
     */
    public static void copyRecursively(File fromDir, File toDir) throws IOException {
        LogUtil.debug("Copy from: " + fromDir.getAbsolutePath() + " to: " + toDir.getAbsolutePath());
        if (fromDir.isDirectory()) {
            ensureDirectory(toDir);
            final String[] files = fromDir.list();
            if (files != null && files.length != 0) {
                final int length = files.length;
                for (int i = 0; i < length; ++i) {
                    final String file = files[i];
                    copyRecursively(new File(fromDir, file), new File(toDir, file));
                }
            } else {
                LogUtil.debug("files is empty and can't do copy");
            }
        } else {
            LogUtil.debug("Copy file from: " + fromDir.getAbsolutePath() + " to: " + toDir.getAbsolutePath());
            copyFile(fromDir, toDir);
        }
    }

    /**
     * Delete dir or file recursively
     * 
     * @param self File path name
     */
    public static void deleteRecursively(final File self) {
        // A null or missing target is only logged, never thrown.
        if (self != null && self.exists()) {
            if (self.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory; for an
                // empty directory deleteFiles logs an error, but the directory itself is still
                // deleted below.
                FileUtils2.deleteFiles(self.listFiles());
            }
            // Failure is only logged and is not reported to the caller.
            if (!self.delete()) {
                LogUtil.info("delete (" + self.getPath() + ") failed!");
            }
        } else {
            LogUtil.error("File is null or not exist, delete file fail!");
        }
    }

    /**
     * Delete files recursively
     * 
     * @param files files to delete
     */
    public static void deleteFiles(final File[] files) {
        // Each entry goes back through deleteRecursively, so nested directories are emptied depth
        // first.
        if (files != null && files.length != 0) {
            final int length = files.length;
            for (int i = 0; i < length; i++) {
                deleteRecursively(files[i]);
            }
        } else {
            LogUtil.error("Files is null or empty, delete fail!");
        }
    }

    /**
     * Delete file by path
     * 
     * @param filePath path of the file or directory to delete
     */
    public static void deleteFile(String filePath) {
        if (filePath != null && !"".equals(filePath)) {
            // Delete file
            File file = new File(filePath);
            deleteRecursively(file);
        } else {
            LogUtil.error("File path is null or not exist, delete file fail!");
        }
    }

    /**
     * Encodes as UTF-8 and replaces any existing content; unlike writeBytesToFile it does not
     * create parent directories.
     */
    public static void writeStringToFile(File file, String string) throws IOException {
        final FileOutputStream target = new FileOutputStream(file);
        try {
            target.write(string.getBytes("utf-8"));
            target.flush();
        } finally {
            closeQuietly(target);
        }
    }

    /**
     * Neither stream is flushed or closed here; the caller owns both.
     */
    public static void copyStream(InputStream source, OutputStream target) throws IOException {
        copyStream(source, target, new byte[BUFFER_SIZE]);
    }

    /**
     * The given buffer's length sets the chunk size, and reusing one buffer lets repeated copies
     * avoid new allocations.
     */
    public static void copyStream(InputStream source, OutputStream target, byte[] buffer) throws IOException {
        int readBytes;
        while ((readBytes = source.read(buffer)) != -1) {
            target.write(buffer, 0, readBytes);
        }
    }

    /**
     * Read file content to string
     * 
     * @param file Need to read file
     * @return String File content
     * @throws IOException
     */
    public static String readFileToString(File file) throws IOException {
        final long length = file.length();
        // Starting capacity is the file length capped at Short.MAX_VALUE, so a 100-byte file
        // starts at 100 and a 1 MB file at 32767; the builder grows as needed.
        final long bufferLength = length <= Short.MAX_VALUE ? length : Short.MAX_VALUE;
        final StringBuilder contents = new StringBuilder((int) bufferLength);
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            // readLine drops the original terminators and a '\n' is appended after every line, so
            // "a\r\nb" comes back as "a\nb\n".
            while ((line = input.readLine()) != null) {
                contents.append(line);
                contents.append('\n');
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }

        return contents.toString();
    }

    public static void writeBytesToFile(byte[] source, String outputFile) throws IOException {
        // Null arguments become IOExceptions rather than NullPointerExceptions; parent directories
        // are created before the file is opened, and an existing file is overwritten.
        if (source == null) {
            throw new IOException("data is null");
        }
        if (outputFile == null) {
            throw new IOException("path is null");
        }
        final File file = new File(outputFile);
        final File dir = file.getParentFile();
        if (!ensureDirectory(dir)) {
            throw new IOException("Create Folder(" + dir.getAbsolutePath() + ") Failed!");
        }
        BufferedOutputStream target = null;
        try {
            target = new BufferedOutputStream(new FileOutputStream(outputFile));
            target.write(source);
        } finally {
            closeQuietly(target);
        }
    }

    public static void copyFile(String fromPath, String toPath) throws IOException {
        if (fromPath == null || toPath == null) {
            throw new IOException("path is Null, srcPath=" + fromPath + ",destPath=" + toPath);
        }
        copyFile(new File(fromPath), new File(toPath));
    }

    /**
     * Save Bitmap to file
     * 
     * @param savePath File to destination path
     * @param saveBmp Bitmap object to save
     * @param quality int quality compress ratio [0-100]
     */
    public static void saveBitmap(String savePath, Bitmap saveBmp, int quality) {
        // Always encodes as JPEG; a checked IOException, including the argument check, is rethrown
        // through sneakyThrow and reaches the caller even though this signature declares none.
        try {
            if (TextUtils.isEmpty(savePath) || saveBmp == null) {
                throw new IOException("参数错误:path=" + savePath + " /bitmap:" + saveBmp);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savePath);
                // The stream is flushed only when compress reports success, and it is closed
                // either way.
                if (saveBmp.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                    fos.flush();
                }
            } finally {
                closeQuietly(fos);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Save Bitmap to file
     * 
     * @param saveBmp Bitmap object to save
     * @param savePath File to destination path
     * @param quality int quality compress ratio [0-100]
     * @param compress CompressFormat PNG,JPEG or WEBP
     */
    public static void saveBitmap(final String savePath, final Bitmap saveBmp, final int quality,
            final Bitmap.CompressFormat compress) throws IOException {
        // Works like the JPEG overload, but the caller picks the format and the IOException is
        // declared.
        if (TextUtils.isEmpty(savePath) || saveBmp == null) {
            throw new IOException("参数错误:path=" + savePath + " /bitmap:" + saveBmp);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            if (saveBmp.compress(compress, quality, fos)) {
                fos.flush();
            }
        } finally {
            closeQuietly(fos);
        }
    }

    public static boolean isReadable(final File file) {
        // A null or missing file yields false before canRead is asked.
        return file != null && file.exists() ? file.canRead() : false;
    }

    public static boolean isReadable(String filePath) {
        File file = new File(filePath);
        return isReadable(file);
    }

    /**
     * write InputStream to file
     * 
     * @param source source
     * @param dest dest file dest file
     * @return false if the source could not be read or the file could not be opened, flushed or
     *         closed, else true
     */
    public static boolean writeStreamToFile(InputStream source, File dest) {
        boolean result = false;
        try {
            // An existing destination is deleted first; if that fails it is only logged, and
            // opening the stream truncates the file anyway.
            if (dest.exists()) {
                // Delete file
                boolean isDeleted = dest.delete();
                if (!isDeleted) {
                    LogUtil.warn("Delete file failed!");
                }
            }
            FileOutputStream target = new FileOutputStream(dest);
            // An exception while copying returns false, but the finally block still flushes, syncs
            // and closes; an IOException from flush or close reaches the outer handler and also
            // yields false.
            try {
                byte[] buf = new byte[4096];
                int len;
                while ((len = source.read(buf)) >= 0) {
                    target.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                target.flush();
                try {
                    // sync forces the written bytes to the storage device; a failure here is
                    // ignored and does not change the result.
                    target.getFD().sync();
                } catch (IOException e) {
                    // ignore
                }
                target.close();
            }
            result = true;
        } catch (IOException e) {
            // result stays false
        }

        return result;
    }

    /**
     * Don't list some path, like hidden file
     */
    public static boolean isHiddenFile(final File file) {
        final String name = file.getName();
        // Names starting with a dot count as hidden, as does a directory named LOST.DIR in any
        // letter case.
        return name.startsWith(".") || (file.isDirectory() && LOST_DIR_NAME.equalsIgnoreCase(name));
    }

    public static boolean isNoMediaFile(final File file) {
        final String name = file.getName();
        // Matches only a non-directory named .nomedia, ignoring case.
        return !file.isDirectory() && NOMEDIA_NAME.equalsIgnoreCase(name);
    }

    public static boolean ensureDirectory(final String dir) {
        return dir == null ? false : ensureDirectory(new File(dir));
    }

    public static boolean ensureDirectory(final File dir) {
        // True when the directory already exists or mkdirs creates it; false for null or when
        // mkdirs fails, for example when a plain file already sits at that path.
        return dir == null ? false : dir.isDirectory() ? true : dir.mkdirs();
    }

    public static byte[] readFileBytes(String path) throws IOException {
        return readFileBytes(new File(path));
    }

    public static String getFileExtension(String path) {
        String result = null;
        if (path != null) {
            // Uses the last dot in the whole path: "a/b.tar.gz" gives "gz", "name." gives an empty
            // string, and a path with no dot gives null.
            final int index = path.lastIndexOf(".");
            if (index != -1) {
                result = path.substring(index + 1);
            }
        }
        return result;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime and T is inferred as RuntimeException at the call site, so
        // a checked exception escapes without being declared; the return type only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
