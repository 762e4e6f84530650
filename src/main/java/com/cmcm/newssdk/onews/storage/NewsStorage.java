/*
 * Reads and writes the news cache through the app's ContentResolver, using URIs from ONewsProvider
 * and ONewsScenario. A fetched list is written by first updating the scenario's header row, then
 * deleting the scenario's rows when the header asks for a reset, then numbering items by x_seq and
 * bulk inserting them. Pages loaded with loadMore get numbers below the current minimum, and fresh
 * pages get numbers above the current maximum, so sorting by x_seq ascending gives display order.
 * Reads go through queryNews, which turns cursor rows into NewsItem objects. Most entry points
 * call checkContext, directly or through queryCursor, so NewsSdk needs an app context first.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.executor.TaskExecutor;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.loader.BaseNewsTask;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsListResponse;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class NewsStorage {

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static NewsStorage instance = null;

    private NewsStorage(){
        // Every URI used below comes from ONewsProvider, so its URIs are built once, the first
        // time the authority is still empty.
        if(TextUtils.isEmpty(ONewsProvider.authority)){
            ONewsProvider.initUris(NewsSdk.INSTAMCE.getAppContext());
        }
    }

    private int insertContent(final NewsListResponse response, final boolean before){
        // The header update, the reset and the insert all run on TaskExecutor, and 0 is returned
        // before they finish, so the result carries no row count.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long l = updateHeader(response.getHeader());
                if(DebugLog.DEBUG){
                    DebugLog.print("+ HEADER : "+l);
                }
                // updateHeader yields the provider's update count, or 0 after a caught exception,
                // so both "no matching row" and a failed update still go on to insert.
                if(l >= 0){

                    // The delete must come before the insert, or the fresh rows would be wiped
                    // along with the stale ones.
                    if(response.getHeader().isReset()){
                        if(DebugLog.DEBUG){
                            DebugLog.print("isNeedReset");
                        }
                        deleteScenarioData(response.getScenario());
                    }
                    // before selects the before-URI, used for older pages numbered below the
                    // minimum; otherwise the after-URI is used for newer pages.
                    if(before){
                        ContentValues[] contents = toContentValues(response);
                        if(contents!=null && contents.length>0){
                            NewsSdk.INSTAMCE.getAppContext().getContentResolver().bulkInsert(response.getScenario().buildBeforeUri(), contents);
                        }
                    }else{
                        ContentValues[] contents = toContentValues(response);
                        if(contents!=null && contents.length>0){
                            NewsSdk.INSTAMCE.getAppContext().getContentResolver().bulkInsert(response.getScenario().buildAfterUri(), contents);
                        }
                    }
                }

                if(DebugLog.DEBUG){
                    DebugLog.print("+ NEWS : "+0
                            +" ANCHOR="+0+" "+((before) ? "前插" : "后插"));
                }
            }
        });

        return 0;
    }

    /**
     * Reads the aggregate column named "sum(bodysize)" from the first row. The result is 0 for a
     * null or empty cursor or on any error. The cursor is always closed here, so callers hand over
     * ownership.
     */
    private long querySumBodySize(Cursor query){
        long sum = 0;
        try{
            if(query != null && query.getCount() != 0){
                query.moveToFirst();
                sum = query.getLong(query.getColumnIndex("sum(bodysize)"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(query != null){
                query.close();
            }
        }

        return sum;
    }

    /**
     * Updates only the header row whose scenario column equals the scenario's table id, and
     * returns the provider's count, or 0 if the update throws.
     */
    private long updateHeader(NewsResponseHeader header){
        checkContext();
        long id = 0;

        try{
            id = NewsSdk.INSTAMCE.getAppContext().getContentResolver().update(ONewsProvider.headerUri,
                    header.toContentValues(),
                    "scenario=? ",
                    new String[]{header.getScenario().getTableId()});

        }catch(Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }

        return id;
    }

    /**
     * groupBy, having, orderBy and limit travel inside the URI built by buildScenarioUri, so query
     * itself gets null for the projection and the sort order. The caller must close the returned
     * cursor.
     */
    private Cursor queryCursor(ONewsScenario scenario,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy, String limit){

        checkContext();
        Uri uri = scenario.buildScenarioUri(groupBy, having, orderBy, limit);
        return NewsSdk.INSTAMCE.getAppContext().getContentResolver().query(uri,
                null,
                selection,
                selectionArgs,
                null);
    }

    public static NewsStorage getInstance(){
        if(instance == null){
            synchronized(NewsStorage.class){
                if(instance == null){
                    instance = new NewsStorage();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null rather than an empty array for a null or empty item list, so every caller
     * checks both null and length.
     */
    private ContentValues[] toContentValues(NewsListResponse response){
        if(response.getItems()==null || response.getItems().isEmpty()){
            return null;
        }

        ContentValues[] valuesArr = new ContentValues[response.getItems().size()];
        for(int i=0; i<response.getItems().size(); i++){
            valuesArr[i] = response.getItems().get(i).toContentValues();
        }

        return valuesArr;
    }

    /**
     * Loads every row of the scenario sorted by x_seq descending and takes the first. For example,
     * rows 3, 7 and 12 give 12. An empty table gives 0.
     */
    private int getMaxSeq(ONewsScenario scenario){
        List<NewsItem> list = queryNews(scenario, null, null, null, null, null, "x_seq DESC", null);
        if(list == null || list.isEmpty()){
            return 0;
        }

        return list.get(0).getSeq();
    }

    /**
     * Same as getMaxSeq but ascending, so rows 3, 7 and 12 give 3, and an empty table gives 0.
     */
    private int getMinSeq(ONewsScenario scenario){
        List<NewsItem> list = queryNews(scenario, null, null, null, null, null, "x_seq ASC", null);
        if(list == null || list.isEmpty()){
            return 0;
        }

        return list.get(0).getSeq();
    }

    private void deleteScenarioData(ONewsScenario scenario){
        checkContext();
        try{
            //  删除内容表
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(scenario.buildScenarioTableUri(),null,null);
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }

        try{
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(scenario.cloneWithType4().buildScenarioTableUri(), null, null);
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public int insertNews(final NewsListResponse newsList, final BaseNewsTask task) {
        checkContext();
        // An unsuccessful header stores nothing and returns 0.
        if(!newsList.getHeader().isSuccess()){
            return 0;
        }

        // With loadMore, a minimum of 10 and 3 items, seqNum counts down 3, 2, 1, so the items get
        // 7, 8 and 9. They stay in order and below every stored row. On an empty table they get
        // -3, -2 and -1.
        if(task.getLoadMore()){
            int minSeq = getMinSeq(newsList.getScenario());
            int seqNum = newsList.getItems().size();
            for(NewsItem news : newsList.getItems()){
                news.setSeq(minSeq-seqNum);
                seqNum--;
            }
        }else{
            // Without loadMore, a maximum of 10 gives 11, 12 and 13.
            int maxSeq = getMaxSeq(newsList.getScenario());
            for(NewsItem news : newsList.getItems()){
                news.setSeq(++maxSeq);
            }
        }

        // Numbering happens on the caller's thread against the current table, and the reset and
        // insert run later in insertContent's background task.
        return insertContent(newsList, task.getLoadMore());
    }

    public long getBodySizeAt(int seq, ONewsScenario scenario) {
        checkContext();
        // The body URI for seq is queried and its sum(bodysize) is read. querySumBodySize closes
        // the cursor.
        Cursor query = NewsSdk.INSTAMCE.getAppContext().getContentResolver().query(scenario.buildBodyUri(seq), null, null, null, null);
        return this.querySumBodySize(query);
    }

    public Cursor queryByContentIds(ONewsScenario scenario,List<NewsItem> newsItems){
        Cursor query = null;
        Uri adlistbody = null;
        // A null or empty list, or a failed query, returns null. Otherwise the caller owns the
        // returned cursor, which holds only the contentid column.
        if(newsItems != null && newsItems.size() > 0){
            checkContext();
            ContentValues contentValues = new ContentValues();
            contentValues.put("isread", 1);
            // Builds an OR-joined contentid=? selection, with the items' content ids as arguments.
            StringBuilder sb = new StringBuilder("contentid=?");
            String[] cids = new String[newsItems.size()];
            for(int i = 0;i < newsItems.size();i++){
                sb.append(" OR ").append("contentid").append("=?");
                cids[i] = newsItems.get(i).getContentId();
            }
            try{
                adlistbody = scenario.buildScenarioTableUri();
                query = NewsSdk.INSTAMCE.getAppContext().getContentResolver().query(adlistbody,
                        new String[]{"contentid"},
                        sb.toString(),
                        cids,
                        null
                );
            }catch (Exception e){
                DebugLog.printStackTrace(e.getStackTrace());
            }
        }

        return query;
    }

    public NewsResponseHeader getHeader(ONewsScenario scenario){
        checkContext();
        Cursor cursor = null;
        // This default header is returned as-is when scenario is null, the cursor is null, no row
        // matches, or the query throws.
        NewsResponseHeader newsResponseHeader = new NewsResponseHeader();

        if(scenario != null){
            try{
                cursor = NewsSdk.INSTAMCE.getAppContext().getContentResolver().
                        query(ONewsProvider.headerUri,
                                null,
                                "scenario=? ",
                                new String[]{scenario.getTableId()},
                                null);

                if(cursor == null){
                    return newsResponseHeader;
                }

                if(cursor.moveToFirst()){
                    // The value returned by fromCursor replaces the default, and only the first
                    // matching row is used.
                    newsResponseHeader = newsResponseHeader.fromCursor(cursor);
                    if(DebugLog.DEBUG){
                        DebugLog.print(" HEADER QUERY : "+newsResponseHeader.toString());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return newsResponseHeader;
    }

    public List<NewsItem> getEmptyBodyNews(ONewsScenario scenario, int newsNum) {
        int start = 0;
        int end = newsNum;
        // Selects rows whose body equals the empty string, oldest x_seq first. The limit string
        // uses the offset,count form, so newsNum 5 gives "0,5": skip none and take at most five.
        return queryNews(scenario,null,"body=?", new String[]{""},null,null, "x_seq ASC",start + ","+end);
    }

    public List<NewsItem> getNewsAfterSeq(ONewsScenario scenario, int seq, int limit) {
        DebugLog.print("START---> " + seq);
        // seq is concatenated into the selection, so seq 12 gives "x_seq>12". A negative limit
        // becomes null, which means no limit.
        return queryNews(scenario,null,"x_seq>" + seq,null,null,null, "x_seq ASC",(limit >= 0) ? String.valueOf(limit) : null);
    }

    public List<NewsItem> getNewsByContentId(ONewsScenario scenario, String contentId){
        return queryNews(scenario, null, "contentid=?",new String[]{contentId},null,null,null,null);
    }

    protected List<NewsItem> queryNews(ONewsScenario scenario,
                                       String[] projection, String selection,
                                       String[] selectionArgs, String groupBy,
                                       String having, String sortOrder, String limit) {
        // The list is never null. An empty result, a null cursor or any exception (caught below)
        // leaves it empty or partly filled.
        List<NewsItem> list = new ArrayList<>();
        Cursor cursor = null;

        try{
            cursor = queryCursor(scenario, selection, selectionArgs, groupBy, having, sortOrder, limit);

            // On an empty cursor moveToFirst leaves it after the last row, so the loop below does
            // not run.
            cursor.moveToFirst();

            while(!cursor.isAfterLast()){
                list.add(new NewsItem().fromCursor(cursor));
                cursor.moveToNext();
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        return list;
    }


    @WorkerThread
    /* 在后台更新News列表的主体信息
    *
    * @param newsList
    */
    public void saveNews(final NewsListResponse newsList){
        // The update runs on TaskExecutor and its result code is discarded.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateNewsBodies(newsList);
            }
        });
    }

    public void saveNewsWithTag(final NewsListResponse newsList, final String categoryTag){
        // Runs replaceNewsByParent on TaskExecutor; the caller gets no result.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                replaceNewsByParent(newsList, categoryTag);
            }
        });
    }

    public void saveNewsWithExtras(final NewsListResponse newsList, final String parentCid, final String newsId){
        ContentValues[] contents = null;

        // Changes the caller's items in place: each one gets the same parent cid and the same
        // content id newsId.
        for(NewsItem news : newsList.getItems()){
            news.setParentCid(parentCid).setContentId(newsId);
        }

        try{
            contents = toContentValues(newsList);
            if(contents==null || contents.length<=0){
                return;
            }
            // Runs on the caller's thread, inserting through the album URI.
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().bulkInsert(newsList.getScenario().buildAlbumUri(), contents);
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public int deleteAllNews() {
        checkContext();
        // Stays -1 if the delete throws; otherwise it holds the provider's count for the whole
        // news URI.
        int effected = -1;
        try {
            effected = NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(ONewsProvider.newsUri, null, null);
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());

        }

        return effected;
    }

    public int insertNewsWithHeader(final NewsListResponse newsList, final BaseNewsTask task){
        // Does the same work as insertNews with insertContent, but all on the caller's thread, and
        // it always returns 0.
        checkContext();
        if(!newsList.getHeader().isSuccess()){
            return 0;
        }

        long l = updateHeader(newsList.getHeader());
        if(DebugLog.DEBUG){
            DebugLog.print("+ HEADER : "+l);
        }
        // Unlike insertNews, the reset delete happens before the sequence lookup, so after a reset
        // the numbering restarts from an empty table. For example, 3 fresh items get 1, 2 and 3.
        if(l >= 0){
            if(newsList.getHeader().isReset()){
                if(DebugLog.DEBUG){
                    DebugLog.print("isNeedReset");
                }
                deleteScenarioData(newsList.getScenario());
            }

            ContentValues[] contents = null;
            if(task.getLoadMore()){
                int minSeq = getMinSeq(newsList.getScenario());
                int seqNum = newsList.getItems().size();
                for(NewsItem news : newsList.getItems()){
                    news.setSeq(minSeq-seqNum);
                    seqNum--;
                }
                contents = toContentValues(newsList);
                if(contents!=null && contents.length>0){
                    NewsSdk.INSTAMCE.getAppContext().getContentResolver().bulkInsert(newsList.getScenario().buildBeforeUri(), contents);
                }
            }else{
                int maxSeq = getMaxSeq(newsList.getScenario());
                for(NewsItem news : newsList.getItems()){
                    news.setSeq(++maxSeq);
                }
                contents = toContentValues(newsList);
                if(contents!=null && contents.length>0){
                    NewsSdk.INSTAMCE.getAppContext().getContentResolver().bulkInsert(newsList.getScenario().buildAfterUri(), contents);
                }
            }
        }

        if(DebugLog.DEBUG){
            DebugLog.print("+ NEWS : "+0
                    +" ANCHOR="+0+" "+((task.getLoadMore()) ? "前插" : "后插"));
        }
        return 0;

    }

    public List<NewsItem> getStickyNews(ONewsScenario scenario) {
        // Rows whose stick column is "1", in x_seq order.
        return this.queryNews(scenario,null,"stick=?",new String[]{"1"},null,null,"x_seq ASC",null);
    }

    public List<NewsItem> getNewsByParentCid(ONewsScenario scenario, String parentCid) {
        return this.queryNews(scenario,null,"x_parent_cid=?",new String[]{parentCid},null,null,"x_seq ASC",null);
    }

    //增加展示数量
    public void incrementShowTimes(ONewsScenario scenario,List<String> contentIds){
        checkContext();
        // An empty id list, a null scenario, or a scenario of type 3 or 5 skips the update.
        if(null == contentIds || contentIds.isEmpty()) {
            return;
        }
        if(scenario == null || 3 == scenario.getType() || 5 == scenario.getType()){
            return;
        }
        try{
            // Issues one update per content id. An exception stops the remaining ids and is only
            // logged.
            for(String cid : contentIds){
                ContentValues values = new ContentValues();
                values.put("x_stimes",1);
                NewsSdk.INSTAMCE.getAppContext().getContentResolver().update(scenario.buildScenarioTableUri(),values,"contentid=?",new String[]{cid});
            }
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public int updateNewsBodies(NewsListResponse newsList) {
        // Returns 0 both after a successful pass and when the header is unsuccessful, and -1 only
        // when an update throws.
        int result = 0;
        checkContext();
        if(newsList.getHeader().isSuccess()){
            try{
                for(NewsItem news : newsList.getItems()){
                    ContentValues values = new ContentValues();
                    // body and the two counts are always overwritten. The optional fields below
                    // are added only when non-empty, so empty values keep what is already stored.
                    values.put("body", news.getBody());
                    values.put("likecount", news.getLikeCount());
                    values.put("dislikecount", news.getDislikeCount());
                    if(!TextUtils.isEmpty(news.getHeadImage())){
                        values.put("headimage", news.getHeadImage());
                    }
                    if(!TextUtils.isEmpty(news.getOriginalUrl())){
                        values.put("originalurl", news.getOriginalUrl());
                    }
                    if(!TextUtils.isEmpty(news.getUrl())){
                        values.put("url", news.getUrl());
                    }
                    if(!TextUtils.isEmpty(news.getBodyImages())){
                        values.put("bodyimages", news.getBodyImages());
                    }
                    if(!TextUtils.isEmpty(news.getCpid())){
                        values.put("cpid", news.getCpid());
                    }
                    NewsSdk.INSTAMCE.getAppContext().getContentResolver().update(newsList.getScenario().buildScenarioTableUri(),
                            values,
                            "contentid=?",
                            new String[]{news.getContentId()});
                }
                result = 0;
            }catch(Exception e){
                e.printStackTrace();
                result = -1;
            }
        }
        return result;
    }

    public int deleteByParentCid(ONewsScenario scenario, String parentCid) {
        int effected = -1;
        try {
            // Deletes album rows with the given x_parent_cid, returning -1 if the delete throws.
            effected = NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(scenario.buildAlbumUri(), "x_parent_cid=?", new String[]{parentCid});
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());

        }
        return effected;
    }

    public NewsItem getFirstNews(ONewsScenario scenario) {
        // Loads every row of the scenario to return only the lowest-x_seq item, or null when there
        // are none.
        List<NewsItem> list = this.queryNews(scenario,null,null,null,null,null,"x_seq ASC",null);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    //更新CTR
    public void incrementCtimes(ONewsScenario scenario,List<String> contentIds){
        checkContext();
        if(null == contentIds || contentIds.isEmpty()){
            return;
        }
        // Uses the same skip rule as incrementShowTimes: a null scenario or a scenario of type 3
        // or 5 returns early.
        if(scenario == null || 3 == scenario.getType() || 5 == scenario.getType())  {
            return;
        }
        try{
            // Issues one update per id, writing 1 to x_ctimes. The first exception ends the loop.
            for(String cids : contentIds){
                ContentValues contentValues = new ContentValues();
                contentValues.put("x_ctimes",1);
                NewsSdk.INSTAMCE.getAppContext().getContentResolver().update(scenario.buildScenarioTableUri(),contentValues,"contentid=?",new String[]{cids});
            }
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public void replaceNewsByParent(NewsListResponse newsList, String originalPCid) {
        checkContext();
        // Needs a successful header and at least one item, or nothing changes.
        if(!newsList.getHeader().isSuccess()){
            return;
        }
        if(newsList.getItems() == null || newsList.getItems().isEmpty()){
            return;
        }

        // The header's last update time, turned into a string, becomes the content id of every
        // inserted item, while originalPCid becomes their x_parent_cid. For example, 42 gives
        // content id "42".
        String parentCid = String.valueOf(newsList.getHeader().getLastUpdateTime());
        long l = updateHeader(newsList.getHeader());
        if(DebugLog.DEBUG){
            DebugLog.debug("+ HEADER : " + l);
        }
        // Old rows under originalPCid are deleted before the new ones are inserted, so the group
        // is replaced rather than duplicated.
        if(l >= 0){
            deleteByParentCid(newsList.getScenario(),originalPCid);
            saveNewsWithExtras(newsList,originalPCid,parentCid);
        }
    }

    public void checkContext(){
        // Throws instead of returning, so callers stop before touching the ContentResolver.
        if(NewsSdk.INSTAMCE.getAppContext() == null){
            throw new NullPointerException("NewsUISdk Context is null,you must init NewsUISdk");
        }
    }

    /** 获取总共存储了多少body */
    public long getTotalBodySize(ONewsScenario scenario) {
        checkContext();
        // Yields 0 when the cursor is null, empty or unreadable; querySumBodySize closes the
        // cursor.
        Cursor query = NewsSdk.INSTAMCE.getAppContext().getContentResolver().
                query(scenario.buildCacheUri(), null, null, null, null);
        return querySumBodySize(query);
    }

    public void markNewsRead(ONewsScenario scenario, String contentId){
        checkContext();
        ContentValues contentValues = new ContentValues();
        // Sets isread to 1 on rows matching contentId. A failure is logged and otherwise ignored.
        contentValues.put("isread", 1);
        try{
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().update(scenario.buildScenarioTableUri(),
                    contentValues,
                    "contentid=?",
                    new String[]{contentId});
        } catch (Exception e) {

            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public void clearNews(ONewsScenario scenario) {
        checkContext();
        try{
            // Deletes whatever the scenario's user URI covers; errors are logged only.
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(scenario.buildUserUri(),null,null);
        }catch(Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }

    public void clearAllNews(ONewsScenario scenario) {
        // Runs clearNews first; the header delete has its own try, so it runs even when clearNews
        // logged a failure.
        clearNews(scenario);
        try {
            //删除缓存
            NewsSdk.INSTAMCE.getAppContext().getContentResolver().delete(scenario.buildDeleteHeaderUri(),null,null);
        }catch (Exception e){
            DebugLog.printStackTrace(e.getStackTrace());
        }
    }
}
