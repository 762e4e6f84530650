/*
 * Static entry points that open the share bottom sheet. The two default methods build the
 * locale-based default config and delegate to their configured versions. One configured method
 * passes the caller's callback through unchanged. The other installs a callback that shares the
 * given PGShareInfo through PGShareManager and then dismisses the dialog. Both return the sheet as
 * a ShareDialogHandle.
 */
package us.renbenix.pgshare.commons;

import android.content.pm.ResolveInfo;
import android.view.View;

import us.renbenix.pgshare.commons.dialog.ShareBottomSheet;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

public class ShareLauncher {

    /**
     * Private constructor: the class only offers static methods.
     */
    private ShareLauncher() {
    }

    public static ShareDialogHandle showShareDialog(final View view, final ShareCallback callback) {
        return showConfiguredShareDialog(ShareConfig.Builder.createDefault(), view, callback);
    }

    public static ShareDialogHandle showShareInfoDialog(final View view, final PGShareInfo shareInfo, final PGShareListener shareListener) {
        return showConfiguredShareInfoDialog(ShareConfig.Builder.createDefault(), view, shareInfo, shareListener);
    }

    public static ShareDialogHandle showConfiguredShareDialog(ShareConfig config, final View view, final ShareCallback callback) {
        final ShareBottomSheet shareBottomSheet = new ShareBottomSheet(config);
        // The sheet is first prepared on the given view, then receives its callback, and only then
        // is shown, so the callback is in place before the sheet becomes visible.
        shareBottomSheet.showSheet(view);
        shareBottomSheet.setCallback(callback);
        shareBottomSheet.show();
        return shareBottomSheet;
    }

    public static ShareDialogHandle showConfiguredShareInfoDialog(ShareConfig config, final View view, final PGShareInfo shareInfo, final PGShareListener shareListener) {
        final ShareBottomSheet shareBottomSheet = new ShareBottomSheet(config);
        shareBottomSheet.showSheet(view);
        // Only site and app choices are handled; onExtra keeps the empty default.
        shareBottomSheet.setCallback(new ShareCallback() {
            @Override
            public void onSiteSelected(ShareDialogHandle shareDialogHandle, ShareSite shareSite) {
                // The view captured by the closure provides the context, so the share starts from
                // the view's context, not the sheet's.
                PGShareManager.getInstance().siteShare(view.getContext(), shareSite, shareInfo, shareListener);
                shareDialogHandle.dismiss();
            }

            @Override
            public void onAppSelected(ShareDialogHandle shareDialogHandle, ResolveInfo resolveInfo) {
                // The chosen activity is named by its package and class from
                // resolveInfo.activityInfo, so the share goes to that exact activity.
                PGShareManager.getInstance().intentShare(view.getContext(), resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, shareInfo, shareListener);
                shareDialogHandle.dismiss();
            }
        });
        shareBottomSheet.show();
        return shareBottomSheet;
    }

}
