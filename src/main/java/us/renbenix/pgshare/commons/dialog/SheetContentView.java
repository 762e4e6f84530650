/*
 * Wraps a three-column RecyclerView grid of share cells. Items given to setItems are bound to a
 * new SheetAdapter at once if the view is attached to a window; otherwise they are kept in a
 * pending task that onAttachedToWindow runs. The grid lets type 2 cells span a full row, and when
 * every cell is a site it measures its height from the first cell instead of the default
 * measuring. Clicks go to whatever listener is set at click time.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import us.renbenix.pgshare.commons.R;

class SheetContentView extends FrameLayout {

    private final static int spanCount = 3;
    private OnItemClickListener itemClickListener;
    private SheetAdapter adapter;
    /**
     * Tells setItems whether to bind now or defer until attachment.
     */
    private boolean attached = false;
    public RecyclerView recyclerView;
    /**
     * Keeps only the most recent deferred setItems call; an earlier one is overwritten.
     */
    private Runnable pendingRunnable;

    public SheetContentView(Context context) {
        this(context, null);
    }

    public SheetContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vw_share_site_sheet, this);
        recyclerView = (RecyclerView) findViewById(R.id.share_sheet_recycler_view);
        setupRecyclerView(recyclerView);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL,
                false) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // getItemCount() is 0 while no adapter is set, so the first check keeps adapter
                // from being read while it is null.
                if (getItemCount() != 0 && adapter.hasOnlySites() && recycler.getViewForPosition(0) != null) {
                    // only site items: height is the first item's height times the row count
                    final View top = recycler.getViewForPosition(0);
                    measureChild(top, widthSpec, heightSpec);
                    // Rows round up: with 7 items, (7 - 1) / 3 + 1 = 3 rows, so a 100-pixel first
                    // cell gives a height of 300 pixels.
                    int desiredHeight = top.getMeasuredHeight() * ((getItemCount() - 1) / getSpanCount() + 1);
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), desiredHeight);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // A type 2 cell takes all three columns and so sits alone on its row; every other
                // cell takes one column.
                return adapter.getItemViewType(position) == 2 ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void bindAdapter(List<ShareListItem> items) {
        // The wrapper reads itemClickListener on each click, so setItemClickListener may be called
        // before or after setItems.
        adapter = new SheetAdapter(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setItems(final List<ShareListItem> items) {
        if (attached) {
            bindAdapter(items);
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    bindAdapter(items);
                }
            };
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (pendingRunnable != null) {
            Runnable pending = pendingRunnable;
            // Cleared before running so the same pending binding is not repeated on a later
            // attach.
            pendingRunnable = null;
            pending.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    interface OnItemClickListener {

        void onItemClick(View v, int position);
    }
}
