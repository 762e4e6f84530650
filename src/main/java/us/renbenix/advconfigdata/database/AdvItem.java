package us.renbenix.advconfigdata.database;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advconfigdata.DispatcherData.AdvDataManager.AdvImageInfo;

/**
 * One ad of an ad position (guid), as AdvDataManager reads it from the configuration.
 */
public class AdvItem {
    public String guid;
    public String advId;
    public String name;
    public int guidType;
    public String advType;
    public double priority;
    public long activeTime;
    public long expireTime;
    public boolean forceInnerBrowser;
    public boolean forceSingle;
    public boolean showSingle;
    public int advProvider;
    public String filterinfo;
    public String taskConfig;
    public int gifShowCount;
    public String copyright;
    public String desc;
    public String btnText;
    public String fontColor;
    public String btnColor;
    public String bgColor;
    public int logoColor;
    public int opacity;
    public int index;
    public String interactionUri;
    public double duration;
    public long metaInterval;
    public String content;
    public int recommendType;
    public String templateId;
    public int displayCount;
    public String recommendPackageName;
    public String recommendSoftwareName;
    public String recommendDownUrl;
    public int allowIgnore;
    public int startupBtnPos;
    public int inSpireIndex;
    public String inSpireDesc;
    public String inSpireClickText;
    public String popTitle;
    public String popContent;
    public String popBtnText;
    public String popPosition;
    public int usePop;
    public String admId;
    public String fbId;
    public String mvId;
    public String sdkId;
    public String headclickUri;
    public String btnclickUri;
    public String headUrl;
    public String publisher;
    public String at;
    public int showContent;
    public int showIcon;
    public int showImage;
    public String tag;
    public int incent;
    public List<String> mImpressions;
    public List<String> mClicks;
    public String imageUrl;
    /** Resource id of a bundled picture that stands in for the ad's image (0: none). */
    public int imgDefault;
    public int imageWidth;
    public int imageHeight;
    public ArrayList<AdvImageInfo> mImageList;
    public ArrayList<AdvImageInfo> mIconList;
    public String iconUrl;
    public String additionInfo;
    public boolean nonWifiPicPreload;
    public String sdkPlan;
    public String sdkPlacementId;
    /** Local paths of imageUrl and iconUrl once they are in the download cache. */
    public String downloadedFilePath;
    public String downloadedIconPath;
}
