package us.renbenix.advconfigdata.appwall;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;

/**
 * The app-wall button: shows the downloaded images of its ad position (guid) in turn, turning
 * over to the next one every few seconds while its animation runs.
 */
public class AppWallRotateView extends ImageView {
    private static final long ROTATE_INTERVAL_MS = 3000;
    private String guid;
    private final List<AdvItem> items = new ArrayList<AdvItem>();
    private int current = -1;
    private boolean animating;

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            showNext();
            animate().rotationYBy(360).setDuration(600).start();
            postDelayed(this, ROTATE_INTERVAL_MS);
        }
    };

    public AppWallRotateView(Context context) {
        super(context);
    }

    public AppWallRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuId(String guid) {
        this.guid = guid;
        current = -1;
        showNext();
    }

    /** Url of the image on show, null before one shows. */
    public String getCurImageURl() {
        return current >= 0 && current < items.size() ? items.get(current).imageUrl : null;
    }

    public void startAnim() {
        if (!animating) {
            animating = true;
            postDelayed(rotate, ROTATE_INTERVAL_MS);
        }
    }

    public void stopAnim() {
        animating = false;
        removeCallbacks(rotate);
    }

    private void showNext() {
        items.clear();
        if (guid != null) {
            for (AdvItem item : AdvConfigManager.getInstance().getItems(guid)) {
                if (AdvConfigManager.getInstance().loadDownloadedImage(item) != null && item.downloadedFilePath != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            current = -1;
            return;
        }
        current = (current + 1) % items.size();
        setImageBitmap(BitmapFactory.decodeFile(items.get(current).downloadedFilePath));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
