/*
 * Base for feed rows that wrap a news record reached through getNews(). It turns the record's
 * stick, flag, publish-time and image fields into labels, time text and an image URL, and most
 * getters return "" or false when the record is null. Protected helpers let subclasses style
 * titles, labels, time text and card size the same way. Colors are read from the SDK app context
 * at construction. The first click narrows displayCount to 1 and calls notifyClicked once.
 */
package com.cmcm.newssdk.ui.ad;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.convert.NewsItem2;
import com.cmcm.newssdk.util.CommonUtil;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseNewsItem extends NewsItem2 {
    protected int bigTextColor = 0;
    protected int titleColor = 0;
    protected int lightTitleColor = 0;
    protected boolean sticky = false;
    protected boolean selected = false;
    /**
     * Starts at 3 and drops to 1 on the first onItemClick.
     */
    public int displayCount = 3;

    private boolean loaded = false;

    private static final int largeCardHeight = 348;
    private static final int smallCardHeight = 194;


    public BaseNewsItem(NewsItem newsItem, ONewsScenario onews) {
        super(newsItem, onews);
        initColors();

    }

    /**
     * 取按"x"分隔后的最后一段数字
     */
    private int parseTrailingInt(String data) {
        int d = 0;
        if (!TextUtils.isEmpty(data)) {
            // For "640x348" the split gives ["640","348"] and 348 is returned. A string with no
            // "x" is parsed whole, and a non-numeric last part makes Integer.parseInt throw
            // NumberFormatException.
            String[] heights = data.split("x");
            if (heights != null && heights.length != 0) {
                d = Integer.parseInt(heights[heights.length - 1]);
            }
        }
        return d;

    }

    public static boolean matchesItem(NewsItem item, ONewsScenario s, BaseNewsItem newsItem) {
        // Content id alone does not decide a match: the scenario table id must match too, so the
        // same id in two tables counts as two items.
        return item.getContentId().equals(newsItem.getContentId())
                && s.getTableId().equals(newsItem.getScenario().getTableId());
    }

    public static boolean matchesItemId(BaseNewsItem newsItem, ONewsScenario s, String contentId) {
        return newsItem.getContentId().equals(contentId)
                && s.getTableId().equals(newsItem.getScenario().getTableId());
    }

    public static boolean matchesItems(BaseNewsItem s1, BaseNewsItem s2) {
        // Returns false if either item is null, where matchesItem and matchesItemId dereference
        // their arguments directly.
        return s1 != null && s2 != null
                && s1.getContentId().equals(s2.getContentId())
                && s1.getScenario().getTableId().equals(s2.getScenario().getTableId());
    }

    private void setStage(int stage) {

    }

    @Override
    public void onItemClick() {
        // clicked is inherited. Guarding on it means the display-count change and
        // notifyClicked(true) happen only on the first click, while setStage runs on every click.
        if (!clicked) {
            clicked = true;
            setDisplayCount(1);
            notifyClicked(true);
        }
        setStage(2);
    }

    @Override
    public void notifyClicked(boolean on) {
    }

    @Override
    public String getTitle() {
        return null == getNews() ? "" : getNews().getTitle();
    }

    public void bindView(View container) {

    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    @Override
    public void setStickEnabled(boolean on) {
        // Only clearing is handled: false resets the record's stick value to 0, and true changes
        // nothing.
        if (!on) {
            if (null != getNews()) {
                getNews().setStick(0);
            }
        }
    }

    @Override
    public String getSource() {
        return null == getNews() ? "" : getNews().getSource();
    }

    @Override
    public void setNewEnabled(boolean on) {
        // Only flag value 1, which isNew checks, is reset to 0. Other values, such as 2 for isHot,
        // are kept.
        if (null != getNews() && !on) {
            if (getNews().getFlag() == 1) {
                getNews().setFlag(0);
            }
        }
    }

    @Override
    public String getContentId() {
        return null == getNews() ? "" : getNews().getContentId();
    }

    @Override
    public boolean isTop() {
        boolean isSticky = false;
        // Pinned only while stick is 1 and the current epoch second is at or before getStickTtl.
        // With a ttl of 1000 the item is top at second 1000 but not at 1001.
        if (null != getNews() && getNews().getStick() == 1) {
            long stickTtl = getNews().getStickTtl();
            long ts = System.currentTimeMillis() / 1000;
            if (ts <= stickTtl) {
                isSticky = true;
            }
        }
        return isSticky;
    }

    /**
     * @param loaded the loaded to set
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    protected void setTimeText(TextView timeView) {
        if (timeView == null) {
            return;
        }
        String pubTime = null == getNews() ? "" : getNews().getPubTime();
        // Unlike formatTime, this passes an empty publish time through getElapsed and formats the
        // result with formatElapsedLabel.
        long seconds = CommonUtil.getElapsed(pubTime, System.currentTimeMillis());
        String time = HashUtil.formatElapsedLabel(seconds);
        timeView.setText(time);
    }


    @Override
    public boolean matchesDisplayFlag() {
        return NewsFlags.formatHex(256).equals(getNews().getDisplay());
    }

    @Override
    public String getImageUrl() {
        String url = "";
        if (null == getNews()) {
            return url;
        }
        // For a JSON array such as ["a.jpg","b.jpg"] the first entry "a.jpg" is returned. An empty
        // array gives "", and malformed JSON is logged and also gives "".
        String images = getNews().getImages();
        if (TextUtils.isEmpty(images)) {
            return url;
        }

        try {
            JSONArray array = new JSONArray(images);
            if (array.length() > 0) {
                url = array.get(0).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * @param sticky the sticky to set
     */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isHot() {
        return (null != getNews() && getNews().getFlag() == 2);
    }

    @Override
    public boolean isNew() {
        // position is inherited. Flag 1 counts as new only at positions up to 10, so the same
        // record at position 11 gets no New label.
        return null == getNews() ? false : getNews().getFlag() == 1 && position <= 10;
    }

    @Override
    public boolean isFeatured() {
        return false;
    }

    /**
     * 布置layout
     */
    protected void sizeLayout(RelativeLayout root, boolean isLargeCard) {

        if (null == root) {
            return;
        }

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isLargeCard) {
            int padding = DensityUtil.dp2px(6);
            int totalWidth = DensityUtil.getScreenWidth();
            // Large cards take the screen width minus 6dp on each side, and small cards keep
            // WRAP_CONTENT for both sides.
            width = totalWidth - padding * 2;
            // Height is about 0.557 of the width: a width of 1000px gives (int)557.47 = 557.
            height = (int) (width * 0.5574713f);
        }
        DensityUtil.setSize(root, width, height);
    }

    protected void initColors() {

        // These are read from NewsSdk.INSTAMCE's app context, which is therefore needed before any
        // item is constructed.
        bigTextColor = NewsSdk.INSTAMCE.getAppContext().getResources().getColor(R.color.onews_sdk_font_big_gray);
        titleColor = NewsSdk.INSTAMCE.getAppContext().getResources().getColor(R.color.onews_sdk_font_title_black);
        lightTitleColor = NewsSdk.INSTAMCE.getAppContext().getResources().getColor(R.color.onews_sdk_font_title_light_black);
    }

    /**
     * 样式化标题字体，国内版与国际版行距不同
     */
    protected void styleTitle(TextView titleTextView) {
        if (null != titleTextView) {
            // Both branches keep the normal typeface. The CN build adds 1dp of extra line spacing
            // and the other build adds none.
            if (NewsSdk.INSTAMCE.isCNVersion()) {
                titleTextView.setTypeface(null, Typeface.NORMAL);
                titleTextView.setLineSpacing(DensityUtil.dp2px(1), 1.0f);
            } else {
                titleTextView.setTypeface(null, Typeface.NORMAL);
                titleTextView.setLineSpacing(0.0f, 1.0f);
            }
        }

    }

    protected void setLeftMargin(TextView timeView, boolean isShow) {
        int left = 0;
        if (isShow) {
            left = DensityUtil.dp2px(6);
        }
        // The left margin is 6dp when a label sits before the time and 0 otherwise. The other
        // three sides are always passed as -3.
        DensityUtil.setMargins(timeView, left, -3, -3, -3);
    }

    protected void bindLabel(TextView labelView, TextView timeView) {
        if (labelView != null) {
            // Labels are exclusive and checked in the order top, hot, new, so a pinned hot item
            // shows only the top label. With a null labelView, neither view is changed.
            if (isTop()) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.onews_sdk_item_label_top);
                setLeftMargin(timeView, true);
            } else if (isHot()) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.onews_sdk_item_label_hot);
                setLeftMargin(timeView, true);
            } else if (isNew()) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.onews_sdk_item_label_new);
                setLeftMargin(timeView, true);
            } else {
                setLeftMargin(timeView, false);
                labelView.setVisibility(View.GONE);
            }
        }
    }

    protected String formatTime() {
        String vString = "";
        String str = null != getNews() ? getNews().getPubTime() : "";
        // Returns "" before any elapsed-time work when there is no record or no publish time.
        if (TextUtils.isEmpty(str)) {
            return vString;
        }
        long pubTime = CommonUtil.getElapsed(str, System.currentTimeMillis());
        return HashUtil.formatElapsed(pubTime);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 当前Item 是否 被 sticky状态
     */
    public boolean isSticky() {
        return sticky;
    }

    /**
     * 当前Item 是否 选中状态
     */
    public boolean isSelected() {
        return selected;
    }
}
