/*
 * Singleton that picks one log file from the app's files directory for upload, reads it through
 * BigDataUtils.readGzipFile, and later deletes it and its ".gz" sibling. getUploadBytes lists the
 * files matched by "log" and "temp" and drops any name containing the key LogManager is currently
 * writing to. It remembers the last remaining entry in currentFileName. cleanUp and
 * deleteCompressed act on that remembered name, so they only do something after a successful
 * getUploadBytes. createNewLogName starts a new timestamp key and stores it in LogManager and the
 * preferences.
 */
package us.renbenix.bigdata;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import us.renbenix.bigdata.session.LogManager;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.common.log.LogUtil;

public class BDFileManager {

    /**
     * Lazily built shared instance; the double-checked lock synchronizes on BigDataManager.class,
     * not on this class.
     */
    private static BDFileManager instance;
    private List<String> logFiles = null;
    private List<String> tempFiles = null;

    /**
     * Path chosen by the last successful prepareUpload; while it is empty both delete helpers
     * return false and touch nothing.
     */
    private String currentFileName = "";

    public static BDFileManager getInstance() {
        if (instance == null) {
            synchronized (BigDataManager.class) {
                if (instance == null)
                    instance = new BDFileManager();
            }
        }
        return instance;
    }

    /**
     * 上传前的准备
     *
     * @param path 目录
     * @return 准备好的返回true
     */
    private boolean prepareUpload(String path) {
        boolean flag = false;
        try {
            logFiles = BigDataUtils.listFiles(path, "log", false);
            tempFiles = BigDataUtils.listFiles(path, "temp", false);
            // Temp files are merged only when both lists exist. A null log list ends preparation
            // with false, even if temp files were found.
            if(logFiles != null && tempFiles != null){
                logFiles.addAll(tempFiles);
            }
            if(logFiles == null){
                return flag;
            }
            String currentKey = LogManager.getInstance().getFileName();
            LogUtil.debug("needUpload fileName:----------->currentKey " + currentKey);
            // Excludes the file still being written: with current key 12345, an entry such as
            // ".../bd_12345.log" is removed, while other names stay.
            for(Iterator<String> it = logFiles.iterator(); it.hasNext();){
                String fileName = it.next();
                if(fileName.contains(currentKey)){
                    it.remove();
                }
                LogUtil.debug("needUpload fileName:----------->fileName " + fileName);
            }
            // With no candidate left, false is returned and currentFileName keeps whatever value
            // it had before.
            int length = logFiles.size();
            if(length > 0){
                flag = selectFile(logFiles, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("needUpload Exception:-----------> " + e);
        }
        return flag;
    }

    /**
     * 选取列表中最后一个文件作为要上传的文件
     *
     * @param source 未处理的文件list
     * @return 选中了文件返回true
     */
    private boolean selectFile(List<String> source, int length) {
        boolean flag = false;
        // Takes the last element of the combined list, so which file is chosen follows the order
        // listFiles returns, with temp files appended after log files. The caller guarantees
        // length is at least 1.
        currentFileName = source.get(length - 1);
        flag = true;
        return flag;
    }

    /**
     * 删除当前文件
     *
     * @return 有当前文件名时返回true
     */
    private boolean deleteCurrentFile() {
        boolean flag = false;
        if (currentFileName == null || currentFileName.equals("")) {
            return flag;
        }
        File file = new File(currentFileName);
        if (file.exists()) {
            file.delete();
        }
        // Clearing the name makes a second call return false without touching the disk.
        currentFileName = "";
        flag = true;
        return flag;
    }

    /**
     * 删除gzip文件
     *
     * @return 有当前文件名时返回true
     */
    private boolean deleteCompressedFile() {
        boolean flag = false;
        if (currentFileName == null || currentFileName.equals("")) {
            return flag;
        }
        // The compressed copy is expected next to the source as its name plus ".gz".
        // currentFileName is left set so deleteCurrentFile can still run afterwards.
        String compressedFileName = currentFileName + ".gz";
        File file = new File(compressedFileName);
        if (file.exists()) {
            file.delete();
        }
        flag = true;
        return flag;
    }

    /**
     * 获取要上传的日志数据
     *
     * @return 获取请求的bytes
     */
    public byte[] getUploadBytes(Context context) {
        //准备要上传的日志文件
        File sf = context.getFilesDir();
        String path = sf.getPath();
        byte[] bytes = null;
        // Stays null when no file was selected; otherwise the bytes come from readGzipFile on the
        // selected path.
        if (prepareUpload(path)){
            bytes = BigDataUtils.readGzipFile(currentFileName);
        }
        return bytes;
    }

    /**
     * 创建新的日志名称
     *
     * @return 新的日志名称
     */
    public String createNewLogName(Context context) {

        // The millisecond timestamp is both the key inside the file name and the value saved as
        // "pref_upload_file_name". prepareUpload uses that key to leave this file out while it is
        // current.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String fileName = "bd_" + timestamp + ".log";
        LogManager.getInstance().setFileName(timestamp);
        if (context != null) {
            Properties props = BDPrefs.load(context);
            // Preferences are written only when a context is given; LogManager gets the new key
            // either way.
            props.setProperty("pref_upload_file_name", timestamp);
            BDPrefs.save(context, props);
        }
        return fileName;
    }

    /**
     * 删除压缩文件和当前日志文件
     */
    public void cleanUp() {
        // The compressed file goes first because deleteCurrentFile clears currentFileName, after
        // which the ".gz" name can no longer be derived.
        deleteCompressedFile();
        deleteCurrentFile();
    }

    /**
     * 删除压缩文件
     */
    public void deleteCompressed() {
        deleteCompressedFile();
    }

}
