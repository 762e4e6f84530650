/*
 * Sends scenario statistics off the caller's thread. Each method posts a task to TaskExecutor that
 * builds a request on the DefaultReportRequest singleton, attaches the scenario's upack value from
 * its NewsStorage header, wraps a single event in the data list and sends it with the SDK's
 * application context.
 */
package com.cmcm.newssdk.onews.model.convert;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.executor.TaskExecutor;
import com.cmcm.newssdk.onews.report.DefaultReportRequest;
import com.cmcm.newssdk.onews.report.JsonParam;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.event.ReportEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsStorage;

public class StatsReporter {

    public static final void reportScenarioCount(final ONewsScenario scenario, final int i) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                final ReportBuilder reportBuilder = new ReportBuilder(DefaultReportRequest.getInstance());
                // i is sent as its decimal string, e.g. 7 becomes "7", inside the event built from
                // the scenario's table id.
                ReportEvent reportEvent = ReportEvent.createScenarioDwellById(scenario.getTableId(), String.valueOf(i));
                reportBuilder.put2("upack", NewsStorage.getInstance().getHeader(scenario).getUpack());
                reportBuilder.putList("data", new JsonParam[]{reportEvent});
                reportBuilder.send(NewsSdk.INSTAMCE.getAppContext());
            }
        });
    }

    public static final void reportScenarioTime(final ONewsScenario scenario, final long time) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                final ReportBuilder reportBuilder = new ReportBuilder(DefaultReportRequest.getInstance());
                ReportEvent reportEvent = ReportEvent.createScenarioEventById(scenario.getTableId());
                // The header is read when the task runs on the executor, not when this method is
                // called, so it reflects storage state at send time.
                reportBuilder.put2("upack", NewsStorage.getInstance().getHeader(scenario).getUpack());
                reportBuilder.putList("data", new JsonParam[]{reportEvent});
                reportBuilder.send(NewsSdk.INSTAMCE.getAppContext());
            }
        });

    }

}
