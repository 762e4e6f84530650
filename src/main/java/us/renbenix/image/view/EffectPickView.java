/*
 * A FrameLayout holding a horizontal effect list, a GL compare preview, an origin ImageView and an
 * alpha seek bar. setPresenter starts rendering of every effect, and each finished row comes back
 * through onEditFinish and is redrawn by index. Tapping a filter asks the presenter to render that
 * effect on the preview bitmap and shows it; locked items also open a purchase dialog. prepareSave
 * saves the selected effect at full size through the presenter and reports through
 * OnSavePhotoListener, while saveOriginal blends origin and effect with a watermark at the
 * seek-bar alpha. Callbacks from worker threads reach the UI through post or the Handler.
 */
package us.renbenix.image.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.view.PGEditCompareGLSurfaceView;
import us.renbenix.image.data.PickItem;
import us.renbenix.image.data.item.AdvPickItem;
import us.renbenix.image.data.item.BasePickItem;
import us.renbenix.image.data.item.EffectFilterItem;
import us.renbenix.image.pick.DefaultEffectItemSource;
import us.renbenix.image.pick.EffectItemSource;
import us.renbenix.image.pick.EffectPickAdapter;
import us.renbenix.image.pick.EffectViewHolderFactory;
import us.renbenix.image.presenter.EffectPickPresenter;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.analytics.PurchaseTracker;
import us.renbenix.matrix.model.imaging.BitmapUtils2;
import us.renbenix.matrix.model.settings.ImageSaver;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.IapProductIds;
import us.renbenix.matrix.model.iap.advvideo.EditPerchaseDialog;
import us.renbenix.matrix.model.iap.callback.PurchaseListener;
import us.renbenix.matrix.model.iap.callback.PurchaseResult;
import us.renbenix.matrix.model.iap.databean.PurchaseInfo;
import us.renbenix.matrix.model.tracking.EventBusHolder;
import us.renbenix.matrix.model.tracking.Timestamp;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

public class EffectPickView extends FrameLayout implements IPGEditCallback, AdvPickItem.AdvPickListener, EffectFilterItem.EffectFilterListener, EffectPickHost {
    private RecyclerView recyclerView;
    private PGEditCompareGLSurfaceView previewView;
    private LinearLayoutManager layoutManager = null;
    private EffectPickAdapter adapter;
    private DefaultEffectItemSource dataProvider;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set from the presenter's worker through setOriginBitmap; release recycles it.
     */
    private Bitmap originBitmap;
    /**
     * Latest result from a tapped effect; each new result recycles the previous one.
     */
    private Bitmap effectBitmap;
    private EffectPickPresenter presenter;
    private String inputPath;//需要设置

    private OnSavePhotoListener savePhotoListener;
    private ImageView originView;
    private SeekBar alphaSeekBar;

    public EffectPickView(Context context) {
        super(context);
        initView();
    }

    public EffectPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EffectPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("NewApi")
    public EffectPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here; this is registered as item and selection listener before load,
     * and the seek bar starts at 100 so alphaValue starts at 255.
     */
    private void initView() {
        context = getContext();
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_effect_pick, this);
        recyclerView = (RecyclerView) findViewById(R.id.effect_pick_rv);
        previewView = (PGEditCompareGLSurfaceView) findViewById(R.id.effect_pick_preview_iv);
        alphaSeekBar = (SeekBar) findViewById(R.id.seek_alpha);
        originView = (ImageView) findViewById(R.id.effect_pick_origin_iv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataProvider = new DefaultEffectItemSource(context, this);
        dataProvider.setItemListener((EffectFilterItem.EffectFilterListener) this);
        dataProvider.setSelectListener((AdvPickItem.AdvPickListener) this);

        dataProvider.load();
        EffectViewHolderFactory factory = new EffectViewHolderFactory(context);
        adapter = new EffectPickAdapter(factory, dataProvider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        alphaSeekBar.setProgress(100);
        // Integer math maps 0..100 onto 0..255; progress 100 gives 255, progress 50 gives 127.
        alphaValue = alphaSeekBar.getProgress() * 255 / 100;
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    /**
     * Blend alpha in 0..255, read only by saveOriginBitmap.
     */
    private int alphaValue;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The preview takes alpha as a 0..1 float while the blend keeps 0..255; progress 40
            // gives 0.4 and 102.
            previewView.setAlpha(progress / 100f);
            alphaValue = progress * 255 / 100;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    // blends origin and effect bitmaps with the watermark and stores the result
    private void saveOriginBitmap() {
        // The watermark is decoded on each save, and the name carries the current millis so
        // successive saves get different names.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.pic_water);
        bm = BitmapUtils2.addWatermark(originBitmap,effectBitmap,alphaValue,bm);
        ImageSaver.save(bm,"edit_origin_bitmap"+System.currentTimeMillis());
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void selectEffect(int index) {
        int selectedPosition = getSelectedPosition();
        if (index < 0) {
            for (BasePickItem item : dataProvider.getItems()) {
                if (item instanceof EffectFilterItem) {
                    EffectFilterItem filter = (EffectFilterItem) item;
                    filter.setSelected(false);
                    filter.release();
                }
            }
            dataProvider.setSelectedItem(null);
            return;
        }
        if (index == selectedPosition) return;
        EffectFilterItem item = (EffectFilterItem) dataProvider.getItem(index);
        item.setSelected(true);
        item.release();
        EffectFilterItem selected = (EffectFilterItem) dataProvider.getSelected();
        if (selected != null) {
            selected.setSelected(false);
            selected.release();
        }
        dataProvider.setSelectedItem(item);
    }

    /**
     * Called from the presenter's worker thread; the field is set at once and the views are
     * updated on the UI thread.
     */
    public void setOriginBitmap(final Bitmap bitmap) {
        originBitmap = bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                previewView.setImageViewPhoto(originBitmap);
                originView.setImageBitmap(originBitmap);
            }
        });
    }

    /**
     * The argument is the effect json, renamed path; the save runs on a fresh thread. The callback
     * clears the running flag set in prepareSave, posts the elapsed time on the event bus, then
     * informs the listener without switching to the UI thread.
     */
    public void saveImage(final String json) {
        final long startTime = System.currentTimeMillis();
        final String path = json;
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                presenter.applyEffect(path, new IPGEditCallback() {
                    @Override
                    public void onEditFinish(int errorCode, Object obj) {
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        MatrixResultActivity.sRunning.set(false);
                        EventBusHolder.getInstance().post(new Timestamp(duration));

                        if (savePhotoListener != null) {
                            if (errorCode == 0) {
                                savePhotoListener.onSaved();
                            } else {
                                savePhotoListener.onSaveFailed();
                            }
                        }
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    public void onItemClick(PickItem item) {
        if (item instanceof AdvPickItem) {
            presenter.showEffectDetail((AdvPickItem) item);
        } else if (item instanceof EffectFilterItem) {
            EffectFilterItem effectItem = (EffectFilterItem) item;
            if (getSelectedPosition() == 0) {//retrieve to original image
                originView.setImageBitmap(originBitmap);
                previewView.setImageViewPhoto(originBitmap);
            }
            presenter.applyOriginalEffect(effectItem.getEffect(), new IPGEditCallback() {
                @Override
                public void onEditFinish(int errorCode, final Object obj) {
                    // Runs off the UI thread; the old effect bitmap is recycled before the new one
                    // replaces it, and the views are updated through post.
                    if (errorCode == 0 && null != obj) {
                        if (effectBitmap != null) {
                            effectBitmap.recycle();
                            effectBitmap = null;
                        }
                        effectBitmap = (Bitmap) obj;
                        post(new Runnable() {
                            @Override
                            public void run() {

                                // Copies the selection into the presenter's static field; position
                                // 0 shows the origin rather than the rendered effect.
                                presenter.setSelectedPosition(getSelectedPosition());
                                originView.setImageBitmap(originBitmap);

                                if (getSelectedPosition() == 0) {
                                    previewView.setImageViewPhoto(originBitmap);
                                } else {
                                    previewView.setImageViewPhoto(effectBitmap);
                                }
                            }
                        });
                    }
                }
            });
            // Rendering is still requested for a locked item; the dialog appears alongside the
            // result.
            if (effectItem.isLocked()) {
                int selectedPosition = getSelectedPosition();
                String productName = IapProductIds.getProductName(selectedPosition);
                if (!TextUtils.isEmpty(productName)) {
                    PurchaseTracker.reportUnlock(productName);
                    PurchaseInfo purchaseInfo = IapProductIds.createSkuBean(productName, "", "");
                    showPurchaseDialog(purchaseInfo);
                }
            }
        }

    }

    /**
     * Recycles both bitmaps and drops adapter, provider and presenter, so methods that use them
     * must not be called afterwards.
     */
    public void release() {
        if (effectBitmap != null) {
            effectBitmap.recycle();
            effectBitmap = null;
        }
        if (originBitmap != null) {
            originBitmap.recycle();
            originBitmap = null;
        }
        adapter = null;
        dataProvider = null;
        presenter = null;
    }

    /**
     * The running flag is raised here and cleared in the saveImage callback.
     */
    public void prepareSave() {
        MatrixResultActivity.sRunning.set(true);
        EffectFilterItem item = (EffectFilterItem) dataProvider.getSelected();
        if (item != null) saveImage(item.getEffect().json);
    }

    public void saveOriginal() {
        saveOriginBitmap();
    }

    /**
     * Returns true when the product for the selected position is available; otherwise reports the
     * unlock, shows the dialog when a product name exists, and returns false.
     */
    public Boolean isEffectUnlocked() {
        if (IapProductIds.isProductAvailable(getSelectedPosition())) {
            return true;
        } else {
            String productName = IapProductIds.getProductName(getSelectedPosition());
            if (!TextUtils.isEmpty(productName)) {
                PurchaseTracker.reportUnlock(productName);
                PurchaseInfo purchaseInfo = IapProductIds.createSkuBean(productName, "", "");
                showPurchaseDialog(purchaseInfo);
            }
            return false;
        }
    }

    private IapManager iapManager;
    /**
     * Message codes consumed by the handler below.
     */
    public final int msgPayFailed = 1003;
    public final int msgPaySuccess = 1004;

    /**
     * The view's context must be an Activity for the cast. onStart sends msgPaySuccess and reports
     * the payment, onFailure sends msgPayFailed, and onSuccess does nothing.
     */
    public void purchaseEffect() {
        if (iapManager == null) iapManager = new IapManager();
        int selectedPosition = getSelectedPosition();
        final String productName = IapProductIds.getProductName(selectedPosition);
        if (!TextUtils.isEmpty(productName)) {
            PurchaseTracker.reportPay(productName);
            iapManager.purchase(productName, (Activity) getContext(), new PurchaseListener() {
                @Override
                public void onStart(PurchaseResult result) {
                    handler.sendEmptyMessage(msgPaySuccess);
                    PurchaseTracker.reportPayed(productName);
                }

                @Override
                public void onSuccess(PurchaseResult result) {
                }

                @Override
                public void onFailure(PurchaseResult result) {
                    handler.sendEmptyMessage(msgPayFailed);
                }
            });
        }
    }

    private EditPerchaseDialog purchaseDialog;

    /**
     * Kept in a field so dismissPurchaseDialog can close it; touches outside do not cancel it.
     */
    private void showPurchaseDialog(PurchaseInfo purchaseInfo) {
        purchaseDialog = new EditPerchaseDialog(getContext(), R.style.CustomDialog, purchaseInfo,
                dialogCallback, getSelectedPosition());
        purchaseDialog.setCanceledOnTouchOutside(false);
        purchaseDialog.show();
    }

    public void dismissPurchaseDialog() {
        if (purchaseDialog != null) purchaseDialog.dismiss();
    }


    /**
     * Purchase starts the purchase flow; dismissal redraws every row.
     */
    private EditPerchaseDialog.ActionListener dialogCallback = new EditPerchaseDialog.ActionListener() {
        @Override
        public void onPurchase() {
            purchaseEffect();
        }

        @Override
        public void onDismissed() {
            EffectPickView.this.adapter.notifyDataSetChanged();
        }
    };

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public EffectItemSource getDataProvider() {
        return dataProvider;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getInputUri() {
        return "file://" + inputPath;
    }

    public EffectPickPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getSelectedPosition() {
        // Read from the data provider, so it fails once release has nulled it.
        return dataProvider.getSelectedIndex();
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the view, and
     * purchase callbacks are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgPayFailed:
                    Toast.makeText(getContext(), getContext().getString(R.string.iap_pay_failed_exception), Toast.LENGTH_SHORT).show();
                    break;
                case msgPaySuccess:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEditFinish(final int errorCode, Object obj) {
        if (errorCode >= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(errorCode);
                }
            });
        }
    }

    public void setInputPath(String path) {
        inputPath = path;
    }

    public void setOnSavePhotoListener(OnSavePhotoListener listener) {
        this.savePhotoListener = listener;
    }

    /**
     * Rendering of all effects is queued immediately with this view as callback, so the presenter
     * should already have its image path from loadPreview.
     */
    public void setPresenter(EffectPickPresenter presenter) {
        this.presenter = presenter;
        this.presenter.applyAllEffects(this);
    }
}
