/*
 * Shows a launch ad for a clamped time with a skip button that counts down, then calls the
 * WelcomeListener to enter the home screen. onCreateView reads the downloaded ad through
 * AdvConfigManager, falling back to a bundled picture, and wires the image, skip, start and
 * install views to onClick. A Handler drives the countdown: onResume posts MSG_COUNTDOWN, each
 * tick reschedules itself a second later until time runs out, and MSG_FINISH then notifies the
 * listener. onPause removes pending messages, so the countdown resumes from the remaining time;
 * launches flagged fromSliding hide the skip button and never start it.
 */
package us.renbenix.matrix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.LogUtil;
import us.renbenix.device.DeviceInfo2;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.router.UriRouter;
import us.renbenix.matrix.view.TextView.AdTextView;

/**
 * 启动广告
 */
public class WelcomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AdvFragment";

    /**
     * MSG_FINISH ends the ad and enters home; MSG_COUNTDOWN is one tick, repeated every
     * COUNT_INTERVAL_MS.
     */
    private static final int MSG_FINISH = 0;
    private static final int MSG_COUNTDOWN = 1;
    private static final int COUNT_INTERVAL_MS = 1000;
    /**
     * The guidType value that selects the install prompt in showAdImage.
     */
    private static final int STATE_TWO = 2;

    private ImageView adImageView;
    private Button skipButton;

    private ImageView startAdvView;

    /**
     * Time left in milliseconds; starts at durationMillis and drops by 1000 per tick, going
     * negative on the last ticks.
     */
    private int countDownMillis;

    // 广告数据
    private AdvItem advItem;

    private RelativeLayout entryAppLayout;

    private CheckBox installCheckBox;

    private TextView installContentView;

    private AdTextView entryAppButton;

    /**
     * loadAdvConfig overwrites these; "defaultPic" marks the bundled picture and "default" marks
     * no usable image.
     */
    private String advId = "default";
    private String downloadedFilePath = "default";
    private String downloadedIconPath = "";

    private String interactionUri = "";

    private boolean forceInnerBrowser = false;

    /**
     * Ad display time in milliseconds, kept between 500 and 3000 by loadAdvConfig.
     */
    private int durationMillis = 1500;

    /**
     * MSG_FINISH clears it after calling it, so later finish messages do not enter home again.
     */
    private WelcomeListener finishListener = null;

    /**
     * Read from the activity's intent in hideSkipIfSliding; when true onResume never starts the
     * countdown.
     */
    private Boolean fromSliding = false;

    public interface WelcomeListener {
        public void onEnterHome();

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.debug(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_FINISH:
                    handler.removeMessages(MSG_COUNTDOWN);
                    if (finishListener != null) {
                        finishListener.onEnterHome();
                        finishListener = null;
                    }
                    if (adImageView != null) {
                        Activity activity = getActivity();
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                    }

                    break;
                case MSG_COUNTDOWN:
                    // With 1500 ms the label first reads 2; the first tick sees 1500 > 0,
                    // schedules the next, drops to 500 and reads 1; the second drops to -500 and
                    // still reads 1, since integer division truncates to 0; the third sees -500,
                    // posts MSG_FINISH and drops to -1500, reading 0.
                    if (countDownMillis > 0) {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, COUNT_INTERVAL_MS);
                    } else {
                        handler.sendEmptyMessage(MSG_FINISH);
                    }
                    countDownMillis -= COUNT_INTERVAL_MS;
                    updateCountDownText(skipButton.getContext());
                    break;

            }
        }
    };

    /**
     * Decodes the file at full size as ARGB_8888; if decoding throws it retries once with RGB_565.
     * Returns null for an empty path, a missing file, a second failure, or when BitmapFactory
     * returns null.
     */
    public static Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            boolean ret = file.exists();
            if (ret) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                opts.inJustDecodeBounds = false;
                opts.inDither = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // on failure retry once with RGB_565
                boolean retried = false;
                // The loop repeats only after the first failure has set retried; a success or a
                // second failure breaks out.
                do {
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath, opts);
                        break;
                    } catch (Exception e) {
                        if (retried) {
                            break;
                        }
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        retried = true;
                    }
                } while (retried);
            }
        }
        return bitmap;
    }

    private void hideSkipIfSliding() {
        fromSliding = getActivity().getIntent().getBooleanExtra("fromSliding", false);
        if (fromSliding) {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * The label number is the truncated whole seconds plus one: 1500 and 1000 both give 2, 500
     * gives 1. Its digits are found in the formatted text and coloured red; start is clamped to 0
     * if not found and capped so the span never runs past the end.
     */
    private void updateCountDownText(Context context) {
        int a = countDownMillis / 1000;
        a++;
        String countDownString = context.getResources().getString(R.string.skip_count_down, a);
        skipButton.setText(countDownString);
        SpannableStringBuilder ssb = new SpannableStringBuilder(skipButton.getText().toString());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff1717"));
        String aString = String.valueOf(a);
        final int aLength = aString.length();
        int start = countDownString.indexOf(aString);
        start = Math.max(start, 0);
        start = Math.min(start, countDownString.length() - aLength);
        int end = start + aLength;
        try {
            ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        skipButton.setText(ssb);
    }

    /**
     * Copies the downloaded ad's settings, or picks the bundled picture for 3 seconds when none is
     * usable, then replaces a null id or path. duration is in seconds and is clamped: 0.2 becomes
     * 200 and then 500 ms, 5 becomes 5000 and then 3000 ms.
     */
    private void loadAdvConfig() {
        advItem = loadDownloadedAdv();
        if (advItem != null) {
            advId = advItem.advId;
            durationMillis = (int) (advItem.duration * 1000.0);
            downloadedFilePath = advItem.downloadedFilePath;
            downloadedIconPath = advItem.downloadedIconPath;
            forceInnerBrowser = advItem.forceInnerBrowser;
            interactionUri = advItem.interactionUri;
        } else {
            downloadedFilePath = "defaultPic";
            advId = "defaultPic";
            durationMillis = 3000;
        }

        if (advId == null) {
            advId = "default";
        }

        if (downloadedFilePath == null) {
            downloadedFilePath = "default";
        }

        if (durationMillis < 500) {
            durationMillis = 500;
        } else if (durationMillis > 3000) {
            durationMillis = 3000;
        }
    }

    /**
     * Returns the stored ad only when its image path is non-empty and the file exists; otherwise
     * null, which makes loadAdvConfig use the bundled picture.
     */
    private AdvItem loadDownloadedAdv() {
        AdvItem advItem = AdvConfigManager.getInstance().loadDownloadedImage("97452da035025c1c348c1406aad0f9e6");

        if (advItem == null || TextUtils.isEmpty(advItem.downloadedFilePath)) {
            return null;
        }

        if (advItem != null) {
            if (!DeviceInfo2.fileExists(advItem.downloadedFilePath)) {
                return null;
            }
        }
        return advItem;

    }

    /**
     * The bundled picture ignores guid settings. For a downloaded image, guidType 1 shows the
     * start button with the icon when that decodes, and guidType 2 shows the install prompt with
     * advItem.content only under the simplified Chinese locale; any Throwable leaves the views as
     * inflated.
     */
    private void showAdImage() {
        if ("defaultPic".equals(downloadedFilePath)) {
            adImageView.setImageResource(R.drawable.welcom_pic_default);
            return;
        }
        if ("default".equals(downloadedFilePath)) {
            return;
        }
        try {
            Bitmap bitmap = decodeBitmap(downloadedFilePath);
            if (bitmap != null) {
                adImageView.setImageBitmap(bitmap);
                Bitmap iconBit = decodeBitmap(downloadedIconPath);
                if (advItem.guidType == 1) {
                    if (iconBit != null) {
                        startAdvView.setImageBitmap(iconBit);
                        startAdvView.setVisibility(View.VISIBLE);
                        entryAppLayout.setVisibility(View.GONE);
                    }
                } else if (advItem.guidType == STATE_TWO) {
                    if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                        startAdvView.setVisibility(View.GONE);
                        entryAppLayout.setVisibility(View.VISIBLE);
                        installContentView.setText(advItem.content);
                    }
                }
            }
        } catch (Throwable cause) {
            // decoding failures are ignored
        }
    }

    /**
     * Clears pending ticks and finish messages before posting one MSG_FINISH, so skipping leaves
     * no countdown tick running.
     */
    private void finishAdv() {
        handler.removeMessages(MSG_COUNTDOWN);
        handler.removeMessages(MSG_FINISH);
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Without an interaction URI the start button just ends the ad; otherwise it opens the URI,
     * passing forceInnerBrowser to the route, and leaves the countdown running.
     */
    private void openAdAction() {
        if (TextUtils.isEmpty(interactionUri)) {
            finishAdv();
            return;
        }

        UrlHandlerFactory factory = new UrlHandlerFactory(getActivity());
        factory.createRoute(interactionUri, forceInnerBrowser).execute();

    }

    public void setFinishListener(WelcomeListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_adv_btn:
                openAdAction();
                break;
            case R.id.skip_adv_btn:
                finishAdv();
                break;
            case R.id.install_adv_app_content:
                if (installCheckBox.isChecked()) {
                    installCheckBox.setChecked(false);
                } else {
                    installCheckBox.setChecked(true);
                }
                break;
            // Checked with a click URI: the URI opens and home is entered; checked without one:
            // returns without entering home; unchecked: just enters home.
            case R.id.entry_app_btn:
                if (installCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(advItem.btnclickUri)) {
                        return;
                    }
                    String btnClickUri = advItem.btnclickUri;
                    UriRouter.getInstance().open(getActivity(), btnClickUri);
                }
                if (finishListener != null) {
                    finishListener.onEnterHome();
                }
                break;

            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment_adv, null);
        loadAdvConfig(); // 得到已下载的广告
        // With an empty or "default" path and a listener set, home is entered at once and no view
        // is returned; the bundled fallback uses "defaultPic", so it still shows.
        if ((TextUtils.isEmpty(downloadedFilePath) || "default".equals(downloadedFilePath)) && finishListener != null) {
            finishListener.onEnterHome();
            return null;
        }

        adImageView = (ImageView) view.findViewById(R.id.welcome_ad_image_view);
        skipButton = (Button) view.findViewById(R.id.skip_adv_btn);
        startAdvView = (ImageView) view.findViewById(R.id.start_adv_btn);
        skipButton.setOnClickListener(this);
        startAdvView.setOnClickListener(this);

        entryAppLayout = (RelativeLayout) view.findViewById(R.id.entey_app_rl);
        installCheckBox = (CheckBox) view.findViewById(R.id.install_adv_app_checkbox);
        installContentView = (TextView) view.findViewById(R.id.install_adv_app_content);
        entryAppButton = (AdTextView) view.findViewById(R.id.entry_app_btn);
        installContentView.setOnClickListener(this);
        entryAppButton.setOnClickListener(this);

        // The first label appears before any tick runs, starting from the clamped duration.
        countDownMillis = durationMillis;
        updateCountDownText(container.getContext());
        showAdImage();
        hideSkipIfSliding();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removing pending messages freezes the countdown while paused; onResume restarts it from
        // countDownMillis.
        handler.removeMessages(MSG_COUNTDOWN);
        handler.removeMessages(MSG_FINISH);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fromSliding) {
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

}
