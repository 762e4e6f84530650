/*
 * Turns a list of ad items into image pages for an endless banner pager. With two or more ads,
 * getCount reports Integer.MAX_VALUE and toRealPosition folds each pager position back onto an
 * item index, so instantiateItem, getItemAt and the click handler all work on real indexes. Each
 * page is an ImageView filled from the ad's downloaded file or, failing that, its default
 * resource. Decoded bitmaps sit in a soft-reference cache shared by all pages. Tapping a page
 * routes the ad's interaction URI through UrlHandlerFactory.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.LogUtil;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.view.MyViewPager;

public class AdPagerAdapter extends MyViewPager.BannerPagerAdapter<AdvItem> {
    private Activity activity;
    private ViewPager pager;
    private List<AdvItem> items;
    /**
     * Keyed by the file path's hash code as text, or by the resource id as text. Soft references
     * let the collector reclaim bitmaps under memory pressure, after which the next page build
     * decodes them again.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    public AdPagerAdapter(Activity activity, List<AdvItem> adItems) {
        this.activity = activity;
        this.items = adItems;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getItemType(int postion) {
        return 0;
    }

    @Override
    public void setPager(ViewPager vp) {
        this.pager = vp;
    }

    @Override
    public void setPhotos(List<AdvItem> photos) {
        this.items = photos;
    }

    @Override
    public int getPageCount() {
        return getCount();
    }

    /**
     * Maps a pager position to an item and returns null if the folded index is past the list end.
     */
    public AdvItem getItemAt(int position) {
        position = toRealPosition(position);
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 计算出广告的真实位置
     * @param position
     * @return
     */
    @Override
    public int toRealPosition(int position) {
        // The result is position modulo the item count, kept in 0..count-1 even for negative
        // input, because center is a multiple of the count. With 3 items center is 30000: 30004
        // gives 4 % 3 = 1, 29998 gives (3 - 2 % 3) % 3 = 1, and 2 is returned unchanged.
        int realCount = getRealCount();
        int center = getRealCount() * 10000;
        if (position >= realCount || position < 0) {
            if (position >= center) {
                position = (position - center) % realCount;
            } else {
                position = (realCount - (center - position) % realCount) % realCount;
            }
        }
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A single ad, or none, gets its exact count so the pager cannot scroll past it; more than
        // one gets an effectively endless range.
        if (getRealCount() > 1) {
            return Integer.MAX_VALUE;
        }
        return getRealCount();
    }

    /**
     * 创建广告图片页
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With several ads, positions below the item count produce no page; only positions at or
        // beyond it are folded and built.
        if (items.size() > 1 && position < items.size()) {
            return null;
        }
        /** 计算出广告的真实位置 */
        position = toRealPosition(position);
        if (position >= items.size()) {
            return null;
        }
        View view = null;
        AdvItem item = items.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The downloaded file wins over the default resource; the resource is used only when no
        // path is set and imgDefault is non-zero. If neither is available the ImageView stays
        // empty.
        if(null != item.downloadedFilePath && !item.downloadedFilePath.isEmpty()){
            String key = String.valueOf(item.downloadedFilePath.hashCode());
            SoftReference<Bitmap> bitmapSoftReference = null;
            if(bitmapCache.containsKey(key)){
                bitmapSoftReference = bitmapCache.get(key);
            }
            // A missing entry and a cleared soft reference are treated alike: decode from disk
            // again and replace the entry.
            if(null == bitmapSoftReference || null == bitmapSoftReference.get()){
                Bitmap bitmap = loadBitmap(item.downloadedFilePath);
                bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
                imageView.setImageBitmap(bitmap);
            } else{
                imageView.setImageBitmap(bitmapSoftReference.get());
            }
        }else if(0 != item.imgDefault){
            SoftReference<Bitmap> bitmapSoftReference = null;
            if(bitmapCache.containsKey(String.valueOf(item.imgDefault))){
                bitmapSoftReference = bitmapCache.get(String.valueOf(item.imgDefault));
            }
            if(null == bitmapSoftReference || null == bitmapSoftReference.get()){
                Bitmap bitmap = loadResourceBitmap(item.imgDefault);
                //only when the bitmap is OK, it will be put into the cache
                if(null != bitmap){
                    imageView.setImageBitmap(bitmap);
                    bitmapCache.put(String.valueOf(item.imgDefault), new SoftReference<Bitmap>(bitmap));
                }
            } else{
                imageView.setImageBitmap(bitmapSoftReference.get());
            }
        }

        view = imageView;
        // The tag holds the real index, which the click listener reads back instead of the pager
        // position.
        view.setTag(position);

        // Each page is full width and a fixed 500 pixels tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        container.addView(view, lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag();
                // The index is checked against the current list, which setPhotos may have replaced
                // after the page was built; ads without an interaction URI ignore taps.
                if(items.size() <= position || position < 0){
                    return;
                }
                if(TextUtils.isEmpty(items.get(position).interactionUri)){
                    return;
                }
                new UrlHandlerFactory(activity).createRoute(items.get(position).interactionUri,
                        items.get(position).forceInnerBrowser).execute();
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 从本地文件解码广告图片
     * @param bgPath
     * @return 解码失败时为null
     */
    private Bitmap loadBitmap(String bgPath) {
        // Throwable is caught, so decode errors, out-of-memory included, end in a null bitmap; an
        // empty path returns null without decoding.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(bgPath)) {
            try {
                bitmap = BitmapFactory.decodeFile(bgPath);
                LogUtil.debug("cx", "bgPath bitmap:" + bitmap);
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }
        return bitmap;
    }

    private Bitmap loadResourceBitmap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888 and drops
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 3;   //width, hight设为原来的三分一，如此一来，Bitmap大小为原来的九分一
        Bitmap bitmap = null;
        try {
            // Any exception from decoding yields null, which the caller treats as do not cache and
            // leave the view empty.
            bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
        } catch (Exception e) {

        }
        return bitmap;
    }
}
