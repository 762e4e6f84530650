package us.renbenix.advconfigdata.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdvFileUtils {

    /** Writes bytes to path (parent folders made), through a temporary file so a reader never sees half of it. */
    public static void saveFile(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(path + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + path);
        }
    }

    public static byte[] getFileData(String path) throws IOException {
        File file = new File(path);
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("short read " + path);
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
