package us.renbenix.pgshare.commons.dialog;

/**
 * One cell of the share grid; type says which field is set: 0 app (target), 1 site (siteItem),
 * 2 header, 3 filler, 4 extra item (shareItem).
 */
class ShareListItem {
    int type;
    ShareItem shareItem;
    SiteItem siteItem;
    ShareTarget target;
}
