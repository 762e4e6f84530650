/*
 * Builds and sends analytics reports for news items and scenarios, and every report is built the
 * same way. Each one creates a ReportBuilder over DefaultReportRequest, puts an "upack" value,
 * puts ReportEvent objects under "data", and sends with the app context from NewsSdk.INSTAMCE. The
 * upack comes from one of three places: the NewsStorage header of the given scenario, the header
 * of ONewsScenario.createDefault for the scenario's category value, or a string the caller passes
 * in. Most public methods wrap the work in a Runnable for TaskExecutor, so the storage reads and
 * the send happen when the task runs; five build and send on the calling thread. Item-list reports
 * go through private helpers that add one impression or click event per item and end in
 * sendAndStore or sendAndDelete with the items' content ids.
 */
package com.cmcm.newssdk.onews.model.convert;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.executor.TaskExecutor;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.DefaultReportRequest;
import com.cmcm.newssdk.onews.report.JsonParam;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.event.ContentRef;
import com.cmcm.newssdk.onews.report.event.ReportEvent;
import com.cmcm.newssdk.onews.storage.NewsStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless set of static helpers with no fields, so any state shared between calls lives in
 * NewsStorage, TaskExecutor and the builders; each report gets a fresh ReportBuilder, so requests
 * never share data.
 */
public class ScenarioUploader {

    /**
     * Queues one scenario event for the item; the upack is read from the scenario's own storage
     * header when the task runs, not when this method is called.
     */
    public static final void uploadScenario(final ONewsScenario scenario, final NewsItem item) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        final ReportEvent event = ReportEvent.createScenarioEvent(scenario, item);
                        builder.put2("upack", NewsStorage.getInstance().getHeader(scenario).getUpack());
                        builder.putList("data", new JsonParam[]{event});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * Same flow as uploadScenario but records a scenario dwell event; the int index is turned into
     * its decimal string, so an index of 3 reaches createScenarioDwell as "3".
     */
    public static final void uploadScenarioWithIndex(final ONewsScenario scenario, final NewsItem item, final int index) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        final ReportEvent event = ReportEvent.createScenarioDwell(scenario, item, String.valueOf(index));
                        builder.put2("upack", NewsStorage.getInstance().getHeader(scenario).getUpack());
                        builder.putList("data", new JsonParam[]{event});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * Queues a completion event through sendWithKeyAndId with contentId wrapped in a ContentRef;
     * the event keeps the caller's scenario, while the upack is taken from the default scenario of
     * the same category.
     */
    public static void uploadScenarioWithKey(final ONewsScenario scenario,
                                             final NewsItem item,
                                             final int didId,
                                             final String contentId
    ) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The header lookup goes through createDefault(categoryValue), so two
                        // scenarios that share a category value report the same upack here even if
                        // their own headers differ.
                        String nUPack = NewsStorage.getInstance().getHeader(ONewsScenario.createDefault(scenario.getCategoryValue())).getUpack();
                        ContentRef ref = ContentRef.forContent(contentId);
                        sendWithKeyAndId(didId, nUPack, ref, item, scenario);
                    }
                }
        );
    }

    /**
     * Synchronous counterpart of uploadScenarioWithKey: it runs on the calling thread, uses the
     * caller's upack instead of reading storage, and replaces the scenario with createAlt for the
     * same category before the completion event is built.
     */
    public static void uploadScenarioWithParams(final ONewsScenario scenario,
                                                final NewsItem item,
                                                final int didId,
                                                final String contentId,
                                                final String upack
    ) {
        ContentRef ref = ContentRef.forContent(contentId);
        ONewsScenario nScenario = ONewsScenario.createAlt(scenario.getCategoryValue());
        sendWithKeyAndId(didId, upack, ref, item, nScenario);
    }

    /**
     * Queues an ad fill event built from the scenario's table id and the three strings, which are
     * passed through unchanged; the upack comes from the default scenario of the category, not
     * from the scenario itself.
     */
    public static void uploadPayload(
            final ONewsScenario scenario, final String impId, final String entityId, final String bidPrice
    ) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
                        builder.put2(
                                "upack",
                                NewsStorage.getInstance().getHeader(nScenario).getUpack()
                        );
                        ReportEvent event = ReportEvent.createAdFill(
                                scenario.getTableId(), impId, entityId, bidPrice
                        );
                        builder.putList("data", new JsonParam[]{event});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * Batches one impression event per item into a single request, then hands the collected
     * content ids to sendAndStore together with the scenario argument. Each event takes its
     * scenario from its NewsItem2 wrapper, not from that argument. This helper is reached only
     * from the dispatch methods after their null and empty checks, so the list always holds at
     * least one item.
     */
    private static final void uploadItems(ONewsScenario nScenario,
                                          List<NewsItem2> items,
                                          ContentRef ref,
                                          String upack
    ) {
        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
        builder.put2("upack", upack);
        //保存的newsId列表
        List<String> newsId = new ArrayList<>();
        // Ids are added in list order, one per item, so an item listed twice yields its content id
        // twice.
        for (NewsItem2 item2 : items) {
            ReportEvent event;
            event = ReportEvent.createImpression(ref, item2.getNewsItem(), item2.getScenario());
            builder.putList("data", new JsonParam[]{event});
            //添加到保存newsId列表
            newsId.add(item2.getNewsItem().getContentId());
        }
        // sendAndStore runs only after the loop, so every event and every id goes out in one
        // request rather than one per item.
        builder.sendAndStore(NewsSdk.INSTAMCE.getAppContext(), nScenario, newsId);
    }

    /**
     * Impression batch is queued at once and the click batch is scheduled with a 300 ms delay;
     * each list is checked on its own, so a null or empty one skips only its batch. The lists are
     * captured by reference, not copied, so changes made to them before a task runs change what it
     * reports.
     */
    public static final void dispatchItemLists(final ONewsScenario scenario,
                                               final List<NewsItem2> uploadList,
                                               final List<NewsItem2> sendList
    ) {
        // Without this guard an empty list would still produce a request with no events.
        if (uploadList != null && !uploadList.isEmpty()) {
            TaskExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            uploadItemsDefault(scenario, uploadList);
                        }
                    }
            );
        }
        if (sendList != null && !sendList.isEmpty()) {
            // The delayed task reads the storage header when it runs, 300 ms later, so it sees
            // whatever upack is stored at that moment.
            TaskExecutor.executeDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendItemsDefault(scenario, sendList);
                        }
                    },
                    300L
            );
        }
    }

    /**
     * Like dispatchItemLists, but both batches carry a ContentRef built from contentId and take
     * their upack from the default scenario of the category, while sendAndStore and sendAndDelete
     * still receive the caller's scenario.
     */
    public static final void dispatchItemListsWithTag(final ONewsScenario scenario,
                                                      final List<NewsItem2> uploadList,
                                                      final List<NewsItem2> sendList,
                                                      final String contentId
    ) {
        if (uploadList != null && !uploadList.isEmpty()) {
            TaskExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            uploadItemsWithKey(scenario, uploadList, contentId);
                        }
                    }
            );
        }
        if (sendList != null && !sendList.isEmpty()) {
            TaskExecutor.executeDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendItemsWithKey(scenario, sendList, contentId);
                        }
                    },
                    300L
            );
        }
    }

    /**
     * Both batches carry a ContentRef from contentId, and didInitData is passed straight through
     * as the upack, so no storage header is read on this path.
     */
    public static final void dispatchItemListsWithKey(final ONewsScenario scenario,
                                                      final List<NewsItem2> uploadList,
                                                      final List<NewsItem2> sendList,
                                                      final String contentId,
                                                      final String didInitData
    ) {
        if (uploadList != null && !uploadList.isEmpty()) {
            TaskExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            uploadItemsWithKeys(scenario, uploadList, contentId, didInitData);
                        }
                    }
            );
        }
        if (sendList != null && !sendList.isEmpty()) {
            TaskExecutor.executeDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendItemsWithKeys(scenario, sendList, contentId, didInitData);
                        }
                    },
                    300L
            );
        }
    }

    /**
     * Queues a dwell event with the caller's upack, no ContentRef and the createNone scenario;
     * didId is stringified, so 7 is reported as "7".
     */
    public static final void reportWithId(final NewsItem item, final int didId, final String upack) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        sendWithStringKey(upack, didId, null, item, ONewsScenario.createNone());
                    }
                }
        );
    }

    /**
     * Queues a share event through uploadScenarioData with a null content id.
     */
    public static void reportScenario(NewsItem item, ONewsScenario scenario) {
        uploadScenarioData(item, scenario, null);
    }

    /**
     * Queues a dwell event whose upack comes from the scenario's own header and which carries no
     * ContentRef.
     */
    public static final void reportScenarioWithId(final NewsItem item, final ONewsScenario scenario, final int didId) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String nUPack = NewsStorage.getInstance().getHeader(scenario).getUpack();
                        sendWithStringKey(nUPack, didId, null, item, scenario);
                    }
                }
        );
    }

    /**
     * Queues a dwell event with a ContentRef built from didInitData; the event keeps the caller's
     * scenario, but the upack comes from the default scenario of its category.
     */
    public static void reportScenarioWithKey(
            final NewsItem item, final ONewsScenario scenario,
            final int didId, final String didInitData
    ) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String nUPack = NewsStorage.getInstance().getHeader(ONewsScenario.createDefault(scenario.getCategoryValue())).getUpack();
                        ContentRef ref = ContentRef.forContent(didInitData);
                        sendWithStringKey(nUPack, didId, ref, item, scenario);
                    }
                }
        );
    }

    /**
     * Runs on the calling thread: it builds the ContentRef from didInitData, swaps in createAlt
     * for the category of the entityId argument, and sends a dwell event with the caller's upack.
     */
    public static final void reportScenarioWithKeys(
            final NewsItem item, final ONewsScenario entityId,
            final int didId, final String didInitData,
            final String lUPack
    ) {
        ContentRef ref = ContentRef.forContent(didInitData);
        ONewsScenario scenario = ONewsScenario.createAlt(entityId.getCategoryValue());
        sendWithStringKey(lUPack, didId, ref, item, scenario);
    }

    /**
     * Forwards with a null content id, so the share event built later carries none.
     */
    public static void reportScenarioWithData(NewsItem item, ONewsScenario scenario, String lUPack) {
        reportScenarioWithDataAndKey(item, scenario, lUPack, null);
    }

    /**
     * Queues a share event with the caller's upack, no ContentRef and the createNone scenario in
     * place of a stored one.
     */
    public static void reportScenarioWithDataAndKey(final NewsItem item, final ONewsScenario scenario,
                                                    final String lUPack,
                                                    final String contentId
    ) {
        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                                builder.put2("upack", lUPack);
                                ReportEvent event = ReportEvent.createShare(
                                        item, ONewsScenario.createNone(), contentId, null
                                );
                                builder.putList("data", new JsonParam[]{event});
                                builder.send(NewsSdk.INSTAMCE.getAppContext());
                            }
                        }
        );
    }

    /**
     * Share event whose scenario is delegate.cloneWithType4(). The ContentRef is built from
     * didInitData.
     */
    public static void reportShareWithKey(final NewsItem item, final ONewsScenario delegate,
                                          final String didInitData, final String lUPack, final String contentId
    ) {
        // The upack is the caller's lUPack, with no storage read, and contentId fills the share
        // event's own content id slot, separate from the ContentRef.
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        ContentRef ref = ContentRef.forContent(didInitData);
                        builder.put2("upack", lUPack);
                        ReportEvent event =
                                ReportEvent.createShare(
                                        item, delegate.cloneWithType4(), contentId, ref
                                );
                        builder.putList("data", new JsonParam[]{event});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * Runs on the calling thread and sends one click event with a null ContentRef and the
     * createNone scenario.
     */
    public static void sendClick(String upack, NewsItem item) {
        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
        builder.put2("upack", upack);
        JsonParam param = ReportEvent.createClick(null, item, ONewsScenario.createNone());
        builder.putList("data", new JsonParam[]{param});
        builder.send(NewsSdk.INSTAMCE.getAppContext());
    }

    /**
     * Shared sender for completion events; ref and scenario go into the event as given, and
     * callers pass a null ref. It runs on whichever thread calls it, which is a TaskExecutor task
     * for uploadScenarioWithKey and the caller's own thread for the other callers.
     */
    private static void sendWithKeyAndId(final int didId,
                                         final String upack,
                                         final ContentRef ref,
                                         final NewsItem item,
                                         final ONewsScenario scenario
    ) {
        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
        builder.put2("upack", upack);
        // didId is turned into its decimal string, so 42 becomes "42" in the event.
        JsonParam param = ReportEvent.createComplete(String.valueOf(didId), ref, item, scenario);
        builder.putList("data", new JsonParam[]{param});
        builder.send(NewsSdk.INSTAMCE.getAppContext());
    }

    /**
     * Reads the scenario's storage header and sends a completion event on the calling thread, with
     * no ContentRef.
     */
    public static final void sendScenarioWithId(ONewsScenario scenario, NewsItem item, int didId) {
        String nUPack = NewsStorage.getInstance().getHeader(scenario).getUpack();
        sendWithKeyAndId(didId, nUPack, null, item, scenario);
    }

    /**
     * Mirror of uploadItems with click events; the collected content ids go to sendAndDelete with
     * the scenario argument. It is reached only from the delayed tasks of the dispatch methods,
     * after their non-empty checks.
     */
    private static final void sendItems(ONewsScenario scenario,
                                        List<NewsItem2> items,
                                        ContentRef ref,
                                        String upack
    ) {
        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
        builder.put2("upack", upack);
        //要删除的newsId列表
        List<String> newsId = new ArrayList<>();

        for (NewsItem2 item2 : items) {
            ReportEvent event;
            event = ReportEvent.createClick(ref, item2.getNewsItem(), item2.getScenario());

            builder.putList("data", new JsonParam[]{event});
            //添加到删除列表
            newsId.add(item2.getNewsItem().getContentId());

        }
        builder.sendAndDelete(NewsSdk.INSTAMCE.getAppContext(), scenario, newsId);
    }

    //处理两个数组
    public static void sendTwoLists(
            final ONewsScenario scenario,
            final List<NewsItem> didList, final List<NewsItem> doList,
            final String upack, final String contentKey
    ) {
        // One task sends the didList impressions and then the doList clicks as two separate
        // requests, both with the caller's upack and a ContentRef from contentKey. A null or empty
        // list skips only its own request. Unlike the dispatch methods there is no delay, and
        // plain send is used, so no content ids are stored or deleted.
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        uploadModelList(scenario, didList, upack, contentKey);
                        sendModelList(scenario, doList, upack, contentKey);
                    }
                }
        );
    }


    /**
     * Sends a completion event on the calling thread with the caller's upack, no ContentRef and
     * the createNone scenario.
     */
    public static final void sendWithId(NewsItem item, int didId, String uPack) {
        sendWithKeyAndId(didId, uPack, null, item, ONewsScenario.createNone());
    }

    /**
     * uPack lands in the contentId slot of uploadScenarioDataWithKey, so it becomes the ContentRef
     * source and initData is null; the request's upack is then read from storage.
     */
    public static void sendScenarioWithData(NewsItem item, ONewsScenario scenario, String uPack) {
        uploadScenarioDataWithKey(item, scenario, uPack, null);
    }

    /**
     * Argument order shifts here: contentId becomes reportShareWithKey's didInitData, the
     * ContentRef source; uPack becomes lUPack; and the share event's own content id is null.
     */
    public static void sendScenarioWithDataAndKey(
            NewsItem item, ONewsScenario scenario, String uPack, String contentId
    ) {
        reportShareWithKey(item, scenario, contentId, uPack, null);
    }

    /**
     * Shared sender for dwell events, built the same way as sendWithKeyAndId; didId is stringified
     * and ref may be null.
     */
    private static void sendWithStringKey(
            String lUPack, int didId, ContentRef ref, NewsItem item, ONewsScenario scenario
    ) {
        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
        builder.put2("upack", lUPack);
        ReportEvent event = ReportEvent.createDwell(String.valueOf(didId), ref, item, scenario);
        builder.putList("data", new JsonParam[]{event});
        builder.send(NewsSdk.INSTAMCE.getAppContext());
    }

    /**
     * Upload path without a ContentRef; the upack comes from the scenario's own header.
     */
    private static final void uploadItemsDefault(ONewsScenario scenario, List<NewsItem2> items) {
        uploadItems(
                scenario, items, null,
                NewsStorage.getInstance().getHeader(scenario).getUpack()
        );
    }

    /**
     * The upack comes from the default scenario of the category, while uploadItems still gets the
     * caller's scenario for sendAndStore.
     */
    private static final void uploadItemsWithKey(ONewsScenario scenario,
                                                 List<NewsItem2> items,
                                                 String contentId
    ) {
        ContentRef ref = ContentRef.forContent(contentId);
        ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
        String upack = NewsStorage.getInstance()
                .getHeader(nScenario).getUpack();
        uploadItems(scenario, items, ref, upack);
    }

    /**
     * Queues a share event that keeps the caller's scenario and has no ContentRef; the upack comes
     * from the default scenario of the same category.
     */
    public static void uploadScenarioData(NewsItem item, ONewsScenario scenario, String contentId) {
        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                                final ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
                                builder.put2(
                                        "upack",
                                        NewsStorage.getInstance().getHeader(nScenario).getUpack()
                                );
                                JsonParam param = ReportEvent.createShare(
                                        item, scenario, contentId, null
                                );
                                builder.putList("data", new JsonParam[]{param});
                                builder.send(NewsSdk.INSTAMCE.getAppContext());
                            }
                        }
        );
    }

    /**
     * contentId only builds the ContentRef, initData fills the share event's content id, and the
     * event's scenario is scenario.cloneWithType4() rather than the scenario itself.
     */
    public static void uploadScenarioDataWithKey(final NewsItem item, final ONewsScenario scenario,
                                                 final String contentId,
                                                 final String initData
    ) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        ContentRef ref = ContentRef.forContent(contentId);
                        final ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
                        builder.put2(
                                "upack",
                                NewsStorage.getInstance().getHeader(nScenario).getUpack()
                        );
                        JsonParam param = ReportEvent.createShare(
                                item, scenario.cloneWithType4(), initData, ref
                        );
                        builder.putList("data", new JsonParam[]{param});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * Click path without a ContentRef; the upack comes from the scenario's own header.
     */
    private static final void sendItemsDefault(ONewsScenario scenario, List<NewsItem2> items) {
        sendItems(scenario, items, null,
            NewsStorage.getInstance().getHeader(scenario).getUpack()
        );
    }

    /**
     * Same upack source as uploadItemsWithKey, the category's default header, with the caller's
     * scenario passed on to sendAndDelete.
     */
    private static final void sendItemsWithKey(ONewsScenario scenario,
                                               List<NewsItem2> items,
                                               String contentId
    ) {
        ContentRef ref = ContentRef.forContent(contentId);
        ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
        String upack = NewsStorage.getInstance()
                .getHeader(nScenario).getUpack();
        sendItems(scenario, items, ref, upack);
    }

    /**
     * Queues a loading event that keeps the caller's scenario and has no ContentRef; the upack is
     * read from the default scenario's header.
     */
    public static void sendScenarioData(NewsItem item, ONewsScenario scenario, String contentId) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        final ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
                        builder.put2(
                                "upack",
                                NewsStorage.getInstance().getHeader(nScenario).getUpack()
                        );
                        JsonParam param = ReportEvent.createLoading(
                                item, scenario, contentId, null
                        );
                        builder.putList("data", new JsonParam[]{param});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * The header upack still comes from storage; the uPack argument fills the loading event's
     * third slot, where sendScenarioData passes contentId, and contentId becomes the ContentRef.
     */
    public static void sendScenarioDataWithKey(final NewsItem item, final ONewsScenario scenario,
                                               final String contentId, final String uPack
    ) {
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                        ContentRef ref = ContentRef.forContent(contentId);
                        final ONewsScenario nScenario = ONewsScenario.createDefault(scenario.getCategoryValue());
                        builder.put2(
                                "upack",
                                NewsStorage.getInstance().getHeader(nScenario).getUpack()
                        );
                        JsonParam param = ReportEvent.createLoading(item, scenario, uPack, ref);
                        builder.putList("data", new JsonParam[]{param});
                        builder.send(NewsSdk.INSTAMCE.getAppContext());
                    }
                }
        );
    }

    /**
     * The upack argument is used as given with no storage read; only the ContentRef is built here.
     */
    private static final void uploadItemsWithKeys(ONewsScenario scenario,
                                                  List<NewsItem2> items,
                                                  String contentId,
                                                  String upack
    ) {
        ContentRef ref = ContentRef.forContent(contentId);
        uploadItems(scenario, items, ref, upack);
    }

    /**
     * Click counterpart of uploadItemsWithKeys, with the caller's upack and a ContentRef from
     * contentId.
     */
    private static final void sendItemsWithKeys(ONewsScenario scenario,
                                                List<NewsItem2> items,
                                                String contentId,
                                                String upack
    ) {
        ContentRef ref = ContentRef.forContent(contentId);
        sendItems(scenario, items, ref, upack);
    }

    /**
     * A null or empty list sends nothing; otherwise every item becomes an impression event in one
     * request sent with plain send.
     */
    private static void uploadModelList(
            ONewsScenario scenario, List<NewsItem> didList, String upack, String contentId
    ) {
        if (didList != null && !didList.isEmpty()) {
            ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
            builder.put2("upack", upack);
            ContentRef ref = ContentRef.forContent(contentId);
            for (NewsItem item : didList) {
                // createAlt runs once per item, so each event gets its own scenario built from the
                // same category value.
                JsonParam param = ReportEvent.createImpression(
                        ref, item, ONewsScenario.createAlt(scenario.getCategoryValue())
                );
                builder.putList("data", new JsonParam[]{param});
            }
            builder.send(NewsSdk.INSTAMCE.getAppContext());
        }
    }

    /**
     * Click counterpart of uploadModelList, with the same null and empty rule and one request for
     * the whole list.
     */
    private static void sendModelList(ONewsScenario scenario, List<NewsItem> doList, String upack, String contentId) {
        if (doList != null && !doList.isEmpty()) {
            ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
            builder.put2("upack", upack);

            ContentRef ref = ContentRef.forContent(contentId);

            for (NewsItem item : doList) {
                JsonParam param = ReportEvent.createClick(
                        ref, item, ONewsScenario.createAlt(scenario.getCategoryValue())
                );
                builder.putList("data", new JsonParam[]{param});
            }
            builder.send(NewsSdk.INSTAMCE.getAppContext());
        }
    }

}
