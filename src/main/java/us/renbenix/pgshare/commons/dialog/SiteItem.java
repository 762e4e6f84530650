/*
 * Pairs a ShareSite with label and icon resource ids looked up once from ShareSiteResources, which
 * the adapter shows for type 1 cells.
 */
package us.renbenix.pgshare.commons.dialog;

import us.renbenix.pgshare.commons.ShareSiteResources;
import us.renbenix.share.core.ShareSite;

class SiteItem {
    public int titleRes;
    public int iconRes;
    public ShareSite site;

    public SiteItem(ShareSite site) {
        this.titleRes = ShareSiteResources.getLabelRes(site);
        this.iconRes = ShareSiteResources.getIconRes(site);
        this.site = site;
    }
}
