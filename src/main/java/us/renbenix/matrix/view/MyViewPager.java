package us.renbenix.matrix.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Banner pager (home feed cells): with a BannerPagerAdapter of two or more items it starts in the
 * middle of its endless page range, so the banner wraps both ways.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BannerPagerAdapter) {
            BannerPagerAdapter banner = (BannerPagerAdapter) adapter;
            banner.setPager(this);
            if (banner.getRealCount() > 1) {
                setCurrentItem(banner.getRealCount() * 10000, false);
            }
        }
    }

    /**
     * Pages of a banner: getCount may be endless, toRealPosition folds a page back onto the items.
     */
    public abstract static class BannerPagerAdapter<T> extends PagerAdapter {

        public abstract int getRealCount();

        public abstract int getItemType(int position);

        public abstract void setPager(ViewPager pager);

        public abstract void setPhotos(List<T> photos);

        public abstract int getPageCount();

        public abstract int toRealPosition(int position);
    }
}
