/*
 * Shows the home screen: a collapsible header holding an ad banner above a four-column grid of
 * photos from the selected device album, with a camera tile and an album picker. onCreateView
 * binds the views and wires the grid and the header-scroll callback. Each onResume reloads the
 * app-wall ad, the banner and the album; onPause stops the app-wall animation and detaches its
 * listener so onResume can add it again. The album choice flows through AlbumPrefs into
 * ImageUtils.loadImages, whose callback fills the adapter.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.MyAppBarLayout;
import android.support.design.widget.MyCoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.admobvista.callback.AdStateListener;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.image.data.ImageUtils;
import us.renbenix.image.effect.AlbumPrefs;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.AdvBannerController;
import us.renbenix.matrix.model.advunlock.MarketLoginManager;
import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.camera.ImagePicker;
import us.renbenix.matrix.model.imaging.DisplayUtils;
import us.renbenix.matrix.ui.activity.HomeNewActivity;
import us.renbenix.matrix.ui.adapter.AlbumAdapter;
import us.renbenix.matrix.ui.adapter.PhotoGalleryAdapter;
import us.renbenix.matrix.view.AlbumPopupWindow;

public class HomeFragment extends DefaultFragment implements View.OnClickListener {
    @BindView(R.id.appbar)
    MyAppBarLayout mAppBarLayout;
    @BindView(R.id.header_parent)
    RelativeLayout mHeaderParent;
    @BindView(R.id.main_recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.top_wizard_view)
    RelativeLayout mWizardView;
    @BindView(R.id.wizard_title)
    TextView mWizardTitle;
    @BindView(R.id.bottom_bar_album_title)
    TextView mAlbumTitleView;
    @BindView(R.id.bottom_bar_album_title1)
    TextView mAlbumTitleView1;
    @BindView(R.id.coordinator_layout)
    MyCoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.bt_appwall)
    AppWallRotateView mButtonAppWALL;
    @BindView(R.id.bottom_bar_album)
    RelativeLayout mBarAlbum;
    @BindView(R.id.bottom_bar_album1)
    RelativeLayout mBarAlbum1;

    /**
     * Shared by the grid layout manager and the adapter so both agree on four columns per row.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Pixels the header can scroll before only a 44dp toolbar's height is left; 0 means not yet
     * measured, so the scroll callback measures it lazily.
     */
    private float mScrollRange;
    private GridLayoutManager layoutManager;
    private PhotoGalleryAdapter adapter;
    private String mCurrentAlbumId;

    private AdvBannerController mHeaderHelper;
    private ImagePicker mImagePicker;

    /**
     * Highest-priority app-wall item, replaced on every onResume; null when none is configured, in
     * which case the button is hidden.
     */
    private AdvItem mAppWallItem;

    /**
     * Receives the results of ImageUtils.loadImages; only onImagesLoaded acts, by swapping the
     * grid's data.
     */
    private ImageUtils.ImageLoadCallback mAlbumCallback = new ImageUtils.ImageLoadCallback() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onImagesLoaded(ArrayList<ImageUtils.ImageItem> items) {
            adapter.setData(items);
            // Clears Glide's in-memory cache each time a full image list arrives, which includes
            // every resume.
            Glide.get(MyApplication.getAppContext()).clearMemory();
        }

        @Override
        public void onLoadFinished() {

        }
    };

    private AdStateListener mAppWallListener = new AdStateListener() {
        @Override
        public void onAdLoaded() {
            // The listener can fire after loadAppWallAdv found no item; without this check the
            // lines below would dereference null.
            if (mAppWallItem == null) {
                return;
            }
            mButtonAppWALL.setVisibility(View.VISIBLE);
            // Logs a display event with the ad id and the image the rotating button currently
            // shows, then starts its animation, which onPause stops.
            AdTracker.logAdEventFallback(MyApplication.getAppContext(), "adv_home_appwall_display", mAppWallItem.advId, mButtonAppWALL.getCurImageURl());
            mButtonAppWALL.startAnim();
        }

        @Override
        public void onAdFailed() {
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything below, because initAppBar and the app-wall
        // button use the bound fields.
        View view = inflater.inflate(R.layout.home_new_fragment, null);
        ButterKnife.bind(this, view);
        // Uses the same key that loadAppWallAdv looks up in AdvConfigManager.
        mButtonAppWALL.setGuId("f5ef5410f639a160b2ec13c4b19fd539");

        initAppBar();
        // The first key is the one RecommendFragment reads its page URL from.
        AdvFamilyManager.preLoad("434cf99e0b44ed861980acf2cfcd7538");
        AdvFamilyManager.preLoad("10b0f4d61c771f6c7611782883e3e12d");

        UnlockAdvManager.getInstance().requestUnlockAds();
        return view;
    }

    private void initAppBar() {
        initRecyclerView();

        mImagePicker = new ImagePicker(getActivity());
        mWizardTitle.setText(R.string.app_name);

        mAppBarLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mAppBarLayout.a(new MyAppBarLayout.a_2() {
            @Override
            public void a(MyAppBarLayout appBarLayout, int verticalOffset) {
                // Measured on the first call rather than in onCreateView because a view has no
                // height until it is laid out; e.g. a 300px header minus 44dp (132px at density 3)
                // gives 168px.
                if (mScrollRange == 0f) {
                    int scrollRange = mHeaderParent.getHeight();
                    int toolbarHeight = DisplayUtils.dpToPx(getContext(), 44);
                    mScrollRange = scrollRange - toolbarHeight;
                }
                if (mScrollRange == 0) {   // avoid dividing by zero
                    return;
                }
                // Negating the offset turns upward scroll into a positive fraction: with a range
                // of 168px, an offset of -84 gives alpha 0.5 and -168 gives 1.
                float alpha = -verticalOffset / mScrollRange;
                mWizardView.setAlpha(alpha);
                // At alpha 0 the view is set to GONE, so it takes no space or touches.
                if (alpha == 0f) {
                    mWizardView.setVisibility(View.GONE);
                } else {
                    mWizardView.setVisibility(View.VISIBLE);
                }

                // The second album bar shows only once the offset passes the range, e.g. -169 with
                // a 168px range; at exactly -168 it stays hidden.
                if (verticalOffset < -mScrollRange) {
                    mBarAlbum1.setVisibility(View.VISIBLE);
                } else {
                    mBarAlbum1.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), SPAN_COUNT);
        mRecycleView.setLayoutManager(layoutManager);
        // AlbumAdapter is held in a PhotoGalleryAdapter field, so only the base type's methods are
        // called through it.
        adapter = new AlbumAdapter(getActivity(), SPAN_COUNT);
        mRecycleView.setAdapter(adapter);

        adapter.setListener(new PhotoGalleryAdapter.OnPhotoClickListener() {
            @Override
            public boolean onItemClick(ImageUtils.ImageItem item) {
                // Only the camera tile returns true; a photo tap opens the editor with its file
                // path and returns false.
                if (item.imageId == R.drawable.icon_camera) {
                    launchCamera();
                    return true;
                } else {
                    HomeNewActivity.startEdit(getActivity(), item.filePath);
                }
                return false;
            }

            @Override
            public boolean onItemLongClick(ImageUtils.ImageItem item, int position) {
                return false;
            }
        });
    }

    private void initAlbumTitle() {
        // 若从缓存读不到有效相册id则使用默认相册
        ImageUtils.getInstance().reload();

        // Falls back in three steps: the saved album, then the default album, then the first album
        // ImageUtils lists, saving that choice; the reload above comes first so findAlbum checks
        // current media.
        String albumId = AlbumPrefs.getSelectedAlbum();
        if (ImageUtils.getInstance().findAlbum(albumId) == null) { // Check for validity
            // Use default album
            AlbumPrefs.setUseDefaultAlbum(true);
            // Re-reads the selection after the default flag is set, and checks that id again.
            albumId = AlbumPrefs.getSelectedAlbum();
            if (ImageUtils.getInstance().findAlbum(albumId) == null) {
                // Failed to find Default album, use first found.
                ArrayList<ImageUtils.AlbumItem> albums = ImageUtils.getInstance().getAlbums();
                // With no albums at all, albumId keeps the last id that was not found, and the
                // title and image load below still run with it.
                if (albums == null || albums.isEmpty()) {
                    // No album found, revert to Default
                    AlbumPrefs.setUseDefaultAlbum(true);
                } else {
                    albumId = albums.get(0).bucketId;
                    AlbumPrefs.setUseDefaultAlbum(false);
                    AlbumPrefs.setSelectedAlbum(albumId);
                }
            }
        }
        // Both album bars get the same title; the second one is made visible once the header
        // scrolls past its range.
        String title = AlbumPrefs.getAlbumTitle(albumId);
        mAlbumTitleView.setText(title);
        mAlbumTitleView1.setText(title);
        // Runs on every onResume, so returning to the fragment reloads the grid even if the album
        // did not change.
        ImageUtils.getInstance().loadImages(albumId, mAlbumCallback);
        mCurrentAlbumId = albumId;
    }

    private void showAlbumPicker(View empty, int type) {
        // Also reached from a delayed runnable in onClick, when the fragment may already be
        // detached or paused; then the picker is not shown and the tap is dropped.
        if (getContext() == null || getActivity() == null || !isResumed()) {
            return;
        }
        final AlbumPopupWindow popupWindow = new AlbumPopupWindow();

        popupWindow.setOnItemClickListener(new AlbumPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ImageUtils.AlbumItem item) {
                String albumId = item.bucketId;
                // Picking the album that is already selected does nothing, so the grid is not
                // cleared and reloaded.
                if (!albumId.equals(AlbumPrefs.getSelectedAlbum())) {
                    mAlbumTitleView.setText(item.bucketName);
                    mAlbumTitleView1.setText(item.bucketName);
                    AlbumPrefs.setSelectedAlbum(albumId);

                    // The cast picks the list overload of setData; the grid empties at once and
                    // refills when the album callback delivers the new images.
                    adapter.setData((ArrayList<ImageUtils.ImageItem>) null);
                    mCurrentAlbumId = albumId;
                    ImageUtils.getInstance().loadImages(albumId, mAlbumCallback);
                }
            }
        });

        // On a 1080x1920 screen the popup gets 1080 and 960: the full width and half the height.
        int windowHeight = empty.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = empty.getResources().getDisplayMetrics().widthPixels;
        popupWindow.showAt(null, empty, windowWidth, windowHeight / 2, null);
    }


    @OnClick({
            R.id.bt_appwall,
            R.id.bottom_bar_album,
            R.id.bottom_bar_album1,
            R.id.camera})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.camera:
                launchCamera();
                break;
            case R.id.bottom_bar_album:
                // Scrolling is blocked while the app bar animates over 200ms; the picker opens
                // 350ms later, after that animation, and the same runnable turns scrolling back
                // on.
                mCoordinatorLayout.setScrollAble(false);
                mAppBarLayout.setBehaviorAnimatorDuration(200);
                mAppBarLayout.a(false, true);
                mAppBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAlbumPicker(v, 1);
                        mCoordinatorLayout.setScrollAble(true);
                    }
                }, 350);
                break;
            case R.id.bottom_bar_album1:
                // The second bar opens the picker at once, with no app bar animation or delay.
                showAlbumPicker(v, 0);
                break;
            case R.id.bt_appwall:
                onAppWallClick();
                break;
        }
    }


    private void launchCamera() {
        mImagePicker.setCaptureListener(new ImagePicker.CaptureListener() {
            @Override
            public void onCaptureIntent(Intent intent) {
                // Starts the capture from the activity with request code 11, so the photo result
                // arrives in the activity's onActivityResult, not the fragment's.
                getActivity().startActivityForResult(intent, 11);
            }
        });
        mImagePicker.startCapture();
    }

    private void onAppWallClick() {
        // Provider 9 opens the market page; an item with an interaction URI logs a click and
        // routes that URI; anything else falls back to the ad activity with unit 1773, whose
        // result is ignored.
        if (9 == mAppWallItem.advProvider) {
            MarketLoginManager.getInstance().openMainPage();
        } else if (mAppWallItem != null && !TextUtils.isEmpty(mAppWallItem.interactionUri)) {
            AdTracker.logAdEventFallback(MyApplication.getAppContext(), "adv_home_appwall_click", mAppWallItem.advId, mButtonAppWALL.getCurImageURl());
            new UrlHandlerFactory(getActivity()).createRoute(mAppWallItem.interactionUri, mAppWallItem.forceInnerBrowser).start();
        } else {
            startMobvistaActivity(getActivity(), "", 1773);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        loadAppWallAdv();
        // The banner controller is built once and kept across resumes, but it reloads its ad on
        // every resume.
        if (mHeaderHelper == null) {
            mHeaderHelper = new AdvBannerController(getContext(), mHeaderParent);
        }
        mHeaderHelper.loadAdv();
        initAlbumTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startAnim in the app-wall onAdLoaded callback.
        mButtonAppWALL.stopAnim();
        // onResume adds it again (loadAppWallAdv)
        MobvistaAdManager.getInstance().removeListener(mAppWallListener);
    }

    private void loadAppWallAdv() {
        // Re-read on every resume, so a config change takes effect the next time the fragment
        // resumes.
        mAppWallItem = AdvConfigManager.getInstance().getItemHightPrioritys("f5ef5410f639a160b2ec13c4b19fd539");
        if (mAppWallItem != null) {
            // Provider 9 logs in to the market and never registers the ad listener, so the
            // button's visibility is left as it is; other providers wait for onAdLoaded to show
            // it.
            if (mAppWallItem.advProvider == 9) {
                MarketLoginManager.getInstance().login();
            } else {
                MobvistaAdManager.getInstance().addListener(mAppWallListener);
            }
        } else {
            mButtonAppWALL.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the ad activity with the unit id as a string extra, e.g. 1773 becomes "1773"; returns
     * true only if the load state is 2, the manager is enabled and starting the activity does not
     * throw.
     */
    public static Boolean startMobvistaActivity(Context context, String guid, int unitid) {
        boolean isStartSucc = false;
        MobvistaAdManager mobvistaAdManager = MobvistaAdManager.getInstance();
        if (mobvistaAdManager.getLoadState() != 2) {
            return false;
        }
        if (mobvistaAdManager.isEnabled()) {
            try {
                // The activity class is looked up by name at run time; if it or the start fails,
                // the exception is logged and false is returned.
                Class<?> mvClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
                Intent mvIntent = new Intent(context, mvClass);
                mvIntent.putExtra("unit_id", String.valueOf(unitid));
                context.startActivity(mvIntent);
                isStartSucc = true;
            } catch (Exception e) {
                L.e(e);
            }
        }
        return isStartSucc;
    }
}
