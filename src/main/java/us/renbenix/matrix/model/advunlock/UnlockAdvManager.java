/*
 * Keeps a cached list of incentive ads and binds product ids to ad package names, so a product
 * counts as unlocked once the bound app is installed. requestUnlockAds fetches ads, starts their
 * image downloads, drops ads whose app is already installed but was never clicked, caches the
 * rest, and then calls refreshBindings, which pairs product ids with cached ads by position.
 * isUnlocked and findBoundAdv read those bindings. An install that unlocks a product is written to
 * an unlock history, so the product stays unlocked after the app is removed. All state is kept as
 * Gson JSON strings under four preference keys.
 */
package us.renbenix.matrix.model.advunlock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.databean.UnlockAdvBean;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.imaging.AppHelper;
import us.renbenix.matrix.model.iap.IapProductIds;
import us.renbenix.matrix.model.network.NetworkClient;
import us.renbenix.matrix.model.network.ResponseCallback;
import us.renbenix.matrix.model.settings.PreferenceUtils;

/**
 * @description 锁定广告数据管理
 */
public class UnlockAdvManager {
    private static UnlockAdvManager instance;
    // the incentive ad server: the setting unlock_ads_url, else this machine
    private final String testUrl = PreferenceUtils.getServerUrl(MyApplication.getAppContext(), "unlock_ads_url", R.string.unlock_ads_url);
    /**
     * Both equal testUrl, so baseUrl has the same value whichever locale branch the constructor
     * takes.
     */
    private final String prodUrl = testUrl;
    private final String overseasUrl = testUrl;
    /**
     * Preference keys for the cached ad list, the product-to-package bindings, the clicked list
     * and the unlock history.
     */
    private final String unlockAdvKey = "unlockAdvData";
    private final String bindPackageKey = "bindpackage";
    private final String clickedAdvKey = "clickedAdv";
    private final String unlockHistoryKey = "unlockHistory";
    private String baseUrl = "";
    private Gson gson;

    private UnlockAdvManager() {
        if (isChineseLocale()) {
            baseUrl = prodUrl;
        } else {
            baseUrl = overseasUrl;
        }
        gson = new Gson();
    }

    public static synchronized UnlockAdvManager getInstance() {
        if (instance == null) {
            instance = new UnlockAdvManager();
        }
        return instance;
    }

    /**
     * 过滤广告列表：移除未被点击过且已安装的应用的广告
     */
    private List<UnlockAdvItemBean> filterInstalled(List<UnlockAdvItemBean> rawAdList) {
        // This is the caller's list object, so the removals below also change the list passed in.
        List<UnlockAdvItemBean> validAdList = rawAdList;
        String clickedJsonStr = (String) PreferenceUtils.get(MyApplication.getAppContext(),
                clickedAdvKey, "");
        List<String> clickedAdv = null;
        if (TextUtils.isEmpty(clickedJsonStr)) {
            clickedAdv = new ArrayList<String>();
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            clickedAdv = gson.fromJson(clickedJsonStr, type);
        }
        Iterator<UnlockAdvItemBean> iterator = validAdList.iterator();
        while (iterator.hasNext()) {
            UnlockAdvItemBean item = iterator.next();
            // Entries in the clicked list are compared with the ad's package name. An ad whose app
            // is installed survives only if it appears there, so a clicked-then-installed ad stays
            // cached and its binding still resolves.
            if (!clickedAdv.contains(item.getPkgName())) {
                if (AppHelper.isPackageInstalled(MyApplication.getAppContext(), item.getPkgName())) {
                    iterator.remove();
                }
            }
        }
        return validAdList;
    }

    /**
     * 获取已绑定的广告包名集合
     */
    private HashMap<String, String> getBindPackages() {
        // Returns null when nothing is stored. refreshBindings stores "" when there are no cached
        // ads, which also leads here.
        String json = (String) PreferenceUtils.get(MyApplication.getAppContext(), bindPackageKey, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> bindPackages = gson.fromJson(json, type);
        return bindPackages;
    }

    /**
     * 记录通过广告成功解锁的产品id
     */
    private void addUnlockHistory(String archive) {
        // Appends even when the id is already present. isInUnlockHistory only tests membership, so
        // repeated entries do not change its answer.
        String historyJsonStr = (String) PreferenceUtils.get(MyApplication.getAppContext(),
                unlockHistoryKey, "");
        List<String> historyArchives = null;
        if (TextUtils.isEmpty(historyJsonStr)) {
            //第一次添加解锁记录
            historyArchives = new ArrayList<String>();
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            historyArchives = gson.fromJson(historyJsonStr, type);
        }
        historyArchives.add(archive);
        String newJson = gson.toJson(historyArchives);
        PreferenceUtils.put(MyApplication.getAppContext(), unlockHistoryKey, newJson);
    }

    private boolean isChineseLocale() {
        String locale = MyApplication.getAppContext().getResources().getConfiguration().locale
                .getLanguage();
        // The language code is compared, for example "zh" for Chinese.
        if (locale.endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * 根据产品id判断水印是否已经被解锁
     *
     * @param archive 产品id
     */
    public Boolean isUnlocked(String archive) {
        HashMap<String, String> bindPackages = getBindPackages();
        // With no stored bindings, every product id counts as unlocked.
        if (bindPackages == null) {
            //尚无绑定数据时视为已解锁
            return true;
        }

        Boolean isUnlocked = false;
        // Example with bindings {"101":"pkg.a"}. While pkg.a is installed, "101" is recorded in
        // history and returns true. After pkg.a is uninstalled, history still gives true. An
        // unbound id such as "102" returns false even if it is in history.
        if (bindPackages.containsKey(archive)) {
            String pkg = bindPackages.get(archive);
            isUnlocked = AppHelper.isPackageInstalled(MyApplication.getAppContext(), pkg);
            if (isUnlocked) {
                addUnlockHistory(archive);
            }
            isUnlocked = isUnlocked || isInUnlockHistory(archive);
        }
        return isUnlocked;
    }

    public UnlockAdvItemBean findBoundAdv(String archive) {
        // Returns null when the cache is empty, bindings are missing, or the id is unbound.
        // Otherwise it returns the first cached ad whose package matches.
        List<UnlockAdvItemBean> advs = getCachedAds();
        if (advs == null) {
            return null;
        }
        UnlockAdvItemBean bindedItem = null;
        HashMap<String, String> bindPackages = getBindPackages();
        if (bindPackages == null || bindPackages.size() == 0) {
            return bindedItem;
        }
        String pkg = bindPackages.get(archive);
        if (TextUtils.isEmpty(pkg)) {
            return bindedItem;
        }

        Iterator<UnlockAdvItemBean> iterator = advs.iterator();
        while (iterator.hasNext()) {
            UnlockAdvItemBean item = iterator.next();
            if (pkg.equals(item.getPkgName())) {
                bindedItem = item;
                break;
            }
        }
        return bindedItem;
    }

    public void requestUnlockAds() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The ad image size is requested as a fixed 584 by 306.
        params.put("adWidth", "584");
        params.put("adHeight", "306");
        try {
            ApplicationInfo applicationInfo = MyApplication.getContext().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // If the channel value is absent, the comparison fails and gpEnabled is "0". If
            // metaData itself is null, the exception is caught and gpEnabled is not sent at all.
            String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            if (!"GoogleMarket".equals(channel)) {
                params.put("gpEnabled", "0");
            } else {
                params.put("gpEnabled", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkClient.getInstance().get(baseUrl, params, new ResponseCallback<UnlockAdvBean>(UnlockAdvBean.class) {
            @Override
            public void onError(int code, String msg) {
                // On failure, bindings are rebuilt from whatever ads were cached earlier, so a
                // previous cache keeps its bindings.
                refreshBindings();
            }

            @Override
            public void onSuccess(UnlockAdvBean data) {
                List<UnlockAdvItemBean> list = data.getAds();
                AdvImageDownloader imageDownloader = new AdvImageDownloader(MyApplication.getAppContext());
                // Images are downloaded for every returned ad, including ads the filter below then
                // removes.
                for (UnlockAdvItemBean item : list) {
                    String path = imageDownloader.getDownloadedImageCachePath(MyApplication.getAppContext(), item.getImage().getUrl());
                    imageDownloader.download(item.getImage().getUrl(), path, null);
                }

                List<UnlockAdvItemBean> validAds = filterInstalled(list);
                // If every ad is filtered out, "[]" is stored; getCachedAds then returns null, and
                // refreshBindings clears the bindings.
                PreferenceUtils.put(MyApplication.getAppContext(), unlockAdvKey, gson.toJson(validAds));

                refreshBindings();
            }
        });
    }

    /**
     * 获取缓存的广告
     */
    public List<UnlockAdvItemBean> getCachedAds() {
        String json = (String) PreferenceUtils.get(MyApplication.getAppContext(), unlockAdvKey, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Type type = new TypeToken<ArrayList<UnlockAdvItemBean>>() {
        }.getType();
        // A stored "[]" or "null" both lead to a null result, so callers only ever see a non-empty
        // list or null.
        ArrayList<UnlockAdvItemBean> bindApps = gson.fromJson(json, type);
        if (bindApps == null || bindApps.size() == 0) {
            return null;
        }

        return bindApps;
    }

    /**
     * 标识该广告被点击过
     */
    public void markAdClicked(String archive) {
        String clickedJsonStr = (String) PreferenceUtils.get(MyApplication.getAppContext(),
                clickedAdvKey, "");
        List<String> clickedItems = null;
        if (TextUtils.isEmpty(clickedJsonStr)) {
            //第一次添加点击记录
            clickedItems = new ArrayList<String>();
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            clickedItems = gson.fromJson(clickedJsonStr, type);
        }
        // Appends without a duplicate check; filterInstalled only tests membership.
        clickedItems.add(archive);
        String newJson = gson.toJson(clickedItems);
        PreferenceUtils.put(MyApplication.getAppContext(), clickedAdvKey, newJson);
    }

    public Boolean isInUnlockHistory(String archive) {
        String historyJsonStr = (String) PreferenceUtils.get(MyApplication.getAppContext(),
                unlockHistoryKey, "");
        List<String> historyArchives = null;
        if (TextUtils.isEmpty(historyJsonStr)) {
            // With no stored history, no id is in it.
            return false;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        historyArchives = gson.fromJson(historyJsonStr, type);
        if (historyArchives.contains(archive)) {
            return true;
        }
        return false;
    }

    public void refreshBindings() {
        List<UnlockAdvItemBean> list = getCachedAds();
        if (list == null) {
            PreferenceUtils.put(MyApplication.getAppContext(), bindPackageKey, "");
            return;
        }
        // Binding is by position. Product ids [101, 102, 103] with cached ads [a, b] give
        // {"101":a, "102":b}, so 103 stays unbound. Keys are decimal strings, so isUnlocked and
        // findBoundAdv must receive the id in that form.
        List<Integer> archives = IapProductIds.getProductIds();

        HashMap<String, String> bindApps = new HashMap<String, String>();
        for (int i = 0; i < archives.size(); i++) {
            if (list.size() > i) {
                bindApps.put(String.valueOf(archives.get(i)), list.get(i).getPkgName());
            }
        }
        PreferenceUtils.put(MyApplication.getAppContext(), bindPackageKey, gson.toJson(bindApps));
    }

}
