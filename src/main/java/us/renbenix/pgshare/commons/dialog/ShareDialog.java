/*
 * Shows the same grid of share choices inside a BottomSheetDialog created on demand, so no layout
 * has to be present in the host. showDialog builds the dialog and a SheetContentView, wires clicks
 * to the ShareCallback, and sets the item list built from the ShareConfig. The order is extras and
 * sites, then fillers, a header and matching installed apps when getTitle() is non-empty. show()
 * then displays the dialog. Because the content view binds its adapter only once it is attached to
 * a window, the grid is filled when the dialog is shown.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.pgshare.commons.ShareCallback;
import us.renbenix.pgshare.commons.ShareConfig;
import us.renbenix.pgshare.commons.ShareDialogHandle;
import us.renbenix.share.core.ShareSite;

public class ShareDialog implements ShareDialogHandle {

    private ShareConfig config;
    private BottomSheetDialog dialog;
    private SheetContentView contentView;
    private ShareCallback callback;
    private List<ShareListItem> items;

    public ShareDialog() {
        config = ShareConfig.Builder.createDefault();
    }

    public ShareDialog(ShareConfig config) {
        this.config = config;
    }

    /**
     * Each call replaces dialog and contentView, so show() and dismiss() act on the newest ones.
     */
    private boolean createDialog(Context context) {
        dialog = new BottomSheetDialog(context);
        contentView = new SheetContentView(context);
        return true;
    }

    private List<SiteItem> buildSites() {
        List<SiteItem> items = new ArrayList<>();
        for (ShareSite site : config.getSites()) {
            items.add(new SiteItem(site));
        }
        return items;
    }

    /**
     * Cell order and types match the grid: extras (4) and sites (1). Only with a non-empty
     * getTitle() follow fillers (3), one header (2) if anything precedes it, and apps (0).
     */
    private List<ShareListItem> buildItems(Context context) {
        List<ShareListItem> items = new ArrayList<>();
        List<ShareItem> shareItems = config.getDialogItems();
        for (ShareItem item : shareItems) {
            ShareListItem itm = new ShareListItem();
            itm.type = 4;
            itm.shareItem = item;
            items.add(itm);
        }
        List<SiteItem> sites = buildSites();
        for (SiteItem site : sites) {
            ShareListItem itm = new ShareListItem();
            itm.type = 1;
            itm.siteItem = site;
            items.add(itm);
        }
        if (!TextUtils.isEmpty(config.getTitle())) {
            // fill up the last row with empty cells
            int totalSize = (shareItems != null ? shareItems.size() : 0) + sites.size();
            // Example: 4 extras and 1 site make 5, remainder 2, so one filler completes the second
            // row and the header starts a new row.
            if (totalSize % 3 != 0) {
                int remainder = totalSize % 3;
                for (int i = 0; i < 3 - remainder; i++) {
                    ShareListItem itm = new ShareListItem();
                    itm.type = 3;
                    items.add(itm);
                }
            }
            // check other installed app
            List<ShareTarget> targets = queryTargets(context);
            if (targets != null && targets.size() > 0) {
                if (items.size() > 0) {
                    ShareListItem itm = new ShareListItem();
                    itm.type = 2;
                    items.add(itm);
                }

                for (ShareTarget target : targets) {
                    ShareListItem itm = new ShareListItem();
                    itm.type = 0;
                    itm.target = target;
                    items.add(itm);
                }
            }
        }

        return items;
    }

    /**
     * Resolves ACTION_SEND activities for the MIME type given by getTitle(), skipping those the
     * config's filter excludes. Each kept entry carries its PackageManager label and an explicit
     * ComponentName.
     */
    private List<ShareTarget> queryTargets(Context context) {
        List<ShareTarget> targets = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(config.getTitle());

        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0 /* no flags */);
        for (ResolveInfo app : appList) {
            if (config.getFilter().isExcluded(app)) {
                continue;
            }
            ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
            ShareTarget candidate = new ShareTarget(app, app.loadLabel(pm), cn);
            targets.add(candidate);
        }
        return targets;
    }

    @Override
    public void show() {
        if (dialog != null && contentView != null) {
            dialog.show();
        }
    }

    /**
     * Throws on a null context. The listener is set before the items exist because it reads the
     * items field only when a click happens.
     */
    public void showDialog(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        createDialog(context);
        contentView.setItemClickListener(new SheetContentView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (callback != null) {
                    ShareListItem s = items.get(position);
                    if (s.type == 1) {
                        SiteItem site = s.siteItem;
                        callback.onSiteSelected(ShareDialog.this, site.site);
                    } else if (s.type == 0) {
                        ShareTarget target = s.target;
                        callback.onAppSelected(ShareDialog.this, target.resolveInfo);
                    } else if (s.type == 4) {
                        ShareItem item = s.shareItem;
                        callback.onExtra(ShareDialog.this, item.value);
                    }
                }
            }
        });
        // Must be assigned before setItems so adapter positions index this same list.
        items = buildItems(context);
        contentView.setItems(items);
        dialog.setContentView(contentView);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Has no effect before showDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
