/*
 * Shows a dialog offering either a purchase or an install of the ad bound to a given id. The
 * constructor looks up that ad; onCreate inflates and sizes the layout, binds the annotated fields
 * through ButterKnife, then fills them, an order needed because bindData uses those fields. Clicks
 * arrive at onClick: the purchase button defers to the listener, and the ad button fires the ad's
 * click URLs on a background thread, reports the click, records it with UnlockAdvManager, opens
 * the ad link and dismisses the dialog.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.admobvista.util.DensityUtil;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.imaging.AppHelper;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.databean.PurchaseInfo;
import us.renbenix.matrix.view.ImgeView.SelectRoundImageView;

public class EditPerchaseDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.perchase_button)
    TextView mPerchaseTextButton;

    @BindView(R.id.ad_button)
    TextView mAdFreeButton;

    @BindView(R.id.album)
    SelectRoundImageView mAlbumImage;

    private ActionListener listener;

    private PurchaseInfo purchaseInfo;

    private UnlockAdvItemBean advItem;

    public EditPerchaseDialog(Context context, int theme, PurchaseInfo purchaseInfo, ActionListener listener, int advId) {
        super(context, theme);
        this.purchaseInfo = purchaseInfo;
        this.listener = listener;
        // A null lookup result means no bound ad, which bindData handles by hiding the ad button
        // and showing a default image.
        advItem = UnlockAdvManager.getInstance().findBoundAdv("" + advId);
    }

    private void setupLayout() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.edit_dialog_perchase_and_adv, null);
        final RelativeLayout contentLayout = (RelativeLayout) layout.findViewById(R.id.content_layout);
        final SelectRoundImageView albumIamge = (SelectRoundImageView) layout.findViewById(R.id.album);

        // Content width is the screen width less 68 dp, and the image height follows a 1.91:1
        // ratio; with a 1080 px screen and 68 dp as 204 px, width is 876 and height 458.
        int screenWidth = AppHelper.getScreenSize()[0];
        int margin = DensityUtil.dipToPx(68);
        int contentWidth = screenWidth - margin;
        contentLayout.getLayoutParams().width = contentWidth;

        //1.91:1
        double prop = 1.91;
        // The cast truncates: 876 / 1.91 is about 458.6, giving 458.
        int height = (int) (contentWidth / prop);
        albumIamge.getLayoutParams().height = height;

        // Must run before ButterKnife.bind in onCreate, since binding finds the views inside this
        // content.
        setContentView(layout);
    }

    private void bindData() {
        // Label text, currency and order id are joined with no separator.
        mPerchaseTextButton.setText(getContext().getResources().getString(R.string.edit_buy_text) + purchaseInfo.getCurrency() + purchaseInfo.getOrderId());
        if (advItem == null) {
            mAdFreeButton.setVisibility(View.GONE);
            mAlbumImage.setImageResource(R.drawable.edit_perchase_dialog_default_album);
        } else {
            //广告已经下载到本地，则直接显示该图片
            String imagePath = AdvConfigManager.getInstance().getImageDownloader().getDownloadedImageCachePath(MyApplication.getAppContext(), advItem.getImage().getUrl());
            String image = TextUtils.isEmpty(imagePath)?advItem.getImage().getUrl():("file://"+imagePath);
            ImageLoader.getInstance().displayImage(image, mAlbumImage);
            AdTracker.reportAdDisplay("app_adv_display", advItem.getId(), "incent");
        }
        mAdFreeButton.setText(getContext().getResources().getString(R.string.edit_perchase_dialog_ad_button_text));

        IapManager iapManager = new IapManager();
        // The purchase button is hidden when in-app billing is reported unsupported; the ad button
        // keeps the state set above.
        if (!iapManager.isSupported()) {
            mPerchaseTextButton.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.btn_close, R.id.ad_button, R.id.perchase_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.perchase_button:
                listener.onPurchase();
                break;
            // Reached only with an ad present, since the button is GONE when advItem is null.
            case R.id.ad_button:
                trackClicks();
                AdTracker.reportAdDisplay("app_adv_click", advItem.getId(), "incent");
                installApp();
                dismiss();
                break;
        }
    }


    private void installApp() {
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.start_install_app), Toast.LENGTH_SHORT).show();
        UnlockAdvManager.getInstance().markAdClicked(advItem.getPkgName());
        String link = advItem.getLink();
        new UrlHandlerFactory(getContext()).createRoute(link, false).execute();
    }

    private void trackClicks() {
        // No thread is started when the ad has no click URLs.
        if (advItem.getClick() != null && advItem.getClick().size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Requests run in list order; an exception ends the loop silently, so later
                    // URLs are skipped.
                    try {
                        for (int i = 0; i < advItem.getClick().size(); i++) {
                            AdvUtils.get(advItem.getClick().get(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }

    }

    /**
     * onPurchase is called on the purchase click; nothing in this class calls onDismissed.
     */
    public interface ActionListener {
        void onPurchase();

        void onDismissed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        ButterKnife.bind(this);
        bindData();
    }
}
