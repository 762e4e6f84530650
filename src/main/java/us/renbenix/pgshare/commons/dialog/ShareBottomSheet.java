/*
 * Shows a grid of share choices in a BottomSheetLayout that must already be in the host layout
 * with id id_share_bottom_sheet. showSheet finds that layout from the anchor's root view, makes a
 * SheetContentView, wires clicks and fills it with items from the ShareConfig: extras, then sites,
 * then, when getTitle() is non-empty, filler cells, a header cell and apps found by an ACTION_SEND
 * query. Clicks become ShareCallback calls chosen by item type. show() and dismiss() act only
 * after showSheet has run.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.pgshare.commons.R;
import us.renbenix.pgshare.commons.ShareCallback;
import us.renbenix.pgshare.commons.ShareConfig;
import us.renbenix.pgshare.commons.ShareDialogHandle;
import us.renbenix.share.core.ShareSite;

/**
 * share sheet dialog, must add BottomSheetLayout to your layout
 */
public class ShareBottomSheet implements ShareDialogHandle {
    private ShareConfig config;
    private BottomSheetLayout sheetLayout;
    private SheetContentView contentView;
    private ShareCallback callback;
    /**
     * Holds the last list built by showSheet; adapter click positions index into it.
     */
    private List<ShareListItem> items;

    public ShareBottomSheet() {
        config = ShareConfig.Builder.createDefault();
    }

    public ShareBottomSheet(ShareConfig config) {
        this.config = config;
    }

    /**
     * Returns cells in display order: type 4 for each extra and type 1 for each site. Only when
     * getTitle() is non-empty does it add type 3 fillers, one type 2 cell and a type 0 cell for
     * each app.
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
            // Pads extras plus sites to a multiple of three so the type 2 cell starts a fresh row
            // of the three-column grid. For example, 2 extras and 5 sites give 7, remainder 1, so
            // 2 fillers make 9.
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
                // The type 2 cell is skipped when no cell comes before the apps.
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
     * Queries activities that accept ACTION_SEND with getTitle() as the MIME type, drops those the
     * config's filter excludes, and wraps the rest with their loaded label and explicit component.
     * An empty list means nothing matched.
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

    /**
     * Throws rather than returning false when the layout is missing, so it only ever returns true.
     */
    private boolean attachSheet(View anchorView) {
        View rootView = anchorView.getRootView();
        sheetLayout = (BottomSheetLayout) rootView.findViewById(R.id.id_share_bottom_sheet);
        if (sheetLayout == null) {
            throw new NullPointerException("Can not find BottomSheetLayout, make sure it was added to your layout and id was " + "id_share_bottom_sheet");
        }

        contentView = new SheetContentView(anchorView.getContext());
        return true;
    }


    private List<SiteItem> buildSites() {
        List<SiteItem> items = new ArrayList<>();
        for (ShareSite site : config.getSites()) {
            items.add(new SiteItem(site));
        }
        return items;
    }

    @Override
    public void show() {
        if (sheetLayout != null && contentView != null) {
            sheetLayout.a(contentView);
        }
    }

    public void showSheet(View anchorView) {
        if (anchorView == null) {
            throw new NullPointerException("anchorView can not be null");
        }
        attachSheet(anchorView);
        // The listener reads items at click time, so it sees the list assigned below. Type 2 and
        // type 3 cells, and a null callback, produce no call.
        contentView.setItemClickListener(new SheetContentView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (callback != null) {
                    ShareListItem s = items.get(position);
                    if (s.type == 1) {
                        SiteItem site = s.siteItem;
                        callback.onSiteSelected(ShareBottomSheet.this, site.site);
                    } else if (s.type == 0) {
                        ShareTarget target = s.target;
                        callback.onAppSelected(ShareBottomSheet.this, target.resolveInfo);
                    } else if (s.type == 4) {
                        ShareItem item = s.shareItem;
                        callback.onExtra(ShareBottomSheet.this, item.value);
                    }
                }
            }
        });
        // Assigned before setItems so the positions given to the listener index the same list the
        // adapter shows.
        items = buildItems(anchorView.getContext());
        contentView.setItems(items);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        if (sheetLayout != null) {
            sheetLayout.c();
        }
    }
}
