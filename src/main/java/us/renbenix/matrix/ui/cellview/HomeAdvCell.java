/*
 * A home-screen header cell that shows one of several banner ads, a rotating app wall, a
 * periodically refreshed middle image, and start and make buttons. The constructor loads the
 * banner's AdvItem, reports its display and creates a Timer. createViewHolder schedules a task on
 * that Timer which posts to refreshHandler every five seconds, and the handler reloads the middle
 * image on its own thread. bindViewHolder stores the header layout, app wall and middle image
 * views that the ad, app wall and refresh code use, so the refresh returns early until a bind has
 * run. The owner calls cancelTimer to stop the refreshes.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.device.DeviceInfo;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.advunlock.MarketLoginManager;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.ui.activity.AlbumActivity;
import us.renbenix.matrix.view.ImgeView.BannerImageView;
import us.renbenix.matrix.view.ImgeView.SquareImageView;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;
import us.renbenix.matrix.view.banner.AdvItemBannerView;
import us.renbenix.matrix.view.banner.TalbenixBannerAd;
import us.renbenix.matrix.view.banner.MobvistaBannerAd;
import us.renbenix.matrix.view.banner.PgBannerAd;

public class HomeAdvCell extends AdapterItem<List<AdvItem>> implements View.OnClickListener {

    private Context context;
    private MobvistaBannerAd mvAdvView;
    private PgBannerAd c360AdvView;
    private TalbenixBannerAd altaMobiView;
    private AdvItemBannerView brandAdvView;

    private AppWallRotateView appWallView;
    private AdvItem appWallItem;

    private Timer timer;

    private SquareImageView middleCircleImage;
    private AdvItem bannerItem;

    private AdvItem advItem;
    AdvItem iconItem;

    RelativeLayout headerLayout;

    /**
     * Runs on the Timer's background thread, so it only posts message 1001 and leaves the view
     * work to refreshHandler.
     */
    private class BannerRefreshTask extends TimerTask {

        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Uses the no-argument constructor, so it runs on the looper of the thread that built the
     * cell. It ignores msg.what and reloads the banner image on every message.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            loadBannerImage();
        }
    };

    /**
     * Reads bannerItem at tap time, so a click follows whichever item the latest refresh stored.
     * Family items start through AdvFamilyManager, which needs context to be an Activity; all
     * others open interactionUri through a route.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bannerItem != null) {
                AdTracker.reportAdDisplay("app_adv_click", bannerItem.advId, bannerItem.guid);
                if (AdvFamilyManager.isFamilyData(bannerItem)) {
                    AdvFamilyManager.startFamily((Activity) context, bannerItem.guid);
                } else {
                    UrlHandlerFactory factory = new UrlHandlerFactory(context);
                    factory.createRoute(bannerItem.interactionUri, bannerItem.forceInnerBrowser).execute();
                }
            }
        }
    };

    public HomeAdvCell(Context context) {
        this.context = context;

        reportDisplay();

        timer = new Timer();
    }

    /**
     * Returns true only when the ad manager's load state is 2, the manager is enabled, and the SDK
     * activity class loads by reflection and starts. A missing class or a failed start is logged
     * and gives false. appsChanelId is sent as the unit_id string extra.
     */
    public static Boolean launchMobvistaActivity(Context context, String packageName, int appsChanelId) {
        MobvistaAdManager adManager = MobvistaAdManager.getInstance();
        if (adManager.getLoadState() != 2) {
            return false;
        }

        if (adManager.isEnabled()) {
            try {
                Class<?> activity = Class.forName("com.mobvista.msdk.shell.MVActivity");
                Intent intent = new Intent(context, activity);
                intent.putExtra("unit_id", String.valueOf(appsChanelId));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                L.e(e);
            }
        }
        return false;
    }

    /**
     * Stopping before starting resets the rotation. A null or hidden wall is left alone, so a wall
     * hidden by loadAppWall does not animate.
     */
    private void restartAppWallAnim(AppWallRotateView view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.stopAnim();
            view.startAnim();
        }
    }

    /**
     * Returns early while the item is missing, has no image URL, or no bind has set
     * middleCircleImage yet. bannerItem is updated even when the image is not yet downloaded, but
     * the image and click listener are set only once loadDownloadedImage returns non-null.
     */
    private void loadBannerImage() {
        AdvItem tempItem = AdvConfigManager.getInstance().getItem("87924f752153c5ba29d47cbb868f7ff7");
        if (tempItem == null || TextUtils.isEmpty(tempItem.imageUrl) || middleCircleImage == null) {
            return;
        }
        bannerItem = tempItem;

        if (AdvConfigManager.getInstance().loadDownloadedImage(tempItem) != null) {
            Glide.with(MyApplication.getAppContext()).load(bannerItem.downloadedFilePath).into(middleCircleImage);
            middleCircleImage.setOnClickListener(itemClickListener);
        }
    }

    /**
     * The view is built once per cell with the placement id from advItem. Later binds show it
     * again only when isAdReady reports true.
     */
    private void showMvAdv() {
        if (mvAdvView == null) {
            mvAdvView = new MobvistaBannerAd(context, headerLayout, 0);
            mvAdvView.setPlacementId(advItem.advId);
            mvAdvView.release();
        }

        if (mvAdvView.isAdReady()) {
            mvAdvView.showAd();
        }
    }

    private void showAltaMobi() {
        if (null == altaMobiView) {
            altaMobiView = new TalbenixBannerAd(context, headerLayout, advItem);
            altaMobiView.release();
        }

        if (altaMobiView.isAdReady()) {
            altaMobiView.onLoadSuccess2();
        }
    }

    private void showC360Adv() {

        if (c360AdvView == null) {
            c360AdvView = new PgBannerAd(context, headerLayout, advItem);
        }

        c360AdvView.isAdReady();
    }

    /**
     * Every bind refreshes the data, using an empty icon path while iconItem is null, and shows
     * the banner again.
     */
    private void showBrandAdv() {

        if (brandAdvView == null) {
            brandAdvView = new AdvItemBannerView(context, headerLayout, this);
            brandAdvView.setData(advItem, null == iconItem ? "" : iconItem.downloadedIconPath);

        }

        brandAdvView.setData(advItem, null == iconItem ? "" : iconItem.downloadedIconPath);
        brandAdvView.showBanner();

    }

    /**
     * Needs appWallView, which bindViewHolder sets just before calling this. A null item hides the
     * wall. Provider 9 items need a market login, which is started here if the user is not logged
     * in.
     */
    private void loadAppWall() {

        appWallItem = AdvConfigManager.getInstance().getItemHightPrioritys("f5ef5410f639a160b2ec13c4b19fd539");
        if (appWallItem != null) {
            if (appWallItem.advProvider == 9 && !MarketLoginManager.getInstance().isLoggedIn()) {
                MarketLoginManager.getInstance().login();
            }
        } else {
            appWallView.setVisibility(View.GONE);
        }
    }

    /**
     * Provider 9 opens the market main page. Otherwise an item with an interaction URI is logged
     * with the wall's current image URL and opened, and anything else falls back to
     * launchMobvistaActivity with unit 1773.
     */
    private void onAppWallClick() {

        if (9 == appWallItem.advProvider) {
            MarketLoginManager.getInstance().openMainPage();
        } else if (appWallItem != null && !TextUtils.isEmpty(appWallItem.interactionUri)) {
            AdTracker.logAdEventFallback(MyApplication.getAppContext(), "adv_home_appwall_click", appWallItem.advId, appWallView.getCurImageURl());
            UrlHandlerFactory factory = new UrlHandlerFactory(context);
            factory.createRoute(appWallItem.interactionUri, appWallItem.forceInnerBrowser).execute();
        } else {
            launchMobvistaActivity(context, "", 1773);
        }
    }

    /**
     * Sets advItem, which decides in bindViewHolder which banner provider is shown and what the
     * banner and start clicks open. The display is reported once, when the cell is built.
     */
    private void reportDisplay() {
        advItem = AdvConfigManager.getInstance().loadDownloadedImage("10b0f4d61c771f6c7611782883e3e12d");
        if (advItem != null) {
            AdTracker.reportAdDisplay("app_adv_display", advItem.advId, advItem.guid);
        }
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_1004;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        // Inflated from the stored context with a null parent. The first refresh runs 1 second
        // after this call, then every 5 seconds at a fixed rate.
        View view = LayoutInflater.from(context).inflate(R.layout.home_fragment_header_layout, null);
        HeaderHolder holder = new HeaderHolder(view);
        holder.appWallView.setGuId("f5ef5410f639a160b2ec13c4b19fd539");

        timer.scheduleAtFixedRate(new BannerRefreshTask(), 1000, 5000);

        return holder;
    }

    public void bindViews(View itemView) {
        View startBtn = itemView.findViewById(R.id.bt_start);
        View banner = itemView.findViewById(R.id.iv_banner);
        if (banner != null) {
            banner.setOnClickListener(this);
        }
        if (startBtn != null)
            startBtn.setOnClickListener(this);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {
        HeaderHolder holder = (HeaderHolder) model;
        bindViews(holder.itemView);
        headerLayout = (RelativeLayout) holder.itemView.findViewById(R.id.top_banner_layout);
        // A null advItem or the brandAdv type shows the brand banner, and mvAdv, altaMobi and
        // c360Adv each pick their own provider. Any other type shows no banner.
        if (advItem == null || "brandAdv".equals(advItem.advType)) {
            showBrandAdv();
        } else {
            if ("mvAdv".equals(advItem.advType)) {
                showMvAdv();
            } else if ("altaMobi".equals(advItem.advType)) {
                showAltaMobi();
            } else if ("c360Adv".equals(advItem.advType)) {
                showC360Adv();
            }
        }
        holder.appWallView.setOnClickListener(this);
        holder.makeButton.setOnClickListener(this);

        // These fields are stored here for the refresh and app wall code. loadAppWall must run
        // after appWallView is set, and restartAppWallAnim must run after loadAppWall.
        appWallView = holder.appWallView;
        middleCircleImage = holder.middleCircleImage;

        loadAppWall();

        restartAppWallAnim(holder.appWallView);
    }

    /**
     * Cancels every scheduled refresh. A cancelled java.util.Timer accepts no new tasks, so
     * createViewHolder must not run after this.
     */
    public void cancelTimer() {

        timer.cancel();
    }

    static class HeaderHolder extends ItemViewHolder {

        public BannerImageView bannerImage;
        public TextView bannerText;
        public TextView startButton;
        public AppWallRotateView appWallView;
        public TextView makeButton;
        public SquareImageView middleCircleImage;

        public HeaderHolder(View itemView) {
            super(itemView);
            bannerImage = (BannerImageView) itemView.findViewById(R.id.iv_banner);
            bannerText = (TextView) itemView.findViewById(R.id.banner_text);
            startButton = (TextView) itemView.findViewById(R.id.bt_start);
            appWallView = (AppWallRotateView) itemView.findViewById(R.id.bt_appwall);
            makeButton = (TextView) itemView.findViewById(R.id.bt_make);
            startButton.getPaint().setFakeBoldText(true);
            middleCircleImage = (SquareImageView) itemView.findViewById(R.id.iv_middle_circle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
            case R.id.bt_start:
                if (advItem != null) {
                    AdTracker.reportAdDisplay("app_adv_click", advItem.advId, advItem.guid);
                }

                if (AdvFamilyManager.isFamilyData(advItem)) {
                    AdvFamilyManager.startFamily((Activity) context, advItem.guid);
                } else {
                    // The item's interactionUri is used unless advItem is null or of mvAdv type.
                    // In those cases a fixed download link is chosen by
                    // DeviceInfo.isTargetLanguage(). The inner-browser flag is false whenever
                    // advItem is null.
                    String url = advItem != null && !"mvAdv".equals(advItem.advType) ? advItem.interactionUri : (DeviceInfo.isTargetLanguage() ? "http://download.example/Download/Poker/poker.apk" : "https://play.google.com/store/apps/details?id=us.renbenix.filterpoker");
                    UrlHandlerFactory factory = new UrlHandlerFactory(context);
                    factory.createRoute(url, advItem != null && advItem.forceInnerBrowser).execute();
                }
                break;
            case R.id.bt_make:
                context.startActivity(new Intent(context, AlbumActivity.class));
                break;
            case R.id.bt_appwall:
                onAppWallClick();
                break;
        }

    }

}
