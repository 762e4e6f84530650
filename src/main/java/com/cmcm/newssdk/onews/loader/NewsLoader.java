/*
 * Runs a batch of news tasks through AsyncLoaderBase's doInBackground hook and folds their results
 * into one LoadResult2. runInBackground sends each task, by its type, to a loader method. Cache
 * reads go to NewsStorage. Network reads go through NewsRequestManager and may be written back to
 * storage. Per-task results are merged in array order, so a later result marked changed discards
 * the items gathered from earlier tasks. Subclasses watch progress through onLoadResult for each
 * task and onLoadFinished once at the end; loadPreview chains a cache read with a remote load this
 * way.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.manager.NewsRequestManager;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsListResponse;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.storage.NewsStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新闻加载器, 用于异步加载新闻
 */
public class NewsLoader extends AsyncLoaderBase {

    @Deprecated
    String emptyText = "N/A";
    String sceneKey = null;
    String tag = null;
    String sortOrder = null;

    private void logElapsed(long elapsed) {
    }

    /**
     * Merges the scenario's stored items after r.minValue (bounded by r's position) with its
     * sticky news, and makes no network call itself. If a stored header exists, the more flag
     * mirrors whether that header has expired; otherwise it keeps MergedResult's default.
     */
    public MergedResult loadCached(SequenceRequest r) {
        long t = 0;
        if (DebugLog.DEBUG) {
            DebugLog.info("[从缓存获取新闻]");
            DebugLog.dump(r + "", 2);
            t = System.currentTimeMillis();
        }
        MergedResult result = MergedResult.merge(
                NewsStorage.getInstance().getNewsAfterSeq(r.getScenario(), r.minValue, r.getPosition()),
                NewsStorage.getInstance().getStickyNews(r.getScenario()));
        result.setScenario(r.getScenario());
        if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);

        NewsResponseHeader header = NewsStorage.getInstance().getHeader(r.getScenario());
        if (header != null) {
            result.setMore(header.isExpired());
        }
        if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_CACHED-> " + (System.currentTimeMillis() - t) + "ms");

        return result;
    }

    /**
     * Cache-only counterpart of loadAlbum: it reads stored items whose parent matches r's label
     * and has no sticky list to merge.
     */
    public static MergedResult loadCachedAlbum(LabelRequest r) {
        long t = 0;
        if (DebugLog.DEBUG) {
            t = System.currentTimeMillis();
        }

        if (DebugLog.DEBUG) DebugLog.info("[从缓存获取新闻]");
        if (DebugLog.DEBUG) DebugLog.dump(r + "", 2);
        MergedResult result = MergedResult.merge(
                NewsStorage.getInstance().getNewsByParentCid(r.getScenario(), r.getLabel()), null);

        result.setScenario(r.getScenario());
        if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);
        if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_CACHE_ALBUM ->" + (System.currentTimeMillis() - t) + "ms");

        return result;
    }

    /**
     * Fetches album news only while the network is available. Without a network, a fresh done
     * result replaces the one built above, so the earlier setScenario call does not carry over.
     */
    public static LoadMoreResult loadAlbum(AlbumRequest r) {
        long t = 0;
        if (DebugLog.DEBUG) {
            t = System.currentTimeMillis();
        }
        LoadMoreResult result = new LoadMoreResult();
        result.setScenario(r.getScenario());

        boolean networkAvailable = NetworkUtil.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext());

        if (DebugLog.DEBUG) DebugLog.info("[从服务端获取新闻]" + " 网络: " + networkAvailable);

        if (!networkAvailable) {
            if (DebugLog.DEBUG) DebugLog.info("#再见,没有网络#");
            result = new LoadMoreResult().setDone();
        } else {
            List<NewsItem> initialList = NewsStorage.getInstance().getNewsByParentCid(r.getScenario(), r.getLabel());
            // The first stored item's last update time becomes the request tag. If the stored list
            // is empty or null, the tag falls back to "0".
            if (initialList != null && !initialList.isEmpty()) {
                r.setTag(initialList.get(0).getLastUpdateTime());
            } else {
                r.setTag("0");
            }

            NewsListResponse r1 = fetchAlbumNews(r);

            // Storage is touched only when saveToCache is set. Auto-save tasks go through
            // saveNewsWithTag under the label; others go through replaceNewsByParent.
            if (r.saveToCache) {
                if (r.getAutoSave()) {
                    NewsStorage.getInstance().saveNewsWithTag(r1, r.getLabel());
                } else {
                    NewsStorage.getInstance().replaceNewsByParent(r1, r.getLabel());
                }
            }
            result.setResult(r1);
            if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);
            if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_ALBUM ->" + (System.currentTimeMillis() - t) + "ms");
        }

        return result;
    }

    /**
     * Network-only load with nothing written to storage. It follows the same no-network rule as
     * loadAlbum and also copies the response header into the result's config.
     */
    public static LoadMoreResult loadEuropeCup(RelatedLoader r) {
        long t = 0;
        if (DebugLog.DEBUG) {
            t = System.currentTimeMillis();
        }
        LoadMoreResult result = new LoadMoreResult();
        result.setScenario(r.getScenario());

        boolean networkAvailable = NetworkUtil.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext());

        if (DebugLog.DEBUG) DebugLog.info("[从服务端获取新闻]" + " 网络: " + networkAvailable);

        if (!networkAvailable) {
            if (DebugLog.DEBUG) DebugLog.info("#再见,没有网络#");
            result = new LoadMoreResult().setDone();
        } else {
            NewsListResponse r1 = fetchEuropeCupNews(r);
            result.setResult(r1);
            result.setConfig(r1.getHeader());
            if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);
            if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_EUROPCUP ->" + (System.currentTimeMillis() - t) + "ms");
        }

        return result;
    }

    /**
     * Same flow as loadEuropeCup, but through fetchRelatedNews and without the extra true argument
     * to requestScenario.
     */
    public static LoadMoreResult loadRelated(ExtraLoader r) {
        long t = 0;
        if (DebugLog.DEBUG) {
            t = System.currentTimeMillis();
        }
        LoadMoreResult result = new LoadMoreResult();
        result.setScenario(r.getScenario());

        boolean networkAvailable = NetworkUtil.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext());

        if (DebugLog.DEBUG) DebugLog.info("[从服务端获取新闻]" + " 网络: " + networkAvailable);

        if (!networkAvailable) {
            if (DebugLog.DEBUG) DebugLog.info("#再见,没有网络#");
            result = new LoadMoreResult().setDone();
        } else {
            NewsListResponse r1 = fetchRelatedNews(r);

            result.setResult(r1);
            result.setConfig(r1.getHeader());
            if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);
            if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_RELATED ->" + (System.currentTimeMillis() - t) + "ms");
        }

        return result;
    }

    /**
     * The steps run in this order: an optional cache shortcut, the network check, a TTL check on
     * the stored header, the fetch, an optional save, and finally the changed flag. That flag
     * tells LoadResult2 whether to replace or append.
     */
    public static LoadMoreResult loadRemote(RemoteLoader r) {

        long t = 0;
        if (DebugLog.DEBUG) {
            t = System.currentTimeMillis();
        }
        LoadMoreResult result = new LoadMoreResult();
        result.setScenario(r.getScenario());

        // BEFORE: prefer what we have, otherwise fetch from network
        if (r.isUseCached()) {
            if (DebugLog.DEBUG) DebugLog.info("[优先获取本地缓存]");
            if (DebugLog.DEBUG) DebugLog.dump("" + r, 2);
            List<NewsItem> cached = NewsStorage.getInstance().getNewsAfterSeq(r.getScenario(), r.start, r.limit);
            if (!cached.isEmpty()) {
                result.setItems(cached);
                if (DebugLog.DEBUG) DebugLog.dump("* 从缓存中获得 : " + cached.size(), 2);

                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE ConsumeCachedFirst->" + (System.currentTimeMillis() - t) + "ms");
                return result;
            } else {
                if (DebugLog.DEBUG) DebugLog.info("#缓存用尽#");
            }
        }

        // AFTER: at this point, we need to fetch news
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext());

        if (DebugLog.DEBUG) DebugLog.info("[从服务端获取新闻]" + " 网络: " + networkAvailable);

        // No network: a fresh done result replaces the one built above and skips its setScenario
        // call.
        if (!networkAvailable) {
            if (DebugLog.DEBUG) DebugLog.info("#再见,没有网络#");
            result = new LoadMoreResult().setDone();
        } else {
            // check condition if is expired
            NewsResponseHeader header = NewsStorage.getInstance().getHeader(r.getScenario());
            // While the stored header has not expired, a plain refresh stops here with a failed
            // result, and a forced refresh calls markRefresh and continues. With no stored header
            // the check is skipped and the fetch always runs.
            if (r.isRefresh() && header != null && !header.isExpired()) {
                if (DebugLog.DEBUG) DebugLog.info("#TTL没过期: ");
                if (!r.isForceRefresh()) {
                    return new LoadMoreResult().setFailed();
                } else {
                    r.markRefresh();
                }
            }

            // The stored header's offset is handed to the request through setText before the
            // fetch.
            if (header != null)
                r.setText(header.getOffset());

            if (DebugLog.DEBUG) DebugLog.dump("" + r, 2);
            NewsListResponse r1 = fetchRemoteNews(r);
            if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE requestNews NET->" + (System.currentTimeMillis() - t) + "ms");
            // For non-refresh loads, the response header's reset marker is overwritten with "0"
            // before saving. The changed flag computed below then comes from that value.
            if (!r.isRefresh()) {
                r1.getHeader().withReset("0");
            }

            if (!r.isRefresh() && r.getLoadMore()) {
            }

            // save to local cache
            if (r.enabled) {
                try {

                if (r.getAutoSave()) {
                    NewsStorage.getInstance().insertNews(r1, r);
                    if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE AsynSaveCache->" + (System.currentTimeMillis() - t) + "ms");
                } else {
                    NewsStorage.getInstance().insertNewsWithHeader(r1, r);
                    if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE SaveCache->" + (System.currentTimeMillis() - t) + "ms");
                }
                } catch (Exception e) {
                    DebugLog.printStackTrace(e.getStackTrace());
                }
            }

            result.setResult(r1);

            // LoadResult2.applyResult reads this flag: when it is true, the combined list is
            // cleared and refilled with this response's items instead of being appended to.
            result.changed = r1.getHeader().isReset();

            if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE-> " + (System.currentTimeMillis() - t) + "ms");
            if (DebugLog.DEBUG) DebugLog.dump("" + result, 2);
        }

        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Loads preview news (at most 5) for the scenario and hands them to the callback.
     */
    public static void loadPreview(final ONewsScenario scenario, int count, final NewsSdk.NewsLoaderCallback callback) {
        // Caps the preview at five items: a count of 8 gives a limit of 5, and a count of 3 stays
        // 3.
        final int limit = count >= 5 ? 5 : count;
        final List<NewsItem> previewList = new ArrayList<NewsItem> ();

        // The cache read is queued first and the remote load second, because runInBackground
        // handles tasks in array order. A changed remote result therefore replaces the cached
        // items.
        SequenceRequest sr = new SequenceRequest(scenario);
        sr.setPosition(limit);

        // Auto-save makes loadRemote store the response through insertNews rather than
        // insertNewsWithHeader.
        RemoteLoader r = new RemoteLoader(scenario);
        r.setAutoSave(true);

        // Anonymous loader that passes the merged LoadResult2 to the callback after the base
        // post-execute handling has run.
        NewsLoader loader = new NewsLoader() {
            @Override
            protected Object doInBackground(Object[] params) {
                return super.runInBackground((BaseNewsTask[]) params);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((LoadResult2) result);
            }

            protected void onResult(LoadResult2 result) {
                super.onPostExecute(result);
                // With a null callback, the merged items are dropped. Otherwise trimPreviewList
                // filters and cuts them, and it also removes the filtered items from the result's
                // own list.
                if (callback!= null) {
                    List<NewsItem> temp = result.getItems();
                    previewList.addAll(trimPreviewList(limit, temp));
                    callback.generatePreviewNews(previewList);
                }
            }
        };

        // What is queued is the task returned by loadInitial, not r itself.
        loader.execute(new BaseNewsTask[]{sr, r.loadInitial()});
    }

    /**
     * 获取专辑新闻
     */
    private static NewsListResponse fetchAlbumNews(AlbumRequest r1) {

        return NewsRequestManager.getInstance().requestScenario(
                r1.getScenario(), r1.getEntity());
    }

    /**
     * 获取欧洲杯新闻
     */
    public static NewsListResponse fetchEuropeCupNews(RelatedLoader r1) {
        return NewsRequestManager.getInstance().
                requestScenario(r1.getScenario(), r1.getEntity(), true);
    }

    /**
     * 获取推荐新闻
     */
    public static NewsListResponse fetchRelatedNews(ExtraLoader r1) {
        return NewsRequestManager.getInstance().requestScenario(
                r1.getScenario(), r1.getEntity());
    }

    /**
     * 获取普通新闻
     */
    public static NewsListResponse fetchRemoteNews(RemoteLoader r) {
        return NewsRequestManager.getInstance().requestScenario(
                r.getScenario(), r.getEntity(), r.isReady());
    }

    /**
     * 去掉不需要的新闻，产生预览数据
     */
    private static List<NewsItem> trimPreviewList(int limit, List<NewsItem> before) {
        List<NewsItem> results = new ArrayList<NewsItem> ();
        Iterator<NewsItem> it = before.iterator();
        while (it.hasNext()) {
            NewsItem item = it.next();
            if (NewsFlags.formatHex(64).equals(item.getCtype())) {
                it.remove();
            }
        }
        results.addAll(before.subList(0, limit >= before.size()? before.size() : limit));
        return results;
    }

    /**
     * Handles the tasks one after another in array order, giving each its own LoadResult, and
     * merges them into one LoadResult2.
     */
    protected LoadResult2 runInBackground(BaseNewsTask... tasks) {

        LoadResult2 result = new LoadResult2();

        long startTime = System.currentTimeMillis();

        if (DebugLog.DEBUG) DebugLog.info("doInBackground: " + startTime);
        for (BaseNewsTask r : tasks) {
            LoadResult loadResult = null;
            // The type checks run from top to bottom and the first match wins, so a task whose
            // type extends another listed type is handled by whichever check comes first. An
            // unmatched task leaves loadResult null; applyResult ignores it, but onLoadResult
            // still receives the null.
            if (r instanceof SequenceRequest) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_CACHED");
                loadResult = loadCached((SequenceRequest) r);
            } else if (r instanceof RemoteLoader) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_REMOTE");
                loadResult = loadRemote((RemoteLoader) r);
                logElapsed(System.currentTimeMillis() - startTime);
                // The timestamp measures time since the whole batch began, not this task alone. A
                // remote task that starts after a 40 ms cache read and takes 200 ms records about
                // 240 ms.
                loadResult.setTimestamp(System.currentTimeMillis() - startTime);
            } else if (r instanceof ExtraLoader) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_RELATED");
                loadResult = loadRelated((ExtraLoader) r);
                logElapsed(System.currentTimeMillis() - startTime);
                loadResult.setTimestamp(System.currentTimeMillis() - startTime);
            } else if (r instanceof LabelRequest) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_CACHED_ALBUM");
                loadResult = loadCachedAlbum((LabelRequest) r);
            } else if (r instanceof AlbumRequest) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_ALBUM");
                loadResult = loadAlbum((AlbumRequest) r);
            } else if (r instanceof RelatedLoader) {
                if (DebugLog.DEBUG) DebugLog.info("doInBackground: LOAD_EUROCUP");
                loadResult = loadEuropeCup((RelatedLoader) r);
            }

            if (DebugLog.DEBUG) DebugLog.info("doInBackground: result:");

            // The merge happens before the hook, so when onLoadResult runs, the combined list
            // already includes this task's items.
            result.applyResult(r, loadResult);
            if (DebugLog.DEBUG) DebugLog.info("doInBackground: onLoadResultInBackground==> size: "
                    + result.getItems().size() + " reset:" + result.changed);
            onLoadResult(r, loadResult);
        }

        if (DebugLog.DEBUG) DebugLog.info("doInBackground: netload end ==>"
                + (System.currentTimeMillis() - startTime) + "ms");

        // The total batch time is stamped before onLoadFinished runs, so the hook can read it.
        result.setTimestamp(System.currentTimeMillis() - startTime);
        onLoadFinished(result);

        if (DebugLog.DEBUG) DebugLog.info("doInBackground: onLoadFinishedInBackground==>"
                + (System.currentTimeMillis() - startTime) + "ms");

        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground((BaseNewsTask[]) params);
    }

    /**
     * Per-task hook called right after each merge and empty here. Its loadResult can be null when
     * the task type matched no branch.
     */
    protected void onLoadResult(BaseNewsTask r, LoadResult loadResult) {

    }

    /**
     * End-of-batch hook, still inside runInBackground and before the result is returned. Here it
     * only logs separators when DebugLog.DEBUG is on.
     */
    protected void onLoadFinished(LoadResult2 result) {
        if (DebugLog.DEBUG) DebugLog.info("-----");
        if (DebugLog.DEBUG) DebugLog.info("");
    }
}
