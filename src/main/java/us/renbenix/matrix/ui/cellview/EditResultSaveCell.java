/*
 * A list cell that shows the edited image, copies it into the gallery, and then fades a status
 * text from saving to complete. When the view is created, bindViews loads the image, writes a JPEG
 * copy and posts the first fade for two seconds later. The Handler, the attach-state listener and
 * onSaveFinished share the registered flag, so the cell is on the Otto event bus at most once.
 * Each Timestamp event it receives posts another fade step, delayed by whatever is left of two
 * seconds.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.LogUtil;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.edit.sdk.widget.ImageLoaderView;
import us.renbenix.image.view.EffectPickHolder;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.settings.ImageSaver;
import us.renbenix.matrix.model.tracking.EventBusHolder;
import us.renbenix.matrix.model.tracking.Timestamp;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;

public class EditResultSaveCell extends AdapterItem<List<AdvItem>> implements View.OnClickListener {
    private Activity activity;
    private EffectPickHolder bitmapWriter;
    private static final int MSG_SHOW_ANIM = 0;
    private static final int MSG_SAVED = 1;
    private TextView savingText; // 保存状态文字
    /**
     * Passed to BitmapUtils.scalePicture as its second argument when the preview is loaded. The
     * fades take their timing from the animation resources instead.
     */
    private int animDuration = 300;
    private String imagePath;
    // 动画都放一起了
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * True while the cell is registered on the event bus. The handler and the attach listener both
     * read and set it, so register and unregister calls stay paired.
     */
    private boolean registered;
    /**
     * MSG_SHOW_ANIM fades the text out, and 750 ms later MSG_SAVED sets the complete text and
     * fades it back in. The cell registers for events in the first of these steps if its view is
     * attached, so onSaveFinished can only run after the first fade has started. It leaves the bus
     * when the view is detached and registers again when the view comes back.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built with the no-argument Handler constructor, so messages run on the looper of the
            // thread that constructed the cell. savingText must already be set by bindViews before
            // either message arrives.
            switch (msg.what) {
                case MSG_SHOW_ANIM:
                    savingText.startAnimation(hideAnim);
                    // The 750 ms delay lets the fade-out play before the text is replaced. The
                    // getWindowToken check skips registering while the view is not attached to a
                    // window.
                    animHandler.sendEmptyMessageDelayed(MSG_SAVED, 750);
                    if (!registered && savingText.getWindowToken() != null) {
                        registered = true;
                        EventBusHolder.getInstance().register(EditResultSaveCell.this);
                    }
                    break;

                case MSG_SAVED:
                    savingText.setText(activity.getResources().getString(R.string.pg_sdk_edit_saving_complete));
                    savingText.startAnimation(showAnim);
                    break;

                default:

                    break;
            }
        }
    };

    /**
     * imagePath is the file both shown and saved. Both animations are loaded once here and reused
     * on every fade cycle.
     */
    public EditResultSaveCell(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
        showAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fade_show);
        hideAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fade_hide);
        bitmapWriter = new EffectPickHolder(activity);
    }

    /**
     * Returns null for an empty or null path, when BitmapFactory cannot decode the file, or when
     * decoding throws anything at all, OutOfMemoryError included; the Throwable is caught and
     * logged.
     */
    private Bitmap decodeBitmap(String bgPath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(bgPath)) {
            try {
                bitmap = BitmapFactory.decodeFile(bgPath);
                LogUtil.debug("cx", "bgPath bitmap:" + bitmap, new Object[0]);
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }
        return bitmap;
    }

    private void bindViews(View convertView) {
        ImageLoaderView resultImageView = (ImageLoaderView) convertView.findViewById(R.id.pg_edit_result_item1_iv);
        savingText = (TextView) convertView.findViewById(R.id.pg_edit_result_item1_tv);
        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // paused becomes true only on a detach, so the attach callback re-registers only after
            // a detach. The first registration is left to the MSG_SHOW_ANIM step.
            private boolean paused;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (paused && !registered) {
                    paused = false;
                    registered = true;
                    EventBusHolder.getInstance().register(EditResultSaveCell.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                paused = true;
                // Checked so that unregister runs only after a matching register.
                if (registered) {
                    registered = false;
                    EventBusHolder.getInstance().unregister(EditResultSaveCell.this);
                }
            }
        });
        // 读取指定文件到view中
        resultImageView
                .setImageBitmap(BitmapUtils
                        .scalePicture(
                                imagePath,
                                animDuration,
                                false
                        )
                );
        // The first fade is posted before the save starts and does not wait for it. saveToGallery
        // then runs synchronously on this thread, decoding and writing the full bitmap.
        animHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 2000);
        saveToGallery();
    }

    /**
     * The file is named from the current millis, as "<millis>.jpg". Nothing is saved or scanned if
     * decoding fails. API 19 and up gets a scan request for the saved file, and older versions get
     * a media-mounted broadcast for the storage root.
     */
    private void saveToGallery() {
        Bitmap bitmap = decodeBitmap(imagePath);
        if (bitmap != null) {
            String savedPath = ImageSaver.saveBitmap(activity, System.currentTimeMillis() + ".jpg", bitmap);

            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + savedPath));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_2001;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_topsave, null);
        bindViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder model) {
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @com.squareup.otto.Subscribe
    public void onSaveFinished(Timestamp timestamp) {
        // Example: a timestamp of 1200 posts the fade 800 ms later, landing at the 2000 mark,
        // while 2500 posts it at once. Each event starts another fade-out and fade-in with the
        // complete text.
        if (timestamp.timestamp > 2000) {
            animHandler.sendEmptyMessage(MSG_SHOW_ANIM);
        } else {
            animHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 2000 - timestamp.timestamp);
        }
    }

}
