/*
 * Queues report HTTP requests on one Volley RequestQueue held by a lazily created singleton. Each
 * send method builds a StringRequest only when the URL and params are non-empty. send ignores the
 * response, while sendAndStore and sendAndDelete raise show or click counts in NewsStorage on a
 * background executor once a response arrives.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.request.StringRequest;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.executor.TaskExecutor;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.Map;

public class ReportSender {
    private static ReportSender instance;
    /**
     * One queue serves all reports for the life of the singleton.
     */
    private RequestQueue queue;

    private ReportSender(Context context) {
        // The application context keeps the singleton from holding the caller's Activity.
        this.queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The method is synchronized, so only the first caller's context creates the queue; later
     * contexts are ignored.
     */
    public static synchronized ReportSender getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender(context);
                }
            }
        }
        return instance;
    }

    public void send(String url, int method, Map<String, Object> params) {
        // With an empty URL or null or empty params, nothing is queued and no callback runs.
        if (!TextUtils.isEmpty(url)
                && (params != null && params.size() > 0)) {

            if (DebugLog.enabled) DebugLog.log(url);
            StringRequest.StringBuilder builder = new StringRequest.StringBuilder().setUrl(url)
                    .setMethod(method).setParams(params).setListener(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String data) {
                        }
                    });
            // add only enqueues; the request runs asynchronously on Volley's threads.
            queue.add(builder.build());
        }
    }

    public void sendAndStore(String url, int method, Map<String, Object> params,
            final ONewsScenario scenario, final List<String> contentIds) {
        if (!TextUtils.isEmpty(url)
                && (params != null && params.size() > 0)) {
            StringRequest.StringBuilder builder = new StringRequest.StringBuilder().setUrl(url)
                    .setMethod(method).setParams(params)
                    .setListener(new Response.Listener<String>() {

                        @Override
                        public void onResponse(String data) {
                            // Volley delivers responses on the main thread by default, so the
                            // storage write goes to TaskExecutor.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NewsStorage instance = NewsStorage.getInstance();
                                    // Counts change only on a successful response; a failed
                                    // request leaves storage unchanged.
                                    instance.incrementShowTimes(scenario, contentIds);
                                }
                            });

                        }
                    });
            queue.add(builder.build());
        }
    }

    public void sendAndDelete(String url, int method, Map<String, Object> params,
                              final ONewsScenario scenario, final List<String> contentIds) {
        if (!TextUtils.isEmpty(url)
                && (params != null && params.size() > 0)) {

            StringRequest.StringBuilder builder = new StringRequest.StringBuilder().setUrl(url)
                    .setMethod(method).setParams(params)
                    .setListener(new Response.Listener<String>() {

                        @Override
                        public void onResponse(String data) {
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NewsStorage instance = NewsStorage.getInstance();
                                    // Click counts are incremented, the same success-only rule as
                                    // sendAndStore.
                                    instance.incrementCtimes(scenario, contentIds);
                                }
                            });

                        }
                    });
            queue.add(builder.build());
        }
    }
}
