/*
 * Receives the choice made in a share dialog: a built-in site or another app's activity, each
 * delivered with the dialog handle so it can be dismissed.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;

import us.renbenix.share.core.ShareSite;

public abstract class ShareCallback {

    public abstract void onSiteSelected(ShareDialogHandle shareDialogHandle, ShareSite shareSite);

    public abstract void onAppSelected(ShareDialogHandle shareDialogHandle, ResolveInfo resolveInfo);

    /**
     * Empty by default, so subclasses override it only when they use the extra string.
     */
    public void onExtra(ShareDialogHandle shareDialogHandle, String extra) {

    }

}
