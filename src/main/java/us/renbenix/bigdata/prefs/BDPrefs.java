package us.renbenix.bigdata.prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The analytics settings (upload policy, current log file, server), kept as a properties file in
 * the app's private files.
 */
public class BDPrefs {

    private static final String FILE_NAME = "bd_prefs.properties";

    public static synchronized Properties load(Context context) {
        Properties props = new Properties();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    public static synchronized void save(Context context, Properties props) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
