/*
 * Builds the pages of an endless banner pager from the photos of one feed. Each page is an
 * inflated layout showing the feed subtitle, the photo over a shared placeholder bitmap, the
 * sender's avatar and name, and abbreviated like and comment counts. getCount reports
 * Integer.MAX_VALUE for two or more photos, and toRealPosition maps a pager position back to a
 * photo index before createFeedItemView builds the page. Taps on the photo open the feed's
 * download click URL, which is the same for every page.
 */
package us.renbenix.matrix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import us.renbenix.edit.sdk.widget.ImageLoaderView;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.PhotoItemBean;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed.Photo;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed.Photo.User;
import us.renbenix.matrix.model.settings.PrefsHelper;
import us.renbenix.matrix.view.MyViewPager;

public class FeedPagerAdapter extends MyViewPager.BannerPagerAdapter<PhotoItemBean> {
    private Activity activity;
    private ViewPager pager;
    private Bitmap placeholderBitmap;
    private List<Feed.Photo> photos;
    private Feed feed;
    /**
     * Only the main image registers this listener; the URL comes from the feed, not from the
     * tapped photo, and is routed without forcing the inner browser.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_fragment_item_iv:
                    if (!TextUtils.isEmpty(feed.getDownload().getClickEffect().getClickUrl())) {
                        new UrlHandlerFactory(activity).createRoute(feed.getDownload().getClickEffect().getClickUrl(), false).execute();
                    }
                    break;
            }
        }
    };

    public FeedPagerAdapter(Activity context, Feed feed) {
        this.activity = context;
        if (this.feed != null) {
            this.feed = null;
        }
        if (this.photos != null) {
            this.photos.clear();
        }
        this.feed = feed;
        // feed must be non-null; its photo list becomes the page source.
        this.photos = feed.getPhotoListList();

    }

    @Override
    public int getRealCount() {
        return photos.size() > 0 ? photos.size() : 0;
    }

    @Override
    public int getItemType(int postion) {
        return 0;
    }

    @Override
    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void setPhotos(List photos) {
        this.photos = photos;
    }

    @Override
    public int getPageCount() {
        return getCount();
    }

    /**
     * Returns null when the folded index is past the end of the list.
     */
    public Feed.Photo getPhotoAt(int position) {
        position = toRealPosition(position);
        if (position >= photos.size()) {
            return null;
        }
        return photos.get(position);
    }

    /**
     * 计算出轮播图图片的真实位置
     * @param position
     * @return
     */
    @Override
    public int toRealPosition(int position) {
        // Returns position modulo the photo count in 0..count-1. With 4 photos center is 40000:
        // 40006 gives 6 % 4 = 2, 39999 gives (4 - 1 % 4) % 4 = 3, and 3 passes through unchanged.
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

    /**
     * Created once on first use and then shared by every page: a 500 by 200 bitmap filled with a
     * single light blue color.
     */
    Bitmap createPlaceholderBitmap(){
        //add placeholder
        if(this.placeholderBitmap == null){
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#acd5ff"));
            this.placeholderBitmap = Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.placeholderBitmap);
            colorDrawable.setBounds(0, 0, 500, 200);
            colorDrawable.draw(canvas);
        }
        return this.placeholderBitmap;
    }

    @NonNull
    private View createFeedItemView(ViewGroup container, int position, Photo photo) {
        View view;
        // Inflated without a parent, so its layout params come from the addView call below.
        view = LayoutInflater.from(this.activity).inflate(R.layout.home_fragment_feed_item, null);

        TextView textView_subtitle = (TextView) view.findViewById(R.id.home_fragment_item_subtitle);
        TextView textView_subtitlePre = (TextView) view.findViewById(R.id.home_fragment_item_subtitle_pre);
        ImageLoaderView img = (ImageLoaderView) view.findViewById(R.id.home_fragment_item_iv);

        ImageLoaderView headicon = (ImageLoaderView) view.findViewById(R.id.home_fragment_item_headicon);
        TextView tv_name = (TextView) view.findViewById(R.id.home_fragment_item_name);
        ImageLoaderView iv_praise = (ImageLoaderView) view.findViewById(R.id.home_fragment_item_praise_icon);
        TextView tv_praiseNum = (TextView) view.findViewById(R.id.home_fragment_item_praisenum);
        ImageLoaderView iv_msg = (ImageLoaderView) view.findViewById(R.id.home_fragment_item_msg_icon);
        TextView tv_msgNum = (TextView) view.findViewById(R.id.home_fragment_item_msgnum);

        //设置副标题

        bindSubtitle(feed.getSubtitle(), textView_subtitlePre, textView_subtitle);

        // The shared placeholder is set before the URL is handed to ImageLoaderView.
        img.setImageBitmap(createPlaceholderBitmap());

        img.setImageUrl(photo.getUrl());
        img.setOnClickListener(clickListener);

        User user = photo.getSender();
        if (user != null) {
            headicon.prepareAvatar();
            headicon.setImageUrl(user.getAvatar());
            tv_name.setText(user.getNickname());
        }

        //设置点赞数
        int likeNum = 0;
        // When non-empty, the like text must be a decimal integer or Integer.valueOf throws
        // NumberFormatException; empty text counts as zero.
        if (!TextUtils.isEmpty(photo.getLike().getText())) {
            likeNum = Integer.valueOf(photo.getLike().getText());
        }
        // Counts above 999 are abbreviated by integer division: 1500 shows 1k, 999999 shows 999k,
        // 2500000 shows 2m.
        if(likeNum <= 999){
            tv_praiseNum.setText(String.valueOf(photo.getLikeUserListCount()));
        }else{
            if(likeNum >= 1000000){
                tv_praiseNum.setText(String.valueOf(likeNum / 1000000) + "m");
            }else{
                tv_praiseNum.setText(String.valueOf(likeNum / 1000) + "k");
            }
        }
        tv_msgNum.setTextColor(PrefsHelper.getInstance().getThemeColor(activity));
        //设置评论数
        int commentNum = 0;
        if (!TextUtils.isEmpty(photo.getComment().getText())) {
            commentNum = Integer.valueOf(photo.getComment().getText());
        }
        // Up to 999 the raw comment text is shown unchanged; larger values use the same k and m
        // truncation as likes.
        if(commentNum <= 999){
            tv_msgNum.setText(photo.getComment().getText());
        }else{
            if(Integer.valueOf(photo.getComment().getText()) >= 1000000){
                tv_msgNum.setText(String.valueOf(commentNum / 1000000) + "m");
            }else{
                tv_msgNum.setText(String.valueOf(commentNum / 1000) + "k");
            }
        }
        view.setTag(position);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        container.addView(view, lp);
        return view;
    }

    /**
     * Splits a subtitle at its first '}': the part after it goes to the main text view, and the
     * prefix view shows the feed's download count. For example "a}b" shows "b" beside the count.
     * Without '}' the whole subtitle is shown and the prefix view is hidden. An empty subtitle
     * leaves both views untouched.
     */
    private void bindSubtitle(String subtitle, TextView textView_subtitlePre, TextView textView_subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            int index = subtitle.indexOf('}');
            if (index < 0) {
                textView_subtitle.setText(subtitle);
                textView_subtitlePre.setVisibility(View.GONE);
            } else {
                textView_subtitle.setText(subtitle.substring(index + 1));
                if (feed != null && feed.getDownloadNum() != null) {
                    textView_subtitlePre.setTextColor(PrefsHelper.getInstance().getThemeColor(activity));
                    // The download count text must parse as an integer; 1200 shows 1k and 3000000
                    // shows 3m.
                    int downloadNum = Integer.parseInt(feed.getDownloadNum().getText());
                    if (downloadNum <= 999) {
                        textView_subtitlePre.setText(feed.getDownloadNum().getText());
                    } else {
                        if (downloadNum >= 1000000) {
                            textView_subtitlePre.setText(String.valueOf(downloadNum / 1000000) + "m");
                        } else {
                            textView_subtitlePre.setText(String.valueOf(downloadNum / 1000) + "k");
                        }
                    }
                    textView_subtitlePre.setVisibility(View.VISIBLE);
                } else {
                    //fallback，显示完整的subtitle
                    textView_subtitle.setText(subtitle);
                    //fallback，不显示任何
                    textView_subtitlePre.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (getRealCount() > 1) {
            return Integer.MAX_VALUE;
        }
        return getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With several photos, positions below the photo count return no page; only larger
        // positions are folded and built.
        if (photos.size() > 1 && position < photos.size()) {
            return null;
        }
        position = toRealPosition(position);
        if (position >= photos.size()) {
            return null;
        }
        View view = null;
        Photo photo = photos.get(position);
        // The view is added to the container inside createFeedItemView and tagged with the real
        // index.
        view = createFeedItemView(container, position, photo);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
