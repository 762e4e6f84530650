/*
 * Installs effect and face resource packages shipped in the app's assets, and answers queries
 * about installed effect packages through in-memory caches that sit in front of the database.
 * installAssetEffects copies each asset entry into an install_file folder under the files dir and
 * unzips the face data into the face dir. It then hands the effect zips to batchInstall, which
 * unzips each into the effect folder, parses its Index.json and rewrites the database rows with
 * the combined package list. The query methods look first in three HashMaps (packages by category,
 * descriptors by package key, descriptors by effect key), and on a miss they read the database and
 * store the result. setContext must be called with the Application before any install or query,
 * because every database helper is built from that context; batchInstall and uninstallAll empty
 * all three caches after writing.
 */
package us.renbenix.edit.sdk.core.effect2;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import us.renbenix.edit.sdk.core.db.repository.EffectQuery;
import us.renbenix.edit.sdk.core.db.repository.SqlitePackageRepository;
import us.renbenix.edit.sdk.core.db.writer.EftPkgListWriter;
import us.renbenix.edit.sdk.core.parser.TypeListParser;
import us.renbenix.edit.sdk.core.model.AdvanceEffectInfo;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EftPackage;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.utils.AssetsUtils;
import us.renbenix.edit.sdk.core.utils.FileUtils;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * 特效资源的安装与缓存查询
 */
public class EffectManager {
    /**
     * Assets内的特效路径
     */
    private static final String ASSET_EFFECTS_FOLDER = "effects";
    /**
     * Assets 内Face Resource，所在的Assets
     */
    private static final String ASSET_FACE_FOLDER = "face";
    private static final String TAG = EffectManager.class.getSimpleName();
    /**
     * Single shared instance, created eagerly when the class loads; the constructor is private, so
     * callers go through getInstance.
     */
    private static final EffectManager INSTANCE = new EffectManager();


    /**
     * 资源按照Category(Usage)归类
     */
    private Map<EftPackage.Category, List<EftPackage>> effectsByUsage;

    /**
     * 资源（Filter)按照包所属的Key进行归类
     */
    private Map<String, List<EffectDescriptor>> packagesByKey;

    /**
     * 资源按照特效进行归类
     */
    private Map<String, EffectDescriptor> effectsByKey;

    /**
     * Set only by setContext and null until then; every database helper and path lookup below
     * reads it.
     */
    private Context context;
    private EffectManager() {
        effectsByUsage = new HashMap<EftPackage.Category, List<EftPackage>>();
        packagesByKey = new HashMap<String, List<EffectDescriptor>>();
        effectsByKey = new HashMap<String, EffectDescriptor>();
    }

    /**
     * 将assets中得zip文件复制tmp中
     */
    private List<String> copyZipsFromAssets(String asset_folder, Context context) {
        List<String> paths = new ArrayList<String>();
        // The path already ends with a separator and the file path below adds another, so copies
        // land at paths like install_file//a.zip, which still resolve to the same folder.
        String tmp_path = context.getFilesDir() + File.separator + "install_file" + File.separator;
        FileUtils.checkFolder(tmp_path);
        AssetManager assetManager = context.getAssets();
        try {
            // Every entry in the asset folder is copied, but only names ending in .zip can be
            // returned for install. An IOException from listing or copying stops the loop and is
            // printed, and the list gathered so far is returned.
            String[] zip_array = assetManager.list(asset_folder);
            SdkLog.i(TAG, "list zips:" + zip_array.length);
            for (String zip_name : zip_array) {
                String tmp_path_file = tmp_path + File.separator + zip_name;
                AssetsUtils.copyAssetsFileTo(context, asset_folder + File.separator + zip_name, new File(tmp_path_file));
                SdkLog.i(TAG, "Copy assets file:" + zip_name + " to tmp path:" + tmp_path_file);
                if (tmp_path_file.endsWith(".zip") && !isZipInstalled(tmp_path_file)) {
                    paths.add(tmp_path_file);
                    SdkLog.i(TAG, "Add path to zip list:" + tmp_path_file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }


    public static EffectManager getInstance() {
        return INSTANCE;
    }

    /**
     * 安装Effects资源
     */
    private void installEffectResource(String zipPath, String tmpPath) {
        SdkLog.f(TAG, "Start install effect resource");
        // Extracts into the shared effect folder; batchInstall then expects a top-level folder
        // named after the zip, holding Index.json.
        PackageFiles.unzipTo(zipPath, tmpPath);
        SdkLog.f(TAG, "Finish install effect resource");
    }

    /**
     * 更新数据库
     */
    private void updateDatabase(EffectPaths.InstallMode mode, List<EftPackage> data) {
        SdkLog.f(TAG, "Start update database");
        EftPkgListWriter eftPkgListWriter = new EftPkgListWriter(context);
        // All clears the table before inserting, so afterwards the rows are exactly data. INSERT
        // adds rows, and UPDATE and DELETE pass the list to the writer. Any other mode, including
        // null, writes nothing.
        if (mode == EffectPaths.InstallMode.All) {
            SdkLog.i(TAG, "Start install operation");
            eftPkgListWriter.clear();
            eftPkgListWriter.insert(data);
        } else if (mode == EffectPaths.InstallMode.INSERT) {
            SdkLog.i(TAG, "Start insert operation");
            eftPkgListWriter.insert(data);
        } else if (mode == EffectPaths.InstallMode.UPDATE) {
            SdkLog.i(TAG, "Start update operation");
            eftPkgListWriter.update(data);
        } else if (mode == EffectPaths.InstallMode.DELETE) {
            SdkLog.i(TAG, "Start uninstall operation");
            eftPkgListWriter.delete(data);
        }
        SdkLog.f(TAG, "Finish update database");
    }

    private boolean isZipInstalled(String tmpZipFile) {
        // TODO
        return false;
    }

    /**
     * 从assets中安装人脸识别需要的数据文件
     **/
    private boolean installFaceResource(Context context) {
        List<String> faceZipList = copyZipsFromAssets(ASSET_FACE_FOLDER, this.context);
        boolean isOk;
        //如果是空则没新增的zip文件
        if (null == faceZipList || faceZipList.size() == 0) return false;
        String facePath = EffectPaths.getFaceDir(context);
        FileUtils.checkFolder(facePath);
        // Only the first zip of the list is unzipped into the face dir; any further face zips are
        // copied to install_file but not extracted.
        PackageFiles.unzipTo(faceZipList.get(0), facePath);
        isOk = true;
        return isOk;
    }


    /**
     * 获取指定包内所有特效的显示信息
     */
    public List<PGEftDispInfo> getEffectDispInfos(String key) {
        List<PGEftDispInfo> PGEftDispInfoListret = new ArrayList<PGEftDispInfo>();
        // A cache hit returns display info from the stored descriptors. On a miss the database is
        // queried by eft_pkg_key, and each descriptor is also stored in effectsByKey, so a later
        // getEffect or getEffectItems for it needs no query. The list is then stored under the
        // package key.
        if (packagesByKey.containsKey(key)) {
            List<EffectDescriptor> effects = packagesByKey.get(key);
            for (EffectDescriptor effect :
                    effects) {
                PGEftDispInfoListret.add(effect.displayInfo);
            }
        } else {
            EffectQuery effectQuery = new EffectQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_pkg_key", key);
            List<EffectDescriptor> effectlist = effectQuery.queryEffects(values);
            for (EffectDescriptor e :
                    effectlist) {
                effectsByKey.put(e.key, e);
            }
            packagesByKey.put(key, effectlist);
            for (EffectDescriptor dp :
                    effectlist) {
                PGEftDispInfoListret.add(dp.displayInfo);
            }
        }
        return PGEftDispInfoListret;
    }


    /**
     * 获取包列表
     *
     * @param usage 包所属的类型
     */
    public List<EftPackage> getEffects(EftPackage.Category usage) {
        List<EftPackage> effectPackages;
        // effectsByUsage is shared with getEffectPkgDispInfos. A miss queries packages whose type
        // column equals the enum constant's name. The list returned is the same object held in the
        // cache, so changes a caller makes to it show up in later calls.
        if (effectsByUsage.containsKey(usage)) {
            effectPackages = effectsByUsage.get(usage);
        } else {
            SqlitePackageRepository repository = new SqlitePackageRepository(context);
            ContentValues values = new ContentValues();
            values.put("type", usage.name());
            effectPackages = repository.queryPackages(values);
            effectsByUsage.put(usage, effectPackages);
        }
        return effectPackages;
    }

    /**
     * 注入上下文
     */
    public void setContext(Context context) {
        // Only an Application instance is accepted, so the process-wide singleton cannot hold an
        // Activity; anything else throws IllegalArgumentException and leaves the previous context
        // in place.
        if (!(context instanceof Application))
            throw new IllegalArgumentException("Require application context!");
        this.context = context;
    }

    public boolean batchInstall(List<String> tmpPathes) throws JSONException, IOException {
        SdkLog.f(TAG, "Start batch install!");
        // A null list fails at once. An empty list is not null, so it skips the loop and still
        // reaches the All update, which clears the table and inserts nothing.
        if (tmpPathes != null) {
            List<EftPackage> all_data = new ArrayList<EftPackage>();
            for (String tmpPath :
                    tmpPathes) {
                SdkLog.i(TAG, "Start install zip:" + tmpPath);
                String eftFolderPath = PackageFiles.getEffectFolder(context);
                // 解压zip到特定目录
                installEffectResource(tmpPath, eftFolderPath);
                // 读取索引文件内容
                SdkLog.i(TAG, "Start read index.json");
                // The package id keeps the leading separator from the zip path (for example
                // "/beauty" from ".../beauty.zip"). The effect folder already ends with one, so
                // the index path becomes effect//beauty/Index.json, which resolves normally.
                String eftPackageId = PackageFiles.extractPackageName(tmpPath);
                String indexJsonStr = PackageFiles.readFileContent(eftFolderPath + eftPackageId + File.separator + EffectPaths.INDEX_FILE_NAME);
                //根据usage进行解析
                SdkLog.i(TAG, "Start parse index.json for usage");
                // The usage value is only checked for presence here; the database write below
                // always uses All, whatever each index declares.
                EffectPaths.InstallMode usage = PackageFiles.parseUsage(indexJsonStr);
                if (usage != null) {
                    SdkLog.i(TAG, "Start parse index.json");
                    TypeListParser parser = new TypeListParser();
                    List<EftPackage> data = parser.parseTypes(indexJsonStr);
                    // A package whose types parse to null or an empty list stops the whole batch
                    // with false before the database is touched; zips already unzipped in this
                    // loop stay in the effect folder.
                    if (data != null && data.size() > 0) {
                        all_data.addAll(data);
                    } else {
                        SdkLog.e(TAG, "Batch install error, parse install data failed!");
                        return false;
                    }
                } else {
                    SdkLog.e(TAG, "Batch install error, parse usage failed!");
                    return false;
                }
            }
            // Rows are written once, after every zip has parsed, so the table is replaced by the
            // union of all packages in this batch.
            updateDatabase(EffectPaths.InstallMode.All, all_data);
            // The caches are emptied after the write, so later queries reload from the new rows
            // instead of returning packages from the previous install.
            effectsByUsage.clear();
            packagesByKey.clear();
            effectsByKey.clear();
            SdkLog.f(TAG, "Finish batch install!");
            return true;
        } else {
            SdkLog.e(TAG, "Batch install error, no zip package found!");
            return false;
        }
    }

    /**
     * 获取指定包内的所有特效descriptor
     */
    public List<EffectDescriptor> getPackages(String packageKey) {
        List<EffectDescriptor> eftDes = null;
        // Same cache path as getEffectDispInfos, but it returns the descriptor list itself; this
        // is the cached object, so changes to it show up in later calls.
        if (packagesByKey.containsKey(packageKey)) {
            eftDes = packagesByKey.get(packageKey);
        } else {
            EffectQuery effectQuery = new EffectQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_pkg_key", packageKey);
            eftDes = effectQuery.queryEffects(values);
            for (EffectDescriptor e :
                    eftDes) {
                effectsByKey.put(e.key, e);
            }
            packagesByKey.put(packageKey, eftDes);
        }
        return eftDes;
    }

    /**
     * 获得当前类型下所有效果包的显示信息
     */
    public List<PGEftPkgDispInfo> getEffectPkgDispInfos(EftPackage.Category category) {
        List<PGEftPkgDispInfo> PGEftPkgDispInfolistret = new ArrayList<PGEftPkgDispInfo>();
        // Shares effectsByUsage with getEffects, so a miss in either method fills the cache for
        // the other.
        if (effectsByUsage.containsKey(category)) {
            List<EftPackage> eftPackageList = effectsByUsage.get(category);
            for (EftPackage eft :
                    eftPackageList) {
                PGEftPkgDispInfolistret.add(eft.displayInfo);
            }
        } else {
            SqlitePackageRepository repository = new SqlitePackageRepository(context);
            ContentValues values = new ContentValues();
            values.put("type", category.name());
            List<EftPackage> eftPackageList = repository.queryPackages(values);
            effectsByUsage.put(category, eftPackageList);
            for (EftPackage ed :
                    eftPackageList) {
                PGEftPkgDispInfolistret.add(ed.displayInfo);
            }
        }
        return PGEftPkgDispInfolistret;
    }

    /**
     * 卸载所有资源
     */
    public boolean uninstallAll() {
        EftPkgListWriter eftPkgListWriter = new EftPkgListWriter(context);
        eftPkgListWriter.clear();
        // The caches go too, so that queries no longer list what was removed.
        effectsByUsage.clear();
        packagesByKey.clear();
        effectsByKey.clear();
        return true;
    }

    /**
     * 获取单个缓存特效
     */
    public EffectDescriptor getEffect(String key) {
        EffectDescriptor e = null;
        // A miss queries by eft_key and caches whatever the query returns under that key, so the
        // next call for the same key is served from the map, even if the result was null.
        if (effectsByKey.containsKey(key)) {
            e = effectsByKey.get(key);
        } else {
            EffectQuery effectQuery = new EffectQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_key", key);
            e = effectQuery.queryEffect(values);
            effectsByKey.put(key, e);
        }
        return e;
    }

    /**
     * 获取效果的所有高级设置项
     */
    public List<AdvanceEffectInfo> getEffectItems(String effectKey) {
        List<AdvanceEffectInfo> items = null;
        // Collects the display info of each parameter that has one, skipping parameters without
        // it; the order follows paramMap's iteration order.
        if (effectsByKey.containsKey(effectKey)) {
            EffectDescriptor eft = effectsByKey.get(effectKey);
            items = new ArrayList<AdvanceEffectInfo>();
            for (Map.Entry<String, EffectParam> entry :
                    eft.paramMap.entrySet()) {
                EffectParam p = entry.getValue();
                if (p.displayInfo != null) {
                    items.add(p.displayInfo);
                }
            }
        } else {
            EffectQuery effectQuery = new EffectQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_key", effectKey);
            // On a miss the descriptor is fetched and cached exactly as in getEffect before its
            // parameters are read.
            EffectDescriptor e = effectQuery.queryEffect(values);
            effectsByKey.put(effectKey, e);
            items = new ArrayList<AdvanceEffectInfo>();
            for (Map.Entry<String, EffectParam> entry :
                    e.paramMap.entrySet()) {
                EffectParam p = entry.getValue();
                if (p.displayInfo != null) {
                    items.add(p.displayInfo);
                }
            }
        }
        return items;
    }


    /**
     * 从Assets中安装资源到数据库
     */
    public boolean installAssetEffects() {
        boolean result = false;
        // Face data is installed first and its result is ignored, so the return value reflects
        // only the effect batch.
        installFaceResource(context);

        List<String> assetsEffectZips = copyZipsFromAssets(ASSET_EFFECTS_FOLDER, context);
        try {
            // A JSON or IO failure during the batch is printed and leaves result false, as does a
            // parse failure in any effect zip, which returns before the database is written.
            result = EffectManager.getInstance().batchInstall(assetsEffectZips);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
