/*
 * Describes a menu as a lazily created list of items. Each item has a title and an optional link
 * made of a scheme and a URL.
 */
package us.renbenix.webview.bridge.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.webview.bridge.ParamResult;

public class MenuParams implements ParamResult {
    /**
     * Null until the first addItem, so getItems returns null rather than an empty list for a menu
     * with no items.
     */
    private List<MenuItem> items = null;

    public List<MenuItem> getItems() {
        return items;
    }

    public void addItem(MenuItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public static class MenuItem {
        private String title;
        private Link link;

        public MenuItem(String title) {
            this.title = title;
        }

        public Link getLink() {
            return link;
        }

        /**
         * The link is cleared only when both scheme and url are null or empty. If either one has
         * text, a Link is built even when the other is empty.
         */
        public void setLink(String scheme, String url) {
            if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(url)) {
                link = null;
            } else {
                link = new Link(scheme, url);
            }
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Link {
        private String scheme;
        private String url;

        /**
         * Private, so Link objects can only be made through MenuItem.setLink.
         */
        private Link(String scheme, String url) {
            this.scheme = scheme;
            this.url = url;
        }

        public String getScheme() {
            return scheme;
        }

        public String getUrl() {
            return url;
        }
    }
}
