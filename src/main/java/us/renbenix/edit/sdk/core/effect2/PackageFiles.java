/*
 * Static helpers for the effect install flow: resolving and creating the effect folder, unzipping
 * a package into it, deriving a package name from a zip path, reading a package's index file and
 * reading the install mode from its JSON. batchInstall calls them in that order for each zip,
 * joining the folder and the derived name to locate Index.json.
 */
package us.renbenix.edit.sdk.core.effect2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.exception.SdkException;
import us.renbenix.edit.sdk.core.utils.FileUtils;
import us.renbenix.edit.sdk.core.utils.UnzipUtils;

/**
 * PackageFiles
 */
public class PackageFiles {

    /**
     * Returns the absolute path to the effect folder, creating it if needed.
     *
     * @return Absolute file path.
     */
    public static String getEffectFolder(Context context) {
        String tmp = context.getFilesDir() + File.separator + EffectPaths.EFFECT_DIR_NAME + File.separator;
        FileUtils.checkFolder(tmp);
        return tmp;
    }

    /**
     * 读取文件内容
     */
    public static  String readFileContent(String path) throws IOException {
        File index_file = new File(path);
        if (!index_file.exists()) {
            // A missing index file becomes an IOException naming the path, so the caller fails
            // instead of parsing nothing.
            throw new IOException(path + " do not exists!");
        }
        return FileUtils.getFileContent(index_file);
    }

    /**
     * 将文件解压到指定目录
     */
    public static void unzipTo(String path, String rootPath) {
        UnzipUtils.unzip(path, rootPath);
    }

    /**
     * 从文件路径获取特效包的名字
     * 此方法默认输入的是zip文件的绝对路径
     */
    public static String extractPackageName(String path){
        String packageName;
        // For "/files/install_file//beauty.zip" the last separator comes just before beauty and
        // .zip is found, giving "/beauty" with the separator kept. A path with no separator gives
        // null, and a path without .zip runs to its end.
        int lastInedx=path.lastIndexOf(File.separator);
        if(-1==lastInedx) {
            packageName=null;
        }else{
            int endIndex = path.toLowerCase().indexOf(".zip");
            endIndex=-1==endIndex?path.length():endIndex;
            packageName = path.substring(lastInedx,endIndex);
        }
        return packageName;
    }

    /**
     * 从Index.json文件中获取特效包的usage
     */
    public static EffectPaths.InstallMode parseUsage(String indexFile_str) throws JSONException {
        JSONObject obj = new JSONObject(indexFile_str);
        // All three keys must be present, or an SdkException is thrown. valueOf is case-sensitive
        // and accepts only All, INSERT, DELETE or UPDATE; any other usage string throws
        // IllegalArgumentException.
        if(!obj.has("version")){
            throw new SdkException("Missing package version!");
        }
        if(!obj.has("types")){
            throw new SdkException("Missing filter types!");
        }
        if(!obj.has("usage")){
            throw new SdkException("Missing filter usage!");
        }
        return EffectPaths.InstallMode.valueOf(obj.getString("usage"));
    }
}
