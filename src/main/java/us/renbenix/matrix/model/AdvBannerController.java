package us.renbenix.matrix.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.view.banner.AdvItemBannerView;
import us.renbenix.matrix.view.banner.MobvistaBannerAd;
import us.renbenix.matrix.view.banner.PgBannerAd;
import us.renbenix.matrix.view.banner.TalbenixBannerAd;

/**
 * The gallery's header ad: the home banner item's ad, shown in the header by the banner of its
 * type (the brand banner when there is no item), as the home feed's header cell does.
 */
public class AdvBannerController implements View.OnClickListener {

    private static final String BANNER_GUID = "10b0f4d61c771f6c7611782883e3e12d";

    private final Context context;
    private final ViewGroup container;
    private MobvistaBannerAd mvAdvView;
    private TalbenixBannerAd altaMobiView;
    private PgBannerAd c360AdvView;
    private AdvItemBannerView brandAdvView;

    public AdvBannerController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void loadAdv() {
        AdvItem advItem = AdvConfigManager.getInstance().loadDownloadedImage(BANNER_GUID);
        if (advItem == null || "brandAdv".equals(advItem.advType)) {
            if (brandAdvView == null) {
                brandAdvView = new AdvItemBannerView(context, container, this);
            }
            brandAdvView.setData(advItem, advItem == null ? "" : advItem.downloadedIconPath);
            brandAdvView.showBanner();
        } else if ("mvAdv".equals(advItem.advType)) {
            if (mvAdvView == null) {
                mvAdvView = new MobvistaBannerAd(context, container, 0);
                mvAdvView.setPlacementId(advItem.advId);
            }
            if (mvAdvView.isAdReady()) {
                mvAdvView.showAd();
            }
        } else if ("altaMobi".equals(advItem.advType)) {
            if (altaMobiView == null) {
                altaMobiView = new TalbenixBannerAd(context, container, advItem);
            }
            if (altaMobiView.isAdReady()) {
                altaMobiView.onLoadSuccess2();
            }
        } else if ("c360Adv".equals(advItem.advType)) {
            if (c360AdvView == null) {
                c360AdvView = new PgBannerAd(context, container, advItem);
            }
            c360AdvView.isAdReady();
        }
    }

    /** A tap on the brand banner opens its item's link. */
    @Override
    public void onClick(View v) {
        AdvItem item = (AdvItem) v.getTag();
        if (item != null && !TextUtils.isEmpty(item.interactionUri)) {
            AdTracker.reportAdDisplay("app_adv_click", item.advId, item.guid);
            new UrlHandlerFactory(context).createRoute(item.interactionUri, item.forceInnerBrowser).execute();
        }
    }
}
