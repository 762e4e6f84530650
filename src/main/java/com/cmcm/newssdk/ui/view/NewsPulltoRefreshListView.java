package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.onews.feed.item.FeedItem;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.loader.BaseNewsTask;
import com.cmcm.newssdk.onews.loader.LoadResult2;
import com.cmcm.newssdk.onews.loader.NewsLoader;
import com.cmcm.newssdk.onews.loader.RemoteLoader;
import com.cmcm.newssdk.onews.loader.SequenceRequest;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.convert.NewsItem2;
import com.cmcm.newssdk.onews.report.ImpressionTracker;
import com.cmcm.newssdk.ui.ad.AdWrapperCard;
import com.cmcm.newssdk.ui.ad.NewsItemFactory;
import com.cmcm.newssdk.ui.ad.ViewType;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.FreshTopView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.LoadMoreListener;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list of one scenario: cached and first remote news when first shown, newer news on a
 * pull from the top, older news when the list nears its end, one card per item from
 * NewsItemFactory, and a tap opens the item through NewsUISdk. The rows drawn and tapped while the
 * list is shown are reported when it is hidden.
 */
public class NewsPulltoRefreshListView extends CmPullToFreshView implements CmPullToFreshView.OnFreshListener,
        LoadMoreListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private final ONewsScenario scenario;
    private final boolean useCache;
    private final int listType;
    private final NewsListView listView;
    private final FeedAdapter adapter = new FeedAdapter();
    private final ImpressionTracker tracker;
    private final List<FeedItem> items = new ArrayList<>();
    private boolean started = false;
    private boolean visible = false;
    private boolean loading = false;

    public NewsPulltoRefreshListView(Context context, ONewsScenario scenario, boolean useCache, int listType) {
        super(context);
        this.scenario = scenario;
        this.useCache = useCache;
        this.listType = listType;
        tracker = new ImpressionTracker(scenario);
        addHeaderView(new FreshTopView(context));
        listView = new NewsListView(context);
        listView.setDividerHeight(1);
        TextView loadMore = new TextView(context);
        loadMore.setText(R.string.onews__detail_loading);
        loadMore.setGravity(Gravity.CENTER);
        loadMore.setMinHeight(getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
        listView.setLoadMoreView(loadMore);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnFreshListener(this);
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    /** The list is shown: its first load runs once. */
    public void onTimerStart() {
        visible = true;
        tracker.markTime();
        if (!started) {
            started = true;
            RemoteLoader remote = new RemoteLoader(scenario);
            remote.setAutoSave(true);
            if (useCache) {
                load(new BaseNewsTask[]{new SequenceRequest(scenario), remote.loadInitial()}, Mode.REPLACE);
            } else {
                load(new BaseNewsTask[]{remote.loadInitial()}, Mode.REPLACE);
            }
        }
    }

    public void onTimerEnd() {
        visible = false;
        tracker.flush();
    }

    /** Ads have come into the pool: the ad cards take theirs when they are drawn again. */
    public void setAdReady(AdPoolReadyEvent event) {
        adapter.notifyDataSetChanged();
    }

    /** Redraws the cards, e.g. after the night mode changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(Direction direction) {
        if (direction == Direction.UP) {
            RemoteLoader remote = new RemoteLoader(scenario);
            remote.setAutoSave(true);
            load(new BaseNewsTask[]{remote.loadNew()}, Mode.PREPEND);
        }
    }

    @Override
    public void onLoadMore() {
        RemoteLoader remote = new RemoteLoader(scenario);
        remote.setAutoSave(true);
        load(new BaseNewsTask[]{remote.loadMore()}, Mode.APPEND);
    }

    private enum Mode { REPLACE, PREPEND, APPEND }

    private void load(BaseNewsTask[] tasks, final Mode mode) {
        if (loading) {
            finish(mode);
            return;
        }
        loading = true;
        new NewsLoader() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                loading = false;
                onLoaded((LoadResult2) result, mode);
            }
        }.execute((Object[]) tasks);
    }

    private void onLoaded(LoadResult2 result, Mode mode) {
        List<NewsItem> news = result == null ? null : result.getItems();
        List<FeedItem> cards = NewsItemFactory.createItems(news == null ? new ArrayList<NewsItem>() : news, scenario, null);
        if (DebugLog.DEBUG) {
            DebugLog.i("news list " + scenario.getTableId() + " " + mode + ": " + cards.size());
        }
        if (mode == Mode.REPLACE) {
            items.clear();
            items.addAll(cards);
        } else if (mode == Mode.PREPEND) {
            items.addAll(0, cards);
        } else {
            items.addAll(cards);
        }
        adapter.notifyDataSetChanged();
        finish(mode);
    }

    private void finish(Mode mode) {
        if (mode == Mode.PREPEND) {
            showToast("");
        } else if (mode == Mode.APPEND) {
            listView.finishLoadMore(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (started && !items.isEmpty()) {
            listView.checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= items.size()) {
            return;
        }
        FeedItem item = items.get(index);
        item.onItemClick();
        if (item instanceof NewsItem2 && !item.isAdItem()) {
            NewsItem news = ((NewsItem2) item).getNewsItem();
            tracker.trackClick(news);
            if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
                NewsUISdk.INSTANCE.getNewsItemListener().onNewsItemClicked(news, scenario);
            }
            NewsUISdk.INSTANCE.openOnews(getContext(), scenario, news);
        }
        adapter.notifyDataSetChanged();
    }

    private class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FeedItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return ViewType.COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            int type = items.get(position).viewType;
            return type >= 0 && type < ViewType.COUNT ? type : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedItem item = items.get(position);
            if (item instanceof AdWrapperCard) {
                // an ad card takes an ad from the pool only while its list is shown
                ((AdWrapperCard) item).setFragmentVisible(visible);
            }
            if (item instanceof NewsItem2 && !item.isAdItem()) {
                tracker.trackShow(((NewsItem2) item).getNewsItem());
            }
            return item.getView(LayoutInflater.from(parent.getContext()), convertView, true);
        }
    }
}
