package com.cmcm.newssdk.service;

import android.content.Context;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.executor.TaskExecutor;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.DefaultReportRequest;
import com.cmcm.newssdk.onews.report.JsonParam;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.event.ReportEvent;
import com.cmcm.newssdk.onews.storage.NewsStorage;

/**
 * The SDK's background work for the screens: marks items read, tells the screens that night mode
 * changed, and reports how far a detail page was read.
 */
public class LocalServiceSdk {

    public static void startUpdateOnewsRead(Context context, final String contentId, final ONewsScenario scenario) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NewsStorage.getInstance().markNewsRead(scenario, contentId);
            }
        });
    }

    public static void sendModeChanged(boolean nightMode) {
        NightModeChangedEvent event = new NightModeChangedEvent();
        event.setNightMode(nightMode);
        event.send();
    }

    /**
     * Posts a read-complete report (act 5) with the percent read; the screens pass their own
     * details after it, which this report does not carry.
     */
    public static void startReportDetailPercent(final Context context, final NewsItem news, final ONewsScenario scenario,
                                                int from, final int percent, Object... details) {
        if (news == null || scenario == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ReportBuilder builder = new ReportBuilder(DefaultReportRequest.getInstance());
                builder.put2("upack", NewsStorage.getInstance().getHeader(scenario).getUpack());
                builder.putList("data", new JsonParam[]{ReportEvent.createComplete(String.valueOf(percent), null, news, scenario)});
                builder.send(context == null ? NewsSdk.INSTAMCE.getAppContext() : context);
            }
        });
    }
}
