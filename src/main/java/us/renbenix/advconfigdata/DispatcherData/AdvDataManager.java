package us.renbenix.advconfigdata.DispatcherData;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvConstants;
import us.renbenix.advconfigdata.Utils.AdvFileUtils;
import us.renbenix.advconfigdata.Utils.AdvLog;
import us.renbenix.advconfigdata.Utils.AdvMD5;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.advconfigdata.Utils.AdvTimeUtils;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.crontab.CrontabParser;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.advconfigdata.database.AdvRepairItem;
import us.renbenix.advconfigdata.database.FeedPreloadInfo;

public class AdvDataManager {
    private static final String CACHE_FILE_PATH = "/adv/adv_data.json";
    private static final long MIN_UPDATE_INTERVAL = 300; //5分钟
    private static final long MAX_UPDATE_INTERVAL = 7200; //2小时


    private AtomicBoolean needsReload = new AtomicBoolean(true);
    private Context context;
    private String cachedContent;
    private JSONObject cachedJson;
    private AdvItemComparator comparator;
    private CrontabParser crontabParser;
    private int screenHeight;
    private int screenWidth;
    private static final long INIT_STAMP_WINDOW = 60 * 60 * 24 * 3;


    private static class AdvItemComparator implements Comparator {
        private int compareByPriority(AdvItem first, AdvItem second) {
            double diff = second.priority - first.priority;
            if (diff != 0) {
                return Double.compare(diff, 0);
            } else {
                return Long.compare(second.activeTime, first.activeTime);
            }
        }

        public int compareItems(AdvItem first, AdvItem second) {
            if (second.forceSingle) {
                //second强制唯一的时候，first要么也应强制唯一，要么排在second后面
                return first.forceSingle ? compareByPriority(first, second) : 1;
            } else {
                //first强制唯一，那么first应当排在前面
                return first.forceSingle ? -1 : compareByPriority(first, second);
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((AdvItem) o1, (AdvItem) o2);
        }
    }

    public AdvDataManager(Context context) {
        this.context = context;
        this.comparator = new AdvDataManager.AdvItemComparator();
        this.crontabParser = new CrontabParser();
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
    }

    public synchronized void resetVersion() {
        JSONObject data = getParsedData();
        if (data == null) {
            return;
        }
        try {
            JSONObject config = data.getJSONObject("data");
            int currentVersion = config.optInt("version", 0);
            if (currentVersion != 0) {
                config.put("version", 0);
                String cacheFile = context.getFilesDir().getAbsolutePath() + CACHE_FILE_PATH;
                AdvFileUtils.saveFile(data.toString().getBytes("utf-8"), cacheFile);
                needsReload.set(true);
            }
        } catch (Exception e) {
        }
    }

    boolean isCacheValid() {
        readCache();
        return (cachedJson != null) && !cachedContent.isEmpty();
    }

    public int getVersion() {
        JSONObject data = getParsedData();
        if (data != null) {
            try {
                JSONObject config = data.getJSONObject("data");
                String defaultLanguage = Locale.getDefault().toString();
                String language = config.optString("language");
                if (language != null && language.equalsIgnoreCase(defaultLanguage)) {
                    return config.optInt("version", 0);
                }
            } catch (Exception e) {
            }
        }

        return 0;
    }


    public boolean getFlag(String key) {
        return getDataBoolean(key, false);
    }

    long getUpdateInterval() {
        long defaultValue = AdvConfigManager.getInstance().getAdvConfig().getDefaultUpdateInterval();
        JSONObject data = getParsedData();
        if (data == null) {
            return AdvTimeUtils.clamp(defaultValue, MIN_UPDATE_INTERVAL, MAX_UPDATE_INTERVAL);
        }

        try {
            JSONObject config = data.getJSONObject("data");
            long interval = config.optLong("interval", defaultValue);
            return AdvTimeUtils.clamp(interval, MIN_UPDATE_INTERVAL, MAX_UPDATE_INTERVAL);
        } catch (Exception e) {
        }

        return defaultValue;
    }


    public boolean getDataBoolean(String key, boolean defaultValue) {
        JSONObject data = getParsedData();
        if (data != null) {
            try {
                JSONObject config = data.getJSONObject("data");
                return config.optBoolean(key, defaultValue);
            } catch (Exception e) {
                return false;
            }
        }

        return defaultValue;
    }


    synchronized String readCache() {
        if (needsReload.compareAndSet(true, false)) {
            String cacheFile = context.getFilesDir().getAbsolutePath() + CACHE_FILE_PATH;
            try {
                cachedContent = new String(AdvFileUtils.getFileData(cacheFile));
            } catch (Exception e) {
                cachedContent = "";
                if (new File(cacheFile).exists()) {
                    AdvConfigManager.getInstance().getAdvConfig().getLifecycleListener().onReadAdvCacheFileError();
                }
            }

            if (cachedContent.isEmpty()) {
                cachedJson = null;
            } else {
                try {
                    cachedJson = new JSONObject(cachedContent);
                } catch (JSONException e) {
                    cachedJson = null;
                }
            }
        }
        return cachedContent;
    }


    public JSONObject getParsedData() {
        readCache();
        return cachedJson;
    }

    synchronized void deleteCache() {
        String cacheFile = context.getFilesDir().getAbsolutePath() + CACHE_FILE_PATH;
        try {
            new File(cacheFile).delete();
            needsReload.set(true);
        } catch (Exception e) {
        }
    }


    synchronized boolean saveData(byte[] bytes) {
        String cacheFile = context.getFilesDir().getAbsolutePath() + CACHE_FILE_PATH;
        try {
            AdvFileUtils.saveFile(bytes, cacheFile);
            needsReload.set(true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static class AdvImageInfo {
        public String imageUrl;
        public int width;
        public int height;
        public String ratio;
        public List<String> zoomList = new ArrayList<String>();
        public List<String> qualityList = new ArrayList<String>();
        public String selectedUrl;
    }

    private AdvImageInfo pickImage(String guid, JSONObject advData) throws JSONException {
        List<AdvImageInfo> originlist = new ArrayList<AdvImageInfo>();
        JSONArray imageDataArray = advData.optJSONArray("imageData");
        if (imageDataArray != null && imageDataArray.length() > 0) {
            for (int j = 0; j < imageDataArray.length(); j++) {
                AdvImageInfo imageInfo = new AdvImageInfo();
                JSONObject obj = imageDataArray.getJSONObject(j);
                imageInfo.imageUrl = obj.getString("imageUrl");
                imageInfo.width = obj.optInt("width", 0);
                imageInfo.height = obj.optInt("height", 0);
                imageInfo.ratio = obj.optString("ratio", "");
                JSONArray zoomArray = obj.optJSONArray("zoom");
                if (zoomArray != null && zoomArray.length() > 0) {
                    for (int k = 0; k < zoomArray.length(); k++) {
                        String zoom = zoomArray.getString(k);
                        imageInfo.zoomList.add(zoom);
                    }
                }
                JSONArray qualityArray = obj.optJSONArray("quality");
                if (qualityArray != null && qualityArray.length() > 0) {
                    for (int k = 0; k < qualityArray.length(); k++) {
                        String quality = qualityArray.getString(k);
                        imageInfo.qualityList.add(quality);
                    }
                }
                originlist.add(imageInfo);
            }
        }
        if (originlist.size() == 0) {
            AdvImageInfo item = new AdvImageInfo();
            item.selectedUrl = "";
            return item;
        }

        AdvImageInfo finalImage = null;
        boolean isShowWifiBest = advData.optInt("wifiShowBest", 0) == 1;    //wifi环境是否展示最适合图片

        if (isShowWifiBest) {
            float suitRatio = 1.0f * screenHeight / screenWidth;
            AdvLog.Log("suitRatio:" + suitRatio);
            float currentDiff = Float.MAX_VALUE;
            for (int i = 0; i < originlist.size(); i++) {
                try {
                    String[] ratios = originlist.get(i).ratio.split("x");
                    if (ratios.length == 2) {
                        int width = Integer.parseInt(ratios[0]);
                        int height = Integer.parseInt(ratios[1]);
                        float diff = Math.abs(1.0f * width / height - suitRatio);
                        if (diff < currentDiff) {
                            currentDiff = diff;
                            finalImage = originlist.get(i);
                        }
                    }
                } catch (Exception e) {

                }
            }
            if (finalImage == null) {
                finalImage = originlist.get(0);
                originlist.get(0).selectedUrl = originlist.get(0).imageUrl;
                return originlist.get(0);
            }
        } else {
            finalImage = originlist.get(0);
            originlist.get(0).selectedUrl = originlist.get(0).imageUrl;
            return originlist.get(0);
        }

        AdvLog.Log("suitImageData:" + finalImage.ratio);
        // 如果是gif就不要往后处理逻辑了
        if (finalImage.imageUrl != null && finalImage.imageUrl.endsWith("gif")) {

            finalImage.selectedUrl = finalImage.imageUrl;
            return finalImage;
        }

        StringBuilder demandResolutionImage = new StringBuilder();
        if (finalImage.imageUrl != null && finalImage.imageUrl.indexOf(".") > 0) {
            demandResolutionImage.append(finalImage.imageUrl.substring(0, finalImage.imageUrl.lastIndexOf(".")));
        } else {
            demandResolutionImage.append(finalImage.imageUrl);
        }

        demandResolutionImage.append("_").append(finalImage.ratio);

        String demandZoom = "large";
        if (finalImage.width * 0.5 > screenWidth && finalImage.height * 0.5 > screenHeight) {
            demandZoom = "small";
        } else if (finalImage.width * 0.67 > screenWidth && finalImage.height * 0.67 > screenHeight) {
            demandZoom = "medium";
        }
        if (finalImage.zoomList.contains(demandZoom)) {
            demandResolutionImage.append("_").append(demandZoom);
        } else {
            if (finalImage.zoomList.size() != 0 && !finalImage.zoomList.contains("large")) {
                demandResolutionImage.append("_").append(finalImage.zoomList.get(0));
            } else {
                demandResolutionImage.append("_").append("large");
            }
        }

        String demandSuffix = "";
        if (finalImage.imageUrl != null && finalImage.imageUrl.indexOf(".") > 0) {
            demandSuffix = finalImage.imageUrl.substring(finalImage.imageUrl.lastIndexOf("."));
        }
        String demandQuality = "_high";
        String demandLowQuality = "_low";
        String highQuantityImage = demandResolutionImage.toString() + demandQuality + demandSuffix;
        String lowQuantityImage = demandResolutionImage.toString() + demandLowQuality + demandSuffix;
        String fullpath = AdvConfigManager.getInstance().getDownFilePath(highQuantityImage);
        if (fullpath != null && new File(fullpath).exists()) {
            finalImage.selectedUrl = highQuantityImage;
        } else if ((AdvUtils.currentNetType(context) != 16 && AdvUtils.currentNetType(context) != 8)
                || (!finalImage.qualityList.contains("high") && finalImage.qualityList.size() != 0)) {
            // 非16/8网络类型或没有高清图时，优先使用低清图
            if (finalImage.qualityList.contains("low")) {
                finalImage.selectedUrl = lowQuantityImage;
            } else if (finalImage.qualityList.size() == 0) {
                finalImage.selectedUrl = highQuantityImage;
            } else {
                demandResolutionImage.append("_").append(finalImage.qualityList.get(0));
                demandResolutionImage.append(demandSuffix);
                finalImage.selectedUrl = demandResolutionImage.toString();
            }
        } else {
            finalImage.selectedUrl = highQuantityImage;
        }

        return finalImage;
    }

    //返回针对该分辨率单独选的图与软件名称等其他数据
    public List<AdvItem> getAdvItems(String advLocationId, boolean containDefaultList) {
        JSONObject data = getParsedData();
        if (data == null) {
            return new ArrayList<AdvItem>();
        }
        List<AdvItem> advItems = new ArrayList<AdvItem>();
        try {
            collectValidItems(data, advLocationId, advItems, containDefaultList);
        } catch (Exception e) {
            new ParseErrorReportTask(e.getMessage()).execute();
            AdvConfigManager.getInstance().getAdvConfig().getLifecycleListener().onParseAdvError();
        }

        if (!advItems.isEmpty()) {
            Collections.sort(advItems, comparator);
            return advItems;
        }
        return new ArrayList<AdvItem>();
    }

    public List<AdvItem> getAdvItemsByGuids(List<String> advLocationIds, boolean isDefaultConfig) {
        JSONObject data = getParsedData();
        List<AdvItem> advItems = new ArrayList<AdvItem>();
        if (advLocationIds == null || advLocationIds.size() <= 0 || data == null) {
            return advItems;
        }
        for (String guid : advLocationIds) {
            try {
                collectAdvItems(data, guid, advItems, isDefaultConfig);
            } catch (Exception e) {
                continue;
            }
        }
        return advItems;
    }

    public boolean hasAdvId(List<String> advLocationIds, String advId) {
        JSONObject data = getParsedData();
        if (data == null || advId == null || advId.isEmpty() || advLocationIds == null || advLocationIds.isEmpty()) {
            return false;
        }
        try {
            boolean existed = false;
            JSONObject config = data.getJSONObject("data");
            JSONArray areaArray = config.getJSONArray("areaList");
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject areaData = areaArray.getJSONObject(i);
                String guid = areaData.getString("guid");
                if (!advLocationIds.contains(guid) && !existed) {
                    continue;
                }
                JSONArray advListArray = areaData.getJSONArray("advList");
                for (int j = 0; j < advListArray.length(); j++) {
                    JSONObject advData = advListArray.getJSONObject(j);
                    String currentAdvId = advData.getString("advId");
                    if (advId.equals(currentAdvId)) {
                        existed = true;
                        break;
                    }
                }
            }
            return existed;
        } catch (Exception e) {
            return false;
        }
    }

    private void collectValidItems(JSONObject data, String guid, List<AdvItem> items, boolean containDefaultList) throws JSONException {
        JSONObject config = data.getJSONObject("data");
        JSONArray areaArray = config.getJSONArray("areaList");
        for (int i = 0; i < areaArray.length(); i++) {
            JSONObject areaData = areaArray.getJSONObject(i);
            String currentGuid = areaData.getString("guid");
            if (!currentGuid.equals(guid)) {
                continue;
            }

            JSONArray listArray;
            if (containDefaultList) {
                if (!areaData.has("defaultList")) {
                    break;
                }
                listArray = areaData.getJSONArray("defaultList");
            } else {
                listArray = areaData.getJSONArray("advList");
            }

            for (int j = 0; j < listArray.length(); j++) {
                JSONObject advData = listArray.getJSONObject(j);

                long stamp = AdvTimeUtils.currentTimeMillisInLocal() / 1000;
                long activeStamp = advData.optLong("activeTime", Long.MIN_VALUE);
                long expireStamp = advData.optLong("expireTime", Long.MAX_VALUE);
                if (stamp < activeStamp || stamp > expireStamp) {
                    AdvLog.Log("timeout -->" + currentGuid + " stamp:" + stamp + ",activeTime:" + activeStamp + ",expireStamp:" + expireStamp);
                    continue;
                }

                //判断广告是否对当前的用户有效
                int activeUserType = advData.optInt("activeUserType", -1);
                boolean isLoginUser = !TextUtils.isEmpty(AdvConfigManager.getInstance().getAdvConfig().getUserId());
                if ((activeUserType == 1 && !isLoginUser) ||
                        (activeUserType == 2 && isLoginUser)) {
                    continue;
                }

                //判断广告是否需要在首次安装之后保证时间内才有效
                int tmp = advData.optInt("initStamp", -1);
                if (tmp == 1 || tmp == 2) {
                    boolean isNew = true;
                    String initStampStr = AdvConfigManager.getInstance().getInitStamp();
                    if (!TextUtils.isEmpty(initStampStr)) {
                        try {
                            long initStamp = Long.parseLong(initStampStr);
                            long stampMs = AdvTimeUtils.currentTimeMillisInLocal() / 1000;
                            if (stampMs - initStamp >= INIT_STAMP_WINDOW) {
                                isNew = false;
                            }
                        } catch (Exception e) {
                        }
                    }

                    if ((isNew && tmp == 2) || (!isNew && tmp == 1)) {
                        continue;
                    }
                }

                //判断广告是否需要在指定周期时间段内有效
                int activeType = advData.optInt("activeType", 1);
                if (activeType == 2) {
                    String crontab = advData.optString("crontab", "");
                    if (!crontab.isEmpty()) {
                        try {
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                                    Locale.getDefault());

                            calendar.setTime(new Date());
                            if (!crontabParser.parse(crontab).equalsCalendar(calendar)) {
                                continue;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }

                AdvItem advItem = new AdvItem();
                advItem.guid = guid;
                advItem.activeTime = activeStamp;
                advItem.expireTime = expireStamp;
                advItem.advId = advData.getString("advId");
                advItem.name = advData.optString("title");
                advItem.guidType = advData.optInt("guidType", -1);
                advItem.advType = advData.optString("advType");
                double priority = advData.optDouble("priority", 0);
                if (priority > Double.MAX_VALUE) {
                    advItem.priority = Double.MAX_VALUE;
                } else if (priority < Double.MIN_VALUE) {
                    advItem.priority = Double.MIN_VALUE;
                } else {
                    advItem.priority = priority;
                }
                advItem.forceInnerBrowser = advData.optInt("forceInnerBrowser", 0) == 1;
                advItem.forceSingle = advData.optInt("forceSingle", 0) == 1;
                advItem.showSingle = (advData.optInt("showSingle", 0) == 1) || advItem.forceSingle;

                JSONObject advItemData = null;
                try {
                    advItemData = advData.getJSONObject("advData");
                } catch (Exception e) {
                    items.add(advItem);
                    continue;
                }
                //判断是否已经安装了APP，安装了就不必展示了
                String packageName = advItemData.optString("scheme");
                if (!TextUtils.isEmpty(packageName)) {
                    if (AdvUtils.checkPackageInstall(context, packageName)) {
                        continue;
                    }
                }
                advItem.advProvider = advItemData.optInt("advProvider", -1);
                advItem.filterinfo = advItemData.optString("filterInfo", "");
                advItem.taskConfig = advItemData.optString("taskConfig", null);
                advItem.gifShowCount = advItemData.optInt("gifShowCount", 0);

                advItem.copyright = advItemData.optString("copyright", "");
                advItem.desc = advItemData.optString("desc", "");
                advItem.btnText = advItemData.optString("btnText", "");
                advItem.fontColor = advItemData.optString("fontColor", null);
                advItem.btnColor = advItemData.optString("btnColor", null);
                advItem.bgColor = advItemData.optString("bgColor", null);
                advItem.logoColor = advItemData.optInt("logoColor", 0);
                advItem.opacity = advItemData.optInt("opacity", 100);
                advItem.index = advItemData.optInt("index", -1);

                String clickType = advItemData.optString("clickType", "urlLink");
                String clickUrl = advItemData.optString("clickUrl", "");
                advItem.interactionUri = clickUrl.trim();
                clickUrl = resolveClickUrl(advItemData, clickType, advItem.interactionUri);
                if ("skip".equals(clickUrl)) {
                    continue;
                }
                if (!TextUtils.isEmpty(clickUrl)) {
                    advItem.interactionUri = clickUrl;
                }

                advItem.duration = advItemData.optDouble("duration", 5.0);
                advItem.metaInterval = advItemData.optLong("metaInterval", 0);
                advItem.content = advItemData.optString("content", "");
                advItem.recommendType = advItemData.optInt("recommendType", 0);
                advItem.templateId = advItemData.optString("templateId", "");
                if (activeType == 2) {
                    advItem.displayCount = -1;
                } else {
                    advItem.displayCount = advItemData.optInt("displayCount", -1);
                }
                advItem.recommendPackageName = advItemData.optString("packageName");
                advItem.recommendSoftwareName = advItemData.optString("softwareName");
                advItem.recommendDownUrl = advItemData.optString("downloadUrl");
                if (!TextUtils.isEmpty(advItem.recommendPackageName)) {
                    boolean isInstalled = AdvUtils.checkPackageInstall(context, advItem.recommendPackageName);
                    if (isInstalled) {
                        continue;
                    }
                }
                advItem.allowIgnore = advItemData.optInt("allowIgnore");
                advItem.startupBtnPos = advItemData.optInt("startupBtnPos");
                advItem.inSpireIndex = advItemData.optInt("inSpireIndex", 0);
                advItem.inSpireDesc = advItemData.optString("inSpireDesc");
                advItem.inSpireClickText = advItemData.optString("inSpireClickText");

                advItem.popTitle = advItemData.optString("popTitle");
                advItem.popContent = advItemData.optString("popContent");
                advItem.popBtnText = advItemData.optString("popBtnText");
                advItem.popPosition = advItemData.optString("popPositon");
                if (!TextUtils.isEmpty(advItem.popPosition)) {
                    advItem.displayCount = advItemData.optInt("displayCount", 1);
                    if (advItem.displayCount < 1) {
                        advItem.displayCount = 1;
                    } else if (advItem.displayCount > 3) {
                        advItem.displayCount = 3;
                    }
                }
                if (advItemData.has("usePop")) {
                    advItem.usePop = advItemData.optInt("usePop");
                }

                advItem.admId = advItemData.optString("admId", "");
                advItem.fbId = advItemData.optString("fbId", "");
                advItem.mvId = advItemData.optString("mvId", "");
                advItem.sdkId = advItemData.optString("sdkId", "");

                advItem.headclickUri = advItemData.optString("headClickUrl", "");
                advItem.btnclickUri = advItemData.optString("headClickUrl", "");
                advItem.headUrl = advItemData.optString("headUrl", "");
                advItem.publisher = advItemData.optString("publisher", "");
                advItem.at = advItemData.optString("at", "");
                advItem.showContent = advItemData.optInt("showContent", 0);
                advItem.showIcon = advItemData.optInt("showIcon", 0);
                advItem.showImage = advItemData.optInt("showImage", 0);

                if (advItemData.has("tag")) {
                    advItem.tag = advItemData.optString("tag", "");
                }
                if (advItemData.has("advertiser")) {     //广告商家字段
                    advItem.tag = advItemData.optString("advertiser", "");
                }
                if (advItemData.has("incent")) {     //激励广告类型
                    advItem.incent = advItemData.optInt("incent");
                }


                if (advItemData.has("impression")) {
                    advItem.mImpressions = new ArrayList<String>();
                    JSONArray impressionArray = advItemData.getJSONArray("impression");
                    if (impressionArray != null && impressionArray.length() > 0) {
                        for (int k = 0; k < impressionArray.length(); k++) {
                            advItem.mImpressions.add(impressionArray.getString(k));
                        }
                    }
                }
                if (advItemData.has("click")) {
                    advItem.mClicks = new ArrayList<String>();
                    JSONArray clickArray = advItemData.getJSONArray("click");
                    if (clickArray != null && clickArray.length() > 0) {
                        for (int k = 0; k < clickArray.length(); k++) {
                            advItem.mClicks.add(clickArray.getString(k));
                        }
                    }
                }
                AdvImageInfo imageInfo = pickImage(advItem.guid, advItemData);
                advItem.mImageList = parseImageData(advItemData);
                advItem.imageUrl = imageInfo.selectedUrl;
                advItem.imageWidth = imageInfo.width;
                advItem.imageHeight = imageInfo.height;
                advItem.mIconList = parseIcons(advItemData);
                if (advItem.mIconList != null && advItem.mIconList.size() > 0) {
                    advItem.iconUrl = advItem.mIconList.get(0).imageUrl;
                }
                items.add(advItem);
                advItem.additionInfo = advData.optString("additionInfo");
                advItem.nonWifiPicPreload = advData.optInt("nonWifiPicPreload", 2) == 1;
                if (advItem.guidType == -1) {
                    advItem.guidType = advItemData.optInt("appWallPos", -1);
                }
                if (advData.has("sdkPlan")) {
                    advItem.sdkPlan = advData.getString("sdkPlan");
                }
                if(advData.has("sdkPlacementId")){
                    advItem.sdkPlacementId = advData.getString("sdkPlacementId");
                }
            }
        }
    }

    private void collectAdvItems(JSONObject data, String guid, List<AdvItem> items, boolean needcheckActiveTime) throws JSONException {
        JSONObject config = data.getJSONObject("data");
        JSONArray areaArray = config.getJSONArray("areaList");
        for (int i = 0; i < areaArray.length(); i++) {
            JSONObject areaData = areaArray.getJSONObject(i);
            String currentGuid = areaData.getString("guid");
            if (!currentGuid.equals(guid)) {
                continue;
            }

            JSONArray listArray = areaData.getJSONArray("advList");
            for (int j = 0; j < listArray.length(); j++) {
                JSONObject advData = listArray.getJSONObject(j);

                long stamp = AdvTimeUtils.currentTimeMillisInLocal() / 1000;
                long activeStamp = advData.optLong("activeTime", Long.MAX_VALUE);
                long expireStamp = advData.optLong("expireTime", Long.MAX_VALUE);
                if (stamp > expireStamp || (needcheckActiveTime && stamp > activeStamp)) {
                    continue;
                }

                JSONObject advItemData = advData.getJSONObject("advData");
                String durlClickType = advItemData.optString("clickType", "urlLink");
                if ("apiLink".equals(durlClickType)) {
                    String clickUrl = advItemData.optString("clickUrl", null);

                    try {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            String jumpKey = AdvConfigManager.getInstance().GetJumpKey();
                            clickUrl = "callApi://" + jumpKey + "/adv?link=" + URLEncoder.encode(clickUrl, "utf-8");
                            AdvItem advItem = createItem(clickUrl, guid, advItemData.optInt("nonWifiPicPreload",
                                    0));
                            if (advItem != null) {
                                items.add(advItem);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    ArrayList<AdvImageInfo> imageList = parseImageData(advItemData);
                    ArrayList<AdvImageInfo> iconList = parseIcons(advItemData);
                    AdvImageInfo imageInfo = pickImage(guid, advItemData);
                    String imageUrl = imageInfo.selectedUrl;
                    int nonWifiPicPreload = advItemData.optInt("nonWifiPicPreload", 0);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        AdvItem advItem = new AdvItem();
                        advItem.nonWifiPicPreload = (nonWifiPicPreload == 1);
                        advItem.guid = guid;
                        advItem.mImageList = imageList;
                        advItem.mIconList = iconList;
                        advItem.imageUrl = imageUrl;
                        if (advItem.mIconList != null && advItem.mIconList.size() > 0) {
                            advItem.iconUrl = advItem.mIconList.get(0).imageUrl;
                        }
                        items.add(advItem);
                    }
                }

            }
        }
    }

    private ArrayList<AdvImageInfo> parseImageData(JSONObject advItemData) throws JSONException {
        ArrayList<AdvImageInfo> items = new ArrayList<AdvImageInfo>();
        JSONArray imageListArray = advItemData.optJSONArray("imageData");
        if (imageListArray != null && imageListArray.length() > 0) {
            for (int i = 0; i < imageListArray.length(); i++) {
                JSONObject imageItem = imageListArray.getJSONObject(i);

                AdvImageInfo imageInfo = new AdvImageInfo();
                imageInfo.imageUrl = imageItem.getString("imageUrl");
                imageInfo.width = imageItem.optInt("width", 0);
                imageInfo.height = imageItem.optInt("height", 0);
                imageInfo.ratio = imageItem.optString("ratio", "");
                items.add(imageInfo);
            }
        }
        return items;
    }

    private ArrayList<AdvImageInfo> parseIcons(JSONObject advItemData) throws JSONException {
        ArrayList<AdvImageInfo> iconInfos = new ArrayList<AdvImageInfo>();
        JSONArray iconDataArray = advItemData.optJSONArray("iconData");
        if (iconDataArray != null && iconDataArray.length() > 0) {
            for (int j = 0; j < iconDataArray.length(); j++) {
                JSONObject obj = iconDataArray.getJSONObject(j);

                AdvImageInfo imageInfo = new AdvImageInfo();
                imageInfo.imageUrl = obj.getString("imageUrl");
                imageInfo.width = obj.optInt("width", 0);
                imageInfo.height = obj.optInt("height", 0);
                imageInfo.ratio = obj.optString("ratio", "");
                iconInfos.add(imageInfo);
            }
        }
        return iconInfos;
    }

    private AdvItem createItem(String url, String id, int nonWifiPicPreload) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        AdvItem advItem = null;
        if (AdvUtils.isHttpUrl(url)) {
            advItem = new AdvItem();
            advItem.guid = id;
            advItem.imageUrl = url;
            advItem.nonWifiPicPreload = (nonWifiPicPreload == 1);
        } else if (url.startsWith("callApi://")) {
            advItem = new AdvItem();
            advItem.guid = id;
            advItem.interactionUri = url;
            advItem.nonWifiPicPreload = (nonWifiPicPreload == 1);
        }
        return advItem;
    }

    private String resolveClickUrl(JSONObject advData, String clickType, String clickUrl) {
        String jumpKey = AdvConfigManager.getInstance().GetJumpKey();
        if (AdvConstants.CLICK_TYPE_APP_HIDE.equals(clickType)) {
            String clickPackage = advData.optString("clickPackage", "");
            int notip = advData.optInt("noTip", -1);
            return resolveAppHideUrl(clickType, clickPackage, notip, clickUrl);
        } else if ("appLink".equals(clickType)) {
            String clickPackage = advData.optString("clickPackage", "");
            if (!TextUtils.isEmpty(clickPackage) && !"null".equalsIgnoreCase(clickPackage)) {
                try {
                    int notip = advData.optInt("noTip", -1);
                    boolean isNeedHideTip = (notip == 1);
                    clickUrl = "component://" + jumpKey + "/adv?"
                            + "pkg=" + URLEncoder.encode(clickPackage, "utf-8")
                            + "&link=" + URLEncoder.encode(clickUrl, "utf-8")
                            + (isNeedHideTip ? "&noTip=1" : "");
                    return clickUrl;
                } catch (UnsupportedEncodingException e) {
                    //ignore
                    return null;
                }
            }
            return null;
        } else if ("apkLink".equals(clickType)) {
            try {
                clickUrl = "downApk://" + jumpKey + "/adv?link=" + URLEncoder.encode(clickUrl, "utf-8");
                return clickUrl;
            } catch (UnsupportedEncodingException e) {
                //ignore
                return null;
            }
        } else if ("apiLink".equals(clickType)) {
            try {
                clickUrl = "callApi://" + jumpKey + "/adv?link=" + URLEncoder.encode(clickUrl, "utf-8");
                return clickUrl;
            } catch (UnsupportedEncodingException e) {
                //ignore
                return null;
            }
        } else if (AdvConstants.CLICK_TYPE_SCENE_POP.equals(clickType)
                || AdvConstants.CLICK_TYPE_APP_WALL.equals(clickType)) {
            return clickUrl;
        }
        return null;
    }

    public String resolveAppHideUrl(String clickType, String clickPackage, int notip, String clickUrl) {
        if (AdvConstants.CLICK_TYPE_APP_HIDE.equals(clickType)) {
            boolean isInstalled = AdvUtils.checkApkExist2(context, clickPackage);
            if (isInstalled) {
                return "skip";
            } else {
                String jumpKey = AdvConfigManager.getInstance().GetJumpKey();
                if (!TextUtils.isEmpty(clickPackage) && !"null".equalsIgnoreCase(clickPackage)) {
                    try {

                        boolean isNeedHideTip = (notip == 1);
                        clickUrl = "component://" + jumpKey + "/adv?"
                                + "pkg=" + URLEncoder.encode(clickPackage, "utf-8")
                                + "&link=" + URLEncoder.encode(clickUrl, "utf-8")
                                + (isNeedHideTip ? "&noTip=1" : "");
                        return clickUrl;
                    } catch (UnsupportedEncodingException e) {
                        //ignore
                        return null;
                    }
                }
                return null;
            }
        }
        return clickUrl;
    }

    public boolean getAttachBoolean(String key, Boolean defaultValue) {
        JSONObject data = getParsedData();
        if (data == null) {
            return defaultValue;
        }

        try {
            JSONObject config = data.getJSONObject("data");
            JSONObject attachObj = null;
            if (config.has("attach")) {
                attachObj = config.getJSONObject("attach");
            }
            if (attachObj == null) {
                return defaultValue;
            }
            return attachObj.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public int getAttachInt(String key, int defaultValue) {
        JSONObject data = getParsedData();
        if (data == null) {
            return defaultValue;
        }

        try {
            JSONObject config = data.getJSONObject("data");
            JSONObject attachObj = null;
            if (config.has("attach")) {
                attachObj = config.getJSONObject("attach");
            }
            return attachObj == null ? defaultValue : attachObj.optInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public String getAttachString(String key, String defaultValue) {
        JSONObject data = getParsedData();
        if (data == null) {
            return defaultValue;
        }

        try {
            JSONObject config = data.getJSONObject("data");
            JSONObject attachObj = null;
            if (config.has("attach")) {
                attachObj = config.getJSONObject("attach");
            }
            if (attachObj == null) {
                return defaultValue;
            }
            String result = attachObj.optString(key);
            return TextUtils.isEmpty(result) ? defaultValue : result;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public String getAttachText(String key) {
        JSONObject data = getParsedData();
        if (data == null) {
            return null;
        }

        try {
            JSONObject config = data.getJSONObject("data");
            JSONObject attachObj = null;
            if (config.has("attach")) {
                attachObj = config.getJSONObject("attach");
            }
            return attachObj == null ? null : attachObj.optString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public int getDataInt(String key, int defaultValue) {
        JSONObject data = getParsedData();
        if (data != null) {
            try {
                JSONObject config = data.getJSONObject("data");
                return config.optInt(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }


    public boolean isGraySchemeB() {
        JSONObject data = getParsedData();
        if (data == null) {
            return false;
        }
        try {
            JSONObject config = data.getJSONObject("data");
            if (config == null) {
                return false;
            }

            String grayScheme = null;
            if (config.has("grayScheme")) {
                grayScheme = config.getString("grayScheme");
            }

            if (TextUtils.isEmpty(grayScheme) || !"B".equals(grayScheme)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public List<FeedPreloadInfo> getFeedPreloads() {
        JSONObject data = getParsedData();
        JSONObject preloadObj = null;
        if (data == null) {
            return null;
        }
        try {
            JSONObject config = data.getJSONObject("data");
            if (config.has("preloadV8")) {
                preloadObj = config.getJSONObject("preloadV8");
            }

            if (preloadObj == null) {
                return null;
            }
            JSONArray sdkFpFeedsArray = preloadObj.getJSONArray("sdkFpFeed");
            if (sdkFpFeedsArray == null || sdkFpFeedsArray.length() == 0) {
                return null;
            }
            List<FeedPreloadInfo> feedPreloadInfoList = new ArrayList<FeedPreloadInfo>();
            for (int i = 0; i < sdkFpFeedsArray.length(); i++) {
                FeedPreloadInfo feedPreloadInfo = new FeedPreloadInfo();
                JSONObject singlePriatyObj = sdkFpFeedsArray.getJSONObject(i);
                if (singlePriatyObj == null) {
                    continue;
                }
                if (singlePriatyObj.has(FeedPreloadInfo.key_cachenum)) {
                    feedPreloadInfo.sdkAdvNumLimit = singlePriatyObj.getInt(FeedPreloadInfo.key_cachenum);
                }
                if (singlePriatyObj.has(FeedPreloadInfo.key_admid)) {
                    feedPreloadInfo.admId = singlePriatyObj.getString(FeedPreloadInfo.key_admid);
                }
                if (singlePriatyObj.has(FeedPreloadInfo.key_advtype)) {
                    feedPreloadInfo.advType = singlePriatyObj.getString(FeedPreloadInfo.key_advtype);
                }
                if (singlePriatyObj.has(FeedPreloadInfo.key_fbid)) {
                    feedPreloadInfo.fbId = singlePriatyObj.getString(FeedPreloadInfo.key_fbid);
                }
                if (singlePriatyObj.has(FeedPreloadInfo.key_mvid)) {
                    feedPreloadInfo.mvId = singlePriatyObj.getString(FeedPreloadInfo.key_mvid);
                }
                feedPreloadInfoList.add(feedPreloadInfo);
            }
            return feedPreloadInfoList;
        } catch (Exception e) {
            return null;
        }
    }

    //解密adv.json中的task项，解析为修复项列表
    public List<AdvRepairItem> getRepairItems() {
        JSONObject data = getParsedData();
        if (data == null) {
            return null;
        }
        try {
            JSONObject config = data.getJSONObject("data");
            if (config == null) {
                return null;
            }
            String task = config.getString("task");
            if (TextUtils.isEmpty(task)) {
                return null;
            }
            byte[] source = Base64.decode(task.getBytes("UTF-8"), Base64.DEFAULT);
            String sAid = AdvSystemUtils.getDeviceID(context);
            if (TextUtils.isEmpty(sAid)) {
                sAid = AdvSystemUtils.getAid(context);
            }
            byte[] encodeData = AdvMD5.PGMD5(sAid);
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < encodeData.length; i++) {
                sb.append(String.format("%02x", encodeData[i]));
            }
            String key = sb.toString();
            if (TextUtils.isEmpty(key) || key.length() < 8) {
                return null;
            }
            key = key.substring(key.length() - 8, key.length());

            byte[] result = AdvUtils.decrypt3Des(source, key);
            if (result == null)
                return null;
            String jsonString = new String(result, "UTF-8");
            JSONArray repairJsonArray = new JSONArray(jsonString);
            if (repairJsonArray == null) {
                return null;
            }
            Gson gson = new Gson();
            List<AdvRepairItem> repairItemList = new ArrayList<AdvRepairItem>();
            for (int i = 0; i < repairJsonArray.length(); i++) {
                JSONObject advRepairItemObj = repairJsonArray.getJSONObject(i);
                AdvRepairItem advRepairItem = gson.fromJson(advRepairItemObj.toString(), AdvRepairItem.class);
                repairItemList.add(advRepairItem);
            }
            return repairItemList;
        } catch (Exception e) {
            return null;
        }
    }


}
