package com.cmcm.newssdk.onews.feed.item;

import com.cmcm.newssdk.onews.model.convert.NewsItem;

/**
 * A row of the news feed as the list shows it: the cards of ui.ad extend it, the list draws each
 * through getView and hands clicks to onItemClick. The model-side members of NewsItem that a
 * card does not answer itself get the plain answer of a row without them.
 */
public abstract class FeedItem extends NewsItem {

    protected boolean clicked = false;

    public abstract void onItemClick();

    public abstract void notifyClicked(boolean on);

    public abstract void setStickEnabled(boolean on);

    public abstract void setNewEnabled(boolean on);

    public abstract String getContentId();

    public abstract boolean isTop();

    public abstract boolean matchesDisplayFlag();

    public abstract String getImageUrl();

    public abstract boolean isHot();

    public abstract boolean isNew();

    public abstract boolean isFeatured();

    /** The row shows no app tag. */
    protected boolean hasAppTag() {
        return false;
    }

    /** The row's view is bound: it counts as exposed from now on. */
    protected void onBound() {
        setExposed(true);
        initTimestamp();
    }

    public boolean isAdItem() {
        return false;
    }

    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isAd() {
        return isAdItem();
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public String getDetailUrl() {
        return null;
    }

    @Override
    public String getHeadline() {
        return getTitle();
    }

    @Override
    public boolean isRead() {
        return clicked;
    }

    @Override
    public void setBookmarked(boolean isBookmarked) {
    }

    @Override
    public void setRead(boolean isRead) {
        clicked = isRead;
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onExpandChanged(boolean expand) {
    }
}
