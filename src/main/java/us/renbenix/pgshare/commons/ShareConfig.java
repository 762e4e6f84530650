/*
 * Immutable-looking settings for the share dialog, built through a nested Builder: an ordered set
 * of sites, a title, an app filter and extra dialog items. The builder collects sites, filter
 * rules and items, and build passes the collected objects into a new ShareConfig. createDefault
 * gives the locale-ordered site list with a fixed title.
 */
package us.renbenix.pgshare.commons;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import us.renbenix.pgshare.commons.dialog.ShareItem;
import us.renbenix.share.core.ShareSite;

public class ShareConfig {

    private List<ShareItem> dialogItems;
    private Set<ShareSite> sites;
    private String title;
    private ShareAppFilter filter;

    /**
     * Takes the builder's own set, filter and list objects, so changes made through the same
     * builder after build also appear in this config.
     */
    private ShareConfig(Builder builder) {
        sites = builder.sites;
        title = builder.title;
        filter = builder.filter;
        dialogItems = builder.items;
    }

    public Set<ShareSite> getSites() {
        return sites;
    }

    public String getTitle() {
        return title;
    }

    public ShareAppFilter getFilter() {
        return filter;
    }

    public List<ShareItem> getDialogItems() {
        return dialogItems;
    }

    public static class Builder {

        private String title;
        /**
         * LinkedHashSet keeps the order sites were added and drops repeats, so addSite with a site
         * already present neither moves it nor adds a second copy.
         */
        private Set<ShareSite> sites = new LinkedHashSet<>();
        /**
         * Always created, so getFilter on a built config is never null even when no filter rule
         * was added.
         */
        private ShareAppFilter filter = new ShareAppFilter();
        private List<ShareItem> items = new ArrayList<>();

        /**
         * Sites come from addLocaleSites, and the title is set to the string "image/jpeg".
         */
        public static ShareConfig createDefault() {
            Builder builder = new Builder();
            builder.addLocaleSites();
            builder.setTitle("image/jpeg");
            return builder.build();
        }

        public Builder addLocaleSites() {
            // Locale.equals needs an exact match with SIMPLIFIED_CHINESE (zh_CN), so other Chinese
            // locales take the else branch. Both branches add the same eight sites; only their
            // order differs.
            if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                sites.add(ShareSite.WECHAT_FRIENDS);
                sites.add(ShareSite.WECHAT_MOMENTS);
                sites.add(ShareSite.SINAWEIBO);
                sites.add(ShareSite.QZONE);
                sites.add(ShareSite.QQ);

                sites.add(ShareSite.FACEBOOK);
                sites.add(ShareSite.INSTAGRAM);
                sites.add(ShareSite.TWITTER);

            } else {
                sites.add(ShareSite.FACEBOOK);
                sites.add(ShareSite.INSTAGRAM);
                sites.add(ShareSite.TWITTER);
                sites.add(ShareSite.WECHAT_FRIENDS);
                sites.add(ShareSite.WECHAT_MOMENTS);
                sites.add(ShareSite.SINAWEIBO);
                sites.add(ShareSite.QZONE);
                sites.add(ShareSite.QQ);
            }
            return this;
        }

        /**
         * Each call appends a new ShareItem, so the same icon, label and type added twice gives
         * two items.
         */
        public Builder addItem(int iconId, int labelId, String mimeType) {
            items.add(new ShareItem(iconId, labelId, mimeType));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addSite(ShareSite site) {
            sites.add(site);
            return this;
        }

        /**
         * A name ending in ".*" becomes a prefix rule, anything else an exact package; for example
         * "org.sample.*" matches every package starting with "org.sample".
         */
        public Builder addPackageFilter(String packageName) {
            if (packageName.endsWith(".*")) {
                filter.addPackagePrefix(packageName);
            } else {
                filter.addPackageName(packageName);
            }
            return this;
        }

        public boolean isSitesEmpty() {
            return sites.size() == 0;
        }

        /**
         * Routes class names the same way as addPackageFilter.
         */
        public Builder addClassFilter(String className) {
            if (className.endsWith(".*")) {
                filter.addClassPrefix(className);
            } else {
                filter.addClassName(className);
            }
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }

}
