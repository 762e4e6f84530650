package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * What the detail pages, their script bridge and the ad cards tell the screens: each call sends
 * the matching event to the registered screens. Several calls are the same message under the
 * names their callers use.
 */
public class AdReporter {

    public static void reportProgress(String url, int progress) {
        new PageProgressEvent(url, progress).send();
    }

    public static void notifyProgress(String url, int progress) {
        reportProgress(url, progress);
    }

    public static void onProgressChanged(String url, int progress) {
        reportProgress(url, progress);
    }

    public static void reportPageFinished(String url) {
        new NewsLoadedEvent(url).send();
    }

    public static void notifyPageFinished(String url) {
        reportPageFinished(url);
    }

    public static void onPageFinished(String url) {
        reportPageFinished(url);
    }

    /** A link in the page: the screen opens it in the browser. */
    public static void reportUrlClicked(String url) {
        new OpenBrowserEvent(url).send();
    }

    public static void openUrl(String url) {
        reportUrlClicked(url);
    }

    public static void onLinkClicked(String url) {
        reportUrlClicked(url);
    }

    /** Scroll direction: 1 hides the action bar, 2 shows it. */
    public static void reportTouchState(int direction) {
        new IgnoredEvent(direction).send();
    }

    public static void notifyTouch(int direction) {
        reportTouchState(direction);
    }

    public static void onScroll(int direction) {
        reportTouchState(direction);
    }

    /** While a page loads the action bar's flag is shown (its more button hidden). */
    public static void setPageLoading(boolean loading) {
        new FlagEvent(loading).send();
    }

    public static void setLoading(boolean loading) {
        setPageLoading(loading);
    }

    public static void setReporting(boolean loading) {
        setPageLoading(loading);
    }

    /** The article could not be shown: the screen shows its error view. */
    public static void reportFailure() {
        new ContentIdErrorEvent().send();
    }

    public static void markFailed() {
        reportFailure();
    }

    public static void loadImage(String url, String element, boolean cached) {
        new ImageLoadEvent(url, element, cached).send();
    }

    /** The page's content height, for the screens that size their web view to it. */
    public static void setWebViewHeight(int height) {
        new ContentHeightEvent(height).send();
        new WebViewHeightEvent(height).send();
    }

    public static void loadRelatedNews(String contentId) {
        new RelatedNewsEvent(contentId).send();
    }

    public static void loadNews(NewsItem item) {
        new NewsReadEvent(item).send();
    }

    public static void reportPageNotReady(NewsItem item) {
        loadNews(item);
    }

    public static void reportFontSize(int fontSize) {
        new FontSizeEvent(fontSize).send();
    }

    public static void report(NewsItem item, ONewsScenario scenario) {
        new NewsAdClickEvent(item).send();
    }

    public static void reportClick(NewsItem item, ONewsScenario scenario) {
        report(item, scenario);
    }

    /** The reader reached the ad place at the page's end: the detail fragment loads its ad. */
    public static void reportAdVisible() {
        new ListAdEvent().send();
    }

    /** The reader reached the page's end: the detail view loads its ad again. */
    public static void markReadToEnd() {
        new ReloadEvent().send();
    }

    public static void reportAction(int shareType) {
        new ShareEvent(shareType).send();
    }
}
