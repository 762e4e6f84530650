/*
 * A settings screen fragment that binds its rows with ButterKnife and then hides some of them: the
 * two purchase rows when in-app billing is unsupported, and the encourage row unless the channel
 * is "GoogleMarket". Clicks on the store rows open Play Store detail pages through
 * UrlHandlerFactory, and the privacy row opens a local page in WebViewActivity. Restore-purchase
 * results come back through callbacks that post a message to mHandler, which shows the result
 * toast. Five quick taps on the back button flip the TSL flag in the ad config and push the new
 * value to the network config.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.StormAdvConfig;
import us.renbenix.matrix.model.imaging.AppHelper;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.callback.StatusCallback;
import us.renbenix.matrix.model.network.NetworkClient;

/**
 * 设置界面
 *
 */
public class SettingFragment extends DefaultFragment {
    /**
     * A bundled asset page, passed to WebViewActivity under the "web_view_url" extra by toPrivacy.
     */
    private final String mPrivacyUrl = "file:///android_asset/privacy.html";

    /**
     * A package name is appended to this prefix to build a store details link in updateToPro and
     * toGooglePlay.
     */
    private final String mStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";

    @BindView(R.id.tv_title)
    TextView mActionbarTitle;

    @BindView(R.id.update_proversion_latyout)
    RelativeLayout mUpdateToProLayout;

    @BindView(R.id.encourage_latyout)
    RelativeLayout mEncourageLayout;

    @BindView(R.id.recovery_purchase_layout)
    RelativeLayout mRecoveryPurchaseLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        // Binding must happen before updateVisibility, because that method reads the bound layout
        // fields.
        ButterKnife.bind(this, view);
        mActionbarTitle.setText(R.string.setting);
        // Created before updateVisibility, which queries isSupported; buttonRecoveryClick later
        // reuses the same instance.
        iapManager = new IapManager();
        updateVisibility();
        return view;
    }

    /**
     * Time of the previous back tap in milliseconds; it starts at 0, so the first tap always
     * begins a new streak.
     */
    private long mLastTapTime;

    private int mTapCount;

    private IapManager iapManager;

    /**
     * This only ever hides rows; nothing here makes them visible again.
     */
    private void updateVisibility() {
        if (!iapManager.isSupported()) {
            mRecoveryPurchaseLayout.setVisibility(View.GONE);
            mUpdateToProLayout.setVisibility(View.GONE);
        }

        try {
            // If the channel lookup throws, the exception is only printed and the encourage row
            // stays visible.
            if (!"GoogleMarket".equals(AppHelper.getUmengChannel(getActivity()))) {
                mEncourageLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Once a restore succeeds, later clicks show the success toast without calling
     * restorePurchases again.
     */
    private Boolean mIsRecovered = false;

    @OnClick(R.id.button_back)
    public void actionBarClick() {
        long tapTime = System.currentTimeMillis();
        // For example, taps at 0, 800, 1600, 2400 and 3200 ms are each within 1000 ms of the one
        // before, so the count reaches 5; a 1200 ms gap resets the count, and that tap counts as
        // 1.
        if (tapTime - mLastTapTime > 1000) {
            mTapCount = 0;
        }
        ++mTapCount;
        mLastTapTime = tapTime;

        // five quick taps toggle TSL
        if (mTapCount >= 5) {
            // This cast assumes the registered ad config is a StormAdvConfig.
            StormAdvConfig config = (StormAdvConfig)AdvConfigManager.getInstance().getAdvConfig();
            config.setTSLEnable(!config.getTSLEnable());
            PGNetworkConfig.getInstance().setTslEnable(config.getTSLEnable(), NetworkClient.getInstance().getEmptyValue(), true);
            // Resetting here means the next toggle needs another full run of five taps.
            mTapCount = 0;
            String result = config.getTSLEnable() ? "TSL open" : "TSL close";
            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.update_proversion_latyout)
    public void updateToPro() {
        // "pro" is appended directly to the package name, so a package "a.b" yields the id
        // "a.bpro".
        String url =  mStoreUrlPrefix + getActivity().getPackageName() + "pro";
        new UrlHandlerFactory(getContext()).createRoute(url, false).start();
    }



    @OnClick(R.id.privacy_layout)
    public void toPrivacy() {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        i.putExtra("web_view_url", mPrivacyUrl);
        startActivity(i);
    }

    @OnClick(R.id.encourage_latyout)
    public void toGooglePlay() {
        String url = mStoreUrlPrefix + getActivity().getPackageName();
        new UrlHandlerFactory(getContext()).createRoute(url, false).start();
    }


    @OnClick(R.id.recovery_purchase_layout)
    public void buttonRecoveryClick() {
        if (mIsRecovered) {
            Toast.makeText(getContext(),
                    getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
        } else {
            // The callbacks do not touch views; they only post a what code, and MessageHandler
            // shows the toast.
            iapManager.restorePurchases(new StatusCallback() {
                @Override
                public void onResults(Map<String, Boolean> result) {
                    mIsRecovered = true;
                    Message message = new Message();
                    message.what = mSuccessWhat;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(String errorMessage) {
                    mIsRecovered = false;
                    Message message = new Message();
                    message.what = mFailWhat;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new MessageHandler();
    private final int mSuccessWhat = 200;
    private final int mFailWhat = 400;
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any what value other than mSuccessWhat, mFailWhat included, shows the failure toast.
            switch (msg.what) {
                case mSuccessWhat:
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.iap_recovery_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
