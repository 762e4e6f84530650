/*
 * Shows a vertically scrolling home feed fetched page by page from "/promotion/feeds", with an ad
 * cell pinned at the top. Raw feeds are kept in feeds and mirrored as cells in items, the list the
 * adapter renders; a refresh rebuilds items as ad cell plus one FeedBannerCell per feed, while a
 * further page only appends cells. Pull gestures and scrolling to the end both go through
 * requestFeeds, which an AtomicBoolean limits to one request at a time. Each response is saved to
 * preferences and replayed at startup, so the list shows data before the network answers.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;

import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.common.network.RxVolley;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.network.ApiRequest;
import us.renbenix.matrix.model.databean.ResponseOuterClass;
import us.renbenix.matrix.model.settings.PreferenceUtils;
import us.renbenix.matrix.ui.cellview.FeedBannerCell;
import us.renbenix.matrix.ui.cellview.HomeAdvCell;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemAdapter;

/**
 * Description: 首页信息瀑布流
 */

public class HomeFeedFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Rows handed to the adapter: an optional HomeAdvCell at index 0 followed by one
     * FeedBannerCell per entry in feeds.
     */
    private List<AdapterItem> items;
    /**
     * Every feed received since the last refresh, in order; rebuildItems turns this list back into
     * cells.
     */
    private List<ResponseOuterClass.Response.Data.Feed> feeds;
    /**
     * Paging token from the last response's sp field, sent back only when loading more.
     */
    private String nextPageToken;
    /**
     * Last hasMore value from the server; zero stops scroll-triggered loading, and any other value
     * allows it.
     */
    private int hasMore;
    /**
     * Set while a request is pending; requestFeeds ignores calls until onNext or onError clears
     * it.
     */
    private AtomicBoolean isLoading;
    private AdvItem preloadedAdvItem;
    private AdvItem cachedAdvItem;

    public static Fragment newInstance() {
        return new HomeFeedFragment();
    }

    /**
     * a(MaterialRefreshLayout) and b(MaterialRefreshLayout) each wait one second via postDelayed,
     * then request the first page or the next page respectively; a() does nothing.
     */
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void a(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFeeds(true); //刷新
                }
            }, 1000);
        }

        @Override
        public void a() {

        }

        @Override
        public void b(MaterialRefreshLayout materialRefreshLayout) {//加载更多
            materialRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFeeds(false);
                }
            }, 1000);
        }
    };

    private void setupLoadMore(final LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling comes to rest with the last row visible: with 11 rows (ad
                // plus 10 feeds), a last visible position of 10 meets 10 >= 11 - 1 and loads the
                // next page unless hasMore is 0. The first-position check skips the case where no
                // row is laid out, which reports -1.
                if (layoutManager.findFirstVisibleItemPosition() > -1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        if (hasMore != 0) {
                            requestFeeds(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts a fresh HomeAdvCell at index 0, first removing an ad cell already there and cancelling
     * its timer, so repeated calls keep one ad row instead of stacking them. Passing false skips
     * the notify for callers such as rebuildItems that notify once themselves.
     */
    private void insertAdItem(Boolean insertToRunningAdapter) {
        if (items == null) {
            return;
        }
        if (items.size() != 0) {
            AdapterItem oldAdapterItem = items.get(0);
            if (oldAdapterItem instanceof HomeAdvCell) {
                ((HomeAdvCell) oldAdapterItem).cancelTimer();
                items.remove(0);
            }
        }

        HomeAdvCell headCell = new HomeAdvCell(getContext());
        items.add(0, headCell);
        if (adapter != null && insertToRunningAdapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches ten feeds per call; a refresh omits the sp token so the server starts from the first
     * page, while loading more sends the saved token. The isLoading check-and-set drops calls made
     * while a request is still pending.
     */
    private void requestFeeds(final boolean isRefresh) {
        if (!isLoading.get()) {
            isLoading.set(true);
            ApiRequest.Builder<ResponseOuterClass.Response> builder = new ApiRequest.Builder<>(ResponseOuterClass.Response.class);
            builder.setTag(ApiRequest.getServerUrl(getContext())).setUrl("/promotion/feeds");
            builder.addParam("page", "index").addParam("limit", "10");
            if (!isRefresh && !TextUtils.isEmpty(nextPageToken)) {
                builder.addParam("sp", nextPageToken);
            }
            builder.setMethod(1).addHeader("Content-Type",
                    "application/x-www-form-urlencoded").addHeader("Accept",
                    "application/x-protobuf");
            ApiRequest<ResponseOuterClass.Response> request = builder.build();
            Observable<ResponseOuterClass.Response> observable = RxVolley.observe(request);
            observable.subscribe(new Observer<ResponseOuterClass.Response>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Clearing the flag on failure lets the next pull or scroll try again.
                    isLoading.set(false);
                    refreshLayout.h();
                }

                @Override
                public void onNext(ResponseOuterClass.Response response) {
                    try {
                        // Cleared first, so an exception later in this block cannot leave loading
                        // stuck on.
                        isLoading.set(false);
                        nextPageToken = response.getData().getSp();
                        hasMore = response.getData().getHasMore();
                        appendFeeds(isRefresh, response.getData());
                        refreshLayout.h();
                        // Stores the whole response, whichever page it was, under the key
                        // restoreCachedFeeds reads at the next start.
                        PreferenceUtils.putObject(getContext(), "home_feeds_bean", response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A null or empty page returns before anything is cleared, so a refresh that yields no feeds
     * keeps the old list on screen.
     */
    private void appendFeeds(boolean isRefresh, ResponseOuterClass.Response.Data data) {
        if (data == null || data.getFeedsList() == null || data.getFeedsCount() == 0) {
            return;
        }

        if (isRefresh) {
            feeds.clear();
        }

        //刷新时先清空数据，再逐一加入，并重新转换为AdapterItem，处理置顶广告等显示问题
        if (isRefresh) {
            for (int i = 0; i < data.getFeedsCount(); i++) {
                ResponseOuterClass.Response.Data.Feed responseFeed = data.getFeedsList().get(i);
                feeds.add(responseFeed);
            }
            rebuildItems();
        } else { //加载更多时，直接将新增的内容加入尾部即可，不需要重新转换已有数据
            ResponseOuterClass.Response.Data.Feed currentFeed = null;
            for (int i = 0; i < data.getFeedsCount(); i++) {
                ResponseOuterClass.Response.Data.Feed feed = data.getFeedsList().get(i);
                feeds.add(feed);
                currentFeed = feed;
                FeedBannerCell feedBannerCell = new FeedBannerCell(getActivity(), currentFeed);
                items.add(feedBannerCell);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives the adapter the items list that appendFeeds and rebuildItems later change; those
     * methods call notifyDataSetChanged to redraw.
     */
    private void setupAdapter() {
        adapter = new ItemAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_fragment_recyclerview);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(refreshListener);
        setupLoadMore(layoutManager);
    }

    //恢复缓存
    private void restoreCachedFeeds() {
        // Reads back the response saved by requestFeeds; a missing entry shows nothing, and a
        // non-Response object makes the cast throw, which is caught and printed.
        Object feedsObj = PreferenceUtils.getObject(getContext(), "home_feeds_bean");
        if (feedsObj != null) {
            ResponseOuterClass.Response response;
            try {
                response = (ResponseOuterClass.Response) feedsObj;
                if (response.getData().getFeedsList().size() != 0) {
                    // Replayed as a refresh, so the cached page replaces the list and gets the top
                    // ad cell.
                    appendFeeds(true, response.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void insertTopAd() {
        insertAdItem(true);
    }

    /**
     * Rebuilds all rows from feeds, ad cell first; with no adapter yet, as during onCreateView, it
     * only fills the list.
     */
    private void rebuildItems() {
        items.clear();
        insertAdItem(false);
        for (int i = 0; i < feeds.size(); i++) {
            ResponseOuterClass.Response.Data.Feed feed = feeds.get(i);
            FeedBannerCell feedBannerCell = new FeedBannerCell(getActivity(), feed);
            items.add(feedBannerCell);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // The lists and flag must exist before rebuildItems, restoreCachedFeeds and requestFeeds
        // use them, and rebuildItems runs before setupAdapter, so its first fill needs no notify.
        items = new ArrayList<>();
        feeds = new ArrayList<>();
        isLoading = new AtomicBoolean(false);
        rebuildItems();
        initRecyclerView();
        setupAdapter();
        // Shows the cached page immediately; requestFeeds(true) replaces it once the fresh
        // response arrives.
        restoreCachedFeeds();
        requestFeeds(true);
        AdvFamilyManager.preLoad("434cf99e0b44ed861980acf2cfcd7538");
        AdvFamilyManager.preLoad("10b0f4d61c771f6c7611782883e3e12d");
        AdvFamilyManager.preLoad("87924f752153c5ba29d47cbb868f7ff7");
        UnlockAdvManager.getInstance().requestUnlockAds();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdvConfigManager.getInstance().scheduleUpdate();
        // Each return to the fragment swaps in a new top ad cell and redraws.
        insertTopAd();
        // The app-wall preload runs only when the remote config key fpAppWallShow is on,
        // defaulting to off.
        boolean isAppWallShow = AdvConfigManager.getInstance().GetOpenKey("fpAppWallShow", false);
        if (isAppWallShow) {
            MobvistaAdManager.getInstance().preload(1773);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
