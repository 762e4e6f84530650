/*
 * Runs the photo effect screen. onCreate starts the SDK when HomeActivity.networkAvailable is
 * false, then wires the views, reads the input and output paths from the Intent and hands them to
 * a new EffectPickPresenter that drives the EffectPickView. Back just finishes. Save and share,
 * once the effect is unlocked, park the view in an EffectPickHolder and move on to
 * MatrixResultActivity. The presenter is bound in onResume, gets resumeEdit in onPause, and is
 * released with the view in onDestroy unless the holder still points at that view.
 */
package us.renbenix.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.edit.sdk.base.utils.ApiHelper;
import us.renbenix.edit.sdk.core.Callback;
import us.renbenix.image.effect.SdkInitializer;
import us.renbenix.image.presenter.EffectPickPresenter;
import us.renbenix.image.view.EffectPickHolder;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapManager2;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

public class PhotoEditActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initViews; the output path goes to the presenter as its effect
     * key, not as a file to write here.
     */
    public static final String EXTRA_INPUT_PATH = "input_path";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    private EffectPickPresenter presenter;

    private EffectPickView effectPickView;

    private String inputPath;
    private String outputPath;
    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout saveLayout;
    /**
     * Static, so it is measured once per process: the first instance stores the display width and
     * later instances reuse it; 0 means not yet measured.
     */
    private static int screenWidth = 0;
    /**
     * Holds the view handed to the result screen; onDestroy compares against it to decide whether
     * to release anything.
     */
    private EffectPickHolder effectSaver;

    private static final String TAG = PhotoEditActivity.class.getSimpleName();

    private void initViews() {
        effectSaver = new EffectPickHolder(this);
        ImageLoader.getInstance().clearMemoryCache();
        effectPickView = (EffectPickView) findViewById(R.id.effect_pick_epv);
        backLayout = (RelativeLayout) findViewById(R.id.effect_pick_back_rl);
        backLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.effect_pick_share_rl);
        shareLayout.setOnClickListener(this);
        saveLayout = (RelativeLayout) findViewById(R.id.effect_pick_save_rl);
        saveLayout.setOnClickListener(this);
        Intent intent = getIntent();
        // Without an Intent both paths stay null and are still passed on to the presenter and the
        // view.
        if (null != intent) {
            inputPath = intent.getStringExtra(EXTRA_INPUT_PATH);
            outputPath = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        }
        // Must run before setPreviewSize, or the preview would be sized with 0 on a first launch.
        initScreenWidth();
        // Presenter and view point at each other: the presenter gets the view here and the view
        // gets the presenter at the end.
        presenter = new EffectPickPresenter(effectPickView);
        presenter.cancelEdit();
        presenter.setPreviewSize(screenWidth);
        presenter.loadPreview(inputPath);
        presenter.setEffectKey(outputPath);
        effectPickView.setInputPath(inputPath);
        effectPickView.setPresenter(presenter);


    }

    private void initSdk() {
        SdkInitializer.init(new Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onProgress(int progress) {
                // A progress of 0 is taken as a successful connection and stored in the shared
                // HomeActivity flag, so later instances skip initSdk; any other value clears the
                // flag and shows the connect-failed toast.
                if (progress == 0) {
                    HomeActivity.networkAvailable = true;
                } else {
                    HomeActivity.networkAvailable = false;
                    Toast.makeText(PhotoEditActivity.this, PhotoEditActivity.this.getResources().getString(R.string.connect_network_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void initScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the purchase manager, and the purchase dialog is closed whatever
        // the request code.
        IapManager2.getInstance().onActivityResult(requestCode, resultCode, data);
        effectPickView.dismissPurchaseDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effect_pick_back_rl: {
                finish();
            }break;

            case R.id.effect_pick_share_rl:
            case R.id.effect_pick_save_rl: {
                // Save and share take the same path; while the effect is locked a tap does
                // nothing.
                if (effectPickView.isEffectUnlocked())  {
                    effectPickView.saveOriginal();
                    // Stored before finish so that onDestroy finds this view in the holder and
                    // leaves it unreleased for the result screen.
                    effectSaver.setCachedView(effectPickView);
                    Intent nextIntent = new Intent(this, MatrixResultActivity.class);
                    startActivity(nextIntent);
                    finish();
                }
            }break;
            default:break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_pick);
        //初始化SDK
        if (!HomeActivity.networkAvailable) {
            initSdk();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A view handed to the result screen is still saving there; that screen releases it.
        if (effectSaver.getCachedView() == effectPickView) {
            return;
        }
        if (null != presenter) {
            presenter.release();
        }
        effectPickView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.resumeEdit();
        if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.bindActivity(this);
        }
        if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        if (effectPickView != null) {
            effectPickView.refresh();
        }
    }
}
