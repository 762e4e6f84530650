/*
 * Binds share items to a RecyclerView, using each item's type as its view type. Type 2 gets a
 * title layout with a bare holder. Every other type gets a SiteViewHolder filled from a site, an
 * extra, nothing for filler cells, or an app target. App icons not yet cached load on AsyncTask's
 * thread pool and are stored on the ShareTarget, while the icon view's tag keeps a recycled row
 * from receiving another target's icon. Clicks pass the bound position to the listener given at
 * construction.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executors;

import us.renbenix.pgshare.commons.R;

class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SheetContentView.OnItemClickListener clickListener;
    private List<ShareListItem> items;

    public SheetAdapter(List<ShareListItem> items, SheetContentView.OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // View types equal item types through getItemViewType, so only type 2 inflates a different
        // layout, and types 0, 1, 3 and 4 share the site cell.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.vw_share_send_to_title, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_share_site_item, parent, false);
        return new SiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // set data
        ShareListItem item = items.get(position);
        // Type 2 cells are not filled here; they only get the click listener below.
        if (item.type == 1) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            SiteItem d = item.siteItem;
            siteHolder.title.setText(d.titleRes);
            siteHolder.icon.setImageResource(d.iconRes);
        } else if (item.type == 4) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            ShareItem d = item.shareItem;
            siteHolder.title.setText(d.titleRes);
            siteHolder.icon.setImageResource(d.iconRes);
        } else if (item.type == 3) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            siteHolder.title.setText("");
            siteHolder.icon.setImageBitmap(null);
            // Filler cells also get a transparent background on top of the cleared text and image.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else if (item.type == 0) {
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            final ShareTarget target = item.target;
            siteHolder.title.setText(target.label);
            // The tag records which target this icon view now shows; applyIcon compares against it
            // once loading ends.
            siteHolder.icon.setTag(target);

            // Rebinding a target whose earlier load is still running cancels that load and starts
            // a new one below, so at most one task per target is kept.
            if (target.iconTask != null) {
                target.iconTask.cancel(true);
                target.iconTask = null;
            }

            if (target.icon != null) {
                siteHolder.icon.setImageDrawable(target.icon);
            } else {
                final SiteViewHolder finalHolder = siteHolder;
                final Resources r = siteHolder.itemView.getResources();
                final PackageManager pm = siteHolder.itemView.getContext().getPackageManager();

                // A placeholder from R.color.divider_gray is shown until the load finishes.
                siteHolder.icon.setImageDrawable(r.getDrawable(R.color.divider_gray));
                target.iconTask = new AsyncTask<Void, Void, Drawable>() {
                    @Override
                    protected Drawable doInBackground(Void... params) {
                        return target.resolveInfo.loadIcon(pm);
                    }

                    @Override
                    protected void onPostExecute(Drawable drawable) {
                        applyIcon(drawable);
                    }

                    public void applyIcon(Drawable d) {
                        target.icon = d;
                        target.iconTask = null;
                        // If the holder was rebound to another target meanwhile, the tag differs
                        // and only the cache on target is updated.
                        if (finalHolder.icon.getTag() == target) {
                            finalHolder.icon.setImageDrawable(target.icon);
                        }
                    }
                };
                // The icon is loaded off the main thread, and onPostExecute stores it on the
                // target and sets it on the captured holder if it still shows this target.
                target.iconTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // set listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. It is passed on even for header
                // and filler cells, and the listener decides what to do with it.
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }


    /**
     * Returns true for an empty list, since the loop then finds no other type; SheetContentView
     * checks the item count before calling it.
     */
    public boolean hasOnlySites() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) != 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Looks up the icon and title views once per holder, so rebinding only sets text and images.
     */
    private static class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public SiteViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) this.itemView.findViewById(R.id.share_site_icon);
            title = (TextView) this.itemView.findViewById(R.id.share_site_title);
        }
    }
}
