/*
 * Renders a banner for a locally configured ad item into a container supplied by the caller.
 * setData stores the item and a background image path, and showBanner reads both. showBanner
 * builds a fresh HomeTopAdvView, fills its image, button and text from the item and from files on
 * disk, reports a display event and replaces whatever the container held. If setData was never
 * called, the layout's default text and images stay and the display is reported with an empty ad
 * id. Both clickable views carry the item as their tag, so the shared click listener can tell
 * which item was tapped.
 */
package us.renbenix.matrix.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.model.imaging.BitmapUtils2;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class AdvItemBannerView {

    private Context context;

    /**
     * banner容器对象
     */
    private ViewGroup container;

    private AdvItem advItem;
    /**
     * 广告点击
     */
    private View.OnClickListener clickListener;

    private String imagePath;

    public AdvItemBannerView(Context context, ViewGroup container, View.OnClickListener clickListener) {
        this.container = container;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when the container is null. Each call builds a new view instead of reusing the
     * one already on screen.
     */
    public void showBanner() {
        if (container != null) {
            String btnText = "";
            String des = "";
            String iconPath = "";
            final HomeTopAdvView view = new HomeTopAdvView(context);
            final BannerImageView bannerImageView = (BannerImageView) view.findViewById(R.id.iv_banner);
            TextView startView = (TextView) view.findViewById(R.id.bt_start);
            TextView textView = (TextView) view.findViewById(R.id.banner_text);

            startView.getPaint().setFakeBoldText(true);

            if (advItem != null) {
                btnText = advItem.btnText;
                des = advItem.desc;
                iconPath = advItem.downloadedFilePath;
                AdTracker.reportAdDisplay("app_adv_display", advItem.advId, advItem.guid);
            } else {
                AdTracker.reportAdDisplay("app_adv_display", "", "10b0f4d61c771f6c7611782883e3e12d");
            }
            // iconPath stays empty when there is no item. The image is set only when loadBitmap
            // returns non-null, so a failed load leaves the layout's default picture.
            final Bitmap adIconbitmap = BitmapUtils2.loadBitmap(context, iconPath);
            if (adIconbitmap != null) {
                bannerImageView.setImageBitmap(adIconbitmap);
            }

            // The imagePath given to setData becomes the button's background, not the banner
            // image.
            Bitmap bitmap = BitmapUtils2.loadBitmap(context, imagePath);
            if (bitmap != null && startView != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                startView.setBackgroundDrawable(drawable);
            }

            if (!TextUtils.isEmpty(btnText)) {
                startView.setText(btnText);
            }
            if (!TextUtils.isEmpty(des)) {
                textView.setText(des);
            }

            // The click listener receives the clicked view, and this tag is how it finds the item.
            // The tag is null when setData was not called.
            bannerImageView.setTag(advItem);
            startView.setTag(advItem);

            bannerImageView.setOnClickListener(clickListener);
            startView.setOnClickListener(clickListener);

            // Clearing the container first keeps exactly one banner in it across repeated calls.
            container.removeAllViews();
            container.addView(view);
        }
    }

    public void setData(AdvItem advItem, String path) {
        this.advItem = advItem;
        this.imagePath = path;
    }
}
