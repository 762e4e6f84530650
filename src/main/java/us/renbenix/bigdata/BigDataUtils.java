/*
 * Static helpers for the logging layer: they classify the active network, measure and list log
 * files, decide when a log file has grown past the upload limit, and gzip files or strings.
 * LogWriter calls shouldUpload before each line it writes to decide whether to rotate.
 * readGzipFile compresses a log to a sibling .gz file through gzipFile and returns that file's
 * bytes. The size threshold comes from the LogManager singleton, so its upload limit applies here.
 */
package us.renbenix.bigdata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import us.renbenix.bigdata.session.LogManager;
import us.renbenix.common.log.LogUtil;

public class BigDataUtils {

    /**
     * Values returned by getNetworkType; callers compare against these strings.
     */
    public static final String NETWORK_UNKNOWN = "unknown";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";

    /**
     * Returns defaultVal for any parse failure, including null or text such as "abc"; "1.5" gives
     * 1.5f.
     */
    public static float parseFloat(String val, float defaultVal) {
        try {
            return Float.valueOf(val);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * 获取日志文件大小
     */
    public static int getFileSize(File pFile) {
        FileInputStream fis = null;
        int size = 0;
        try {
            fis = new FileInputStream(pFile);
            if (pFile.exists()) {
                // On a freshly opened file stream, available() reports the whole file size as an
                // int. A missing file makes the constructor throw FileNotFoundException, which is
                // an IOException, so the method then returns 0.
                size = fis.available();
                fis.close();
                LogUtil.info(" log file size: " + size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 返回网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // No active network yields NETWORK_UNKNOWN.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return NETWORK_UNKNOWN;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            // WIFI
            return NETWORK_WIFI;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes map to a generation, for example NETWORK_TYPE_HSPA gives "3G" and
            // NETWORK_TYPE_LTE gives "4G"; unlisted subtypes fall to unknown.
            int subType = info.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return NETWORK_UNKNOWN;
            }
        }
        // Connection types other than Wi-Fi and mobile, such as ethernet, are reported as unknown.
        return NETWORK_UNKNOWN;
    }

    /**
     * @param szDir   folder path
     * @param exts    file extension
     * @param hasSubs whether to retrieve sub-folder
     */
    public static List<String> listFiles(String szDir, String exts, boolean hasSubs) {
        // Results are absolute paths collected depth-first; if szDir names a single file, that
        // file alone is tested.
        List<String> lstFile = new ArrayList<String>();
        File file = new File(szDir);
        lstFile = listFiles(lstFile, file, exts, hasSubs);
        return lstFile;
    }

    /**
     * Recursive worker that appends into lstFile and returns the same list.
     */
    private static List<String> listFiles(List<String> lstFile, File f, String exts, boolean hasSubs) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Without hasSubs only direct children that are files are visited, so
                // subdirectories are skipped entirely.
                if (hasSubs || files[i].isFile()) {
                    listFiles(lstFile, files[i], exts, hasSubs);
                }
            }
        } else {
            String filePath = f.getAbsolutePath();
            if (exts == null || exts.equals("")) {
                lstFile.add(filePath);
            } else {
                // The extension is the text after the last dot of the absolute path, compared
                // case-sensitively and without the dot: exts "log" keeps /x/a.log but not
                // /x/a.LOG, and never a file whose path has no dot.
                int pointIndex = filePath.lastIndexOf(".");
                if (pointIndex != -1) {
                    String ext = filePath.substring(pointIndex + 1, filePath.length());
                    if (ext.equals(exts)) {
                        lstFile.add(filePath);
                    }
                }
            }
        }
        return lstFile;
    }

    public static boolean gzipFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.info("file not exists");
            return false;
        }

        // An existing .gz counts as success, and the source is not compressed again even if it has
        // changed since.
        String newFilePath = filePath + ".gz";
        File newFile = new File(newFilePath);
        if (newFile.exists()) {
            LogUtil.info("gzip OK");
            return true;
        }

        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
        BufferedOutputStream buffOutputStream = new BufferedOutputStream(new GZIPOutputStream(
                new FileOutputStream(newFilePath)));
        // The source is decoded as UTF-8 and written back as UTF-8 bytes, one char (or one
        // surrogate pair) at a time.
        int data = -1;
        while ((data = bufferReader.read()) != -1) {
            char c = (char) data;
            if (Character.isHighSurrogate(c)) {
                int low = bufferReader.read();
                if (low != -1) {
                    buffOutputStream.write(new String(new char[]{c, (char) low}).getBytes("UTF-8"));
                    continue;
                }
            }
            // A high surrogate at end of input falls through and is encoded on its own.
            buffOutputStream.write(String.valueOf(c).getBytes("UTF-8"));
        }

        // Closing the output stream also closes the GZIPOutputStream, which writes the gzip
        // trailer; without this the .gz would be incomplete.
        bufferReader.close();
        buffOutputStream.close();
        newFile = new File(newFilePath);
        if (newFile.exists()) {
            LogUtil.info("gzip OK");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the log file is missing or larger than the upload limit in kilobytes, and
     * false when it is not larger or cannot be read.
     */
    public static boolean shouldUpload(String logDir, String fileName) {
        String pFile = logDir + File.separator + fileName;
        float uploadLimit = LogManager.getInstance().getUploadLimit();
        File file = null;
        FileInputStream fis = null;
        int size = 0;
        try {
            file = new File(pFile);
            if (!file.exists()) {
                LogUtil.info(" log file not exist ");
                return true;
            }
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
            LogUtil.info(" log file size: " + size);

            // uploadLimit counts kilobytes: with the default 2f the threshold is 2048 bytes, so a
            // 3000-byte file returns true and a 2048-byte file returns false.
            if (size > uploadLimit * 1024) {
                LogUtil.info("----------------------------------> uploadFile ");
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns null for a null or missing path or when compression fails; otherwise it returns the
     * content of filePath + ".gz".
     */
    public static byte[] readGzipFile(String filePath) {
        if (filePath == null) {
            LogUtil.error("log file not exist");
            return null;
        }

        if (!new File(filePath).exists()) {
            LogUtil.error("log file not exist: " + filePath);
            return null;
        }

        String newFilePath = filePath + ".gz";
        boolean result = false;
        try {
            result = BigDataUtils.gzipFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (!result) {
            LogUtil.error("log gzip file not exist");
            return null;
        }

        File gzipFile = new File(newFilePath);
        if (!gzipFile.exists()) {
            LogUtil.error("log.gz file not exist");
            return null;
        }

        byte[] btszips = null;
        try {
            RandomAccessFile raf = new RandomAccessFile(gzipFile, "r");
            // The buffer is sized to the whole compressed file and filled in one read call.
            btszips = new byte[(int) raf.length()];
            raf.read(btszips);
            raf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return btszips;
    }

    /**
     * Returns null for null or empty input; otherwise it returns the gzip of the UTF-8 bytes of
     * content.
     */
    public static byte[] gzipString(String content) throws IOException {
        if (content == null || content.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(content.getBytes("utf-8"));

        // close finishes the gzip stream and writes its trailer, so it must come before
        // toByteArray.
        gzip.close();
        byte[] btszips = out.toByteArray();
        return btszips;
    }

}
