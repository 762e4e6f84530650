package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed;
import us.renbenix.matrix.ui.adapter.FeedPagerAdapter;
import us.renbenix.matrix.view.MyViewPager;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.adapter.ViewTypes;

/**
 * A row of the home feed: the photo carousel of one feed (FeedPagerAdapter in a MyViewPager).
 */
public class FeedBannerCell extends AdapterItem<Feed> {

    private final Activity activity;

    public FeedBannerCell(Activity activity, Feed feed) {
        this.activity = activity;
        setData(feed);
    }

    @Override
    public int getViewType() {
        return ViewTypes.TYPE_1001;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_feed_banner_cell, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder viewHolder) {
        MyViewPager pager = (MyViewPager) viewHolder.itemView.findViewById(R.id.feed_banner_pager);
        pager.setAdapter(new FeedPagerAdapter(activity, getData()));
    }
}
