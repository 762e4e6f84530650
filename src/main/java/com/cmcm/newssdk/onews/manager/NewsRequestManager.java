/*
 * Sends the requests built by NewsRequest and parses the replies into response objects. A lazily
 * created singleton holds one RequestCallback, taken from the SDK's StatReporter when the
 * singleton is created and replaceable through setCallback. The shared requestGet path reports
 * start, success or failure to a callback and passes only a 200 body to the response handler. The
 * detail methods instead time the request and report to the StatReporter directly. The remaining
 * methods parse the body when the status is 200 and pass null otherwise. Most methods catch and
 * log connection and parse errors and still return their response object.
 */
package com.cmcm.newssdk.onews.manager;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.flags.StatReporter;
import com.cmcm.newssdk.onews.loader.ScoreBoardRequest;
import com.cmcm.newssdk.onews.model.DataResponse;
import com.cmcm.newssdk.onews.model.GroupListResponse;
import com.cmcm.newssdk.onews.model.NetworkConfigResponse;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.NewsListResponse;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ResponseHandler;
import com.cmcm.newssdk.onews.model.VideoResponse;
import com.cmcm.newssdk.onews.timing.TimeMarker;

import org.json.JSONObject;

public class NewsRequestManager {

    /**
     * Hooks around one request: start before connecting, success with the body on status 200, and
     * failed with the exception and status code otherwise.
     */
    public interface RequestCallback {
        void onRequestStart(NewsRequest request);

        void onRequestSuccess(NewsRequest request, String payload);

        void onRequestFailed(NewsRequest request, Exception e, int statusCode);
    }

    private static final int STATUS_OK = 200;
    private static final String OK_MSG = "ok";
    private static NewsRequestManager instance = null;
    /**
     * Used by requestScenario and requestRelated; while it is null, no notifications are sent.
     */
    private RequestCallback callback = null;

    private NewsRequestManager() {

        // Without an SDK dependency, callback stays null until setCallback is called.
        StatReporter reportor = NewsSdk.INSTAMCE.getDependence();
        if (reportor != null) {
            setCallback(reportor.getReporter());
        }
    }

    /**
     * The lock is taken only while instance is still null. The second check inside it keeps two
     * threads from each creating an instance.
     */
    public static NewsRequestManager getInstance() {

        if (instance == null) {
            synchronized (NewsRequestManager.class) {
                if (instance == null)
                    instance = new NewsRequestManager();
            }
        }
        return instance;
    }

    /**
     * Returns true only when the status was 200, in which case responseHandler has already parsed
     * the body. A null callback skips all notifications.
     */
    public static boolean requestGet(ONewsScenario scenario, NewsRequest request, ResponseHandler responseHandler,
                                     RequestCallback callback) {
        boolean result = false;
        String result_string = null;
        boolean failed = true;
        // -1 stays as the reported status when the connection fails before a code is read.
        int status_code = -1;
        Exception exception = null;

        // An exception from onRequestStart is logged and does not stop the request.
        if (callback != null) {
            try {
                callback.onRequestStart(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (DebugLog.DEBUG) {
                DebugLog.trace("[httpGetRequest start]", 2);
            }
            HttpConnection httpConnection = HttpClientUtil.openConnection(request.buildUrl());

            if (DebugLog.DEBUG) {
                DebugLog.trace("[httpGetRequest end]", 2);
            }
            status_code = httpConnection.code();
            if (DebugLog.DEBUG) {
                DebugLog.trace("[httpGetRequest retCode==" + status_code, 2);
            }
            // Any status other than 200 leaves failed true with a null exception, so
            // onRequestFailed receives the request, null and that code.
            if (status_code == STATUS_OK) {
                result_string = httpConnection.body();
                failed = false;
                if (DebugLog.DEBUG) {
                    DebugLog.trace("[httpGetRequest json ok", 2);
                }
            }
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                DebugLog.trace("[httpGetRequest end==>failed]" + e.getMessage(), 2);
            }
            exception = e;
        }
        if (failed) {
            if (callback != null) {
                callback.onRequestFailed(request, exception, status_code);
                if (DebugLog.DEBUG) {
                    DebugLog.trace("[httpGetRequest end==>failed call back]", 2);
                }
            }
        } else {
            if (callback != null) {
                try {
                    callback.onRequestSuccess(request, result_string);
                    if (DebugLog.DEBUG) {
                        DebugLog.trace("[httpGetRequest end==>ok call back]", 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the success callback, so a callback exception is logged and the body is
            // still parsed. responseHandler must be non-null on this path.
            responseHandler.handleResponse(result_string);

            result = true;
        }
        return result;
    }

    /**
     * Requests details for all items of the score board request at once. Enabled requests go to
     * the match details endpoint with their detail type; other requests go to the plain details
     * endpoint.
     */
    public NewsListResponse requestDetailFor(ScoreBoardRequest request, boolean keepJson) {
        ONewsScenario scenario = request.getScenario();
        // Items are joined with commas, so ["a1","b2"] gives contentid "a1,b2".
        String join = TextUtils.join(",", request.getItems());

        NewsRequest newsRequest = null;
        if (request.isEnabled()) {
            newsRequest = NewsRequest.newMatchDetails();
            newsRequest.setDetailType(request.getType());
        } else {
            newsRequest = NewsRequest.newDetails();
        }
        newsRequest.setScenario(scenario.getTableId());
        newsRequest.setCtype(scenario.getCtype());
        newsRequest.setContentId(join);

        NewsListResponse response = new NewsListResponse();
        response.setScenario(scenario);
        response.setKeepRaw(keepJson);
        // Marks the start time. negateAndAddNow later yields the time elapsed since this point for
        // the report.
        TimeMarker marker = new TimeMarker("requestNewsDetail");
        marker.setToNow();

        Exception exception = null;
        String json = null;
        boolean failed = false;
        int code = -1;
        try {
            HttpConnection conn = HttpClientUtil.openConnection(newsRequest.buildUrl());
            code = conn.code();
            if (code == STATUS_OK) {
                json = conn.body();
            } else {
                failed = true;
            }
            // Keeping the JSON and storing the raw body both follow request.isEnabled(), while
            // keepJson only sets keep-raw above.
            response.setKeepJson(request.isEnabled());
            if (request.isEnabled()) {
                response.setRawData(json);
            }
            // Also runs on a non-200 status, with json null.
            response.handleResponse(json);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            failed = true;
        }
        // On failure, reportEventDetail receives the path, the elapsed time, the exception message
        // (null for a non-200 status) and the network type. On success, reportEvent gets the same
        // values without a message. Both go to the SDK dependency rather than to this manager's
        // callback.
        if (failed) {
            if (NewsSdk.INSTAMCE.getDependence() != null) {
                NewsSdk.INSTAMCE.getDependence().reportEventDetail(newsRequest.buildPath(), (int) marker.negateAndAddNow().getElapsed(), exception != null ? exception.getMessage() : null, NewsSdk.INSTAMCE.OS().getNetworkType(NewsSdk.INSTAMCE.getAppContext()));
                if (NewsSdk.INSTAMCE.getDependence().getReporter() != null) {
                    NewsSdk.INSTAMCE.getDependence().getReporter().onRequestFailed(newsRequest, exception, code);
                }
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.info("[Request] " + newsRequest.buildUrl());
            }
            if (NewsSdk.INSTAMCE.getDependence() != null) {
                NewsSdk.INSTAMCE.getDependence().reportEvent(newsRequest.buildPath(), (int) marker.negateAndAddNow().getElapsed(), NewsSdk.INSTAMCE.OS().getNetworkType(NewsSdk.INSTAMCE.getAppContext()));
                if (NewsSdk.INSTAMCE.getDependence().getReporter() != null) {
                    NewsSdk.INSTAMCE.getDependence().getReporter().onRequestSuccess(newsRequest, json);
                }
            }
        }
        return response;
    }

    public NewsListResponse requestScenario(ONewsScenario scenario, NewsRequest request) {
        return requestScenario(scenario, request, false);
    }

    /**
     * The response is returned whether or not the request succeeded; it only receives data on
     * status 200.
     */
    public NewsListResponse requestScenario(ONewsScenario scenario, NewsRequest request, boolean keepJson) {

        NewsListResponse respnse = new NewsListResponse();
        respnse.setKeepJson(keepJson);
        respnse.setScenario(scenario);

        requestGet(scenario, request, respnse, callback);
        return respnse;
    }

    public NewsListResponse requestRelated(ONewsScenario scenario, String contentid, String ctype) {

        NewsListResponse response = new NewsListResponse();

        // Works on the copy returned by cloneWithType5 rather than the scenario passed in. That
        // copy supplies the table id and is stored in the response.
        scenario = scenario.cloneWithType5();

        NewsRequest request = NewsRequest.newRelated();

        // A null ctype falls back to NewsFlags.DEFAULT_HEX.
        if (ctype == null) {
            ctype = NewsFlags.DEFAULT_HEX;
        }
        request.setCtype(ctype);

        request.setScenario(scenario.getTableId());
        request.setContentId(contentid);

        response.setScenario(scenario);

        requestGet(scenario, request, response, callback);

        return response;
    }

    public NewsListResponse requestVote(String sharedId) {

        NewsRequest request = NewsRequest.newVote();
        request.setVoteId(sharedId);

        NewsListResponse response = new NewsListResponse();

        try {
            HttpConnection conn = HttpClientUtil.openConnection(request.buildUrl());

            int status = conn.code();
            // A non-200 status passes null to handleResponse, so the result depends on how
            // NewsListResponse treats null.
            String data = status == STATUS_OK ? conn.body() : null;
            response.handleResponse(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return response;
    }

    public NewsListResponse requestDetail(String contentId, ONewsScenario scenario) {
        return requestDetail(contentId, scenario, false);
    }

    /**
     * Follows the same flow and reporting as the plain-details branch of requestDetailFor, but for
     * one content id and without the keep-JSON and raw-data settings.
     */
    public NewsListResponse requestDetail(String contentId, ONewsScenario scenario, boolean keepJson) {

        NewsRequest newsRequest = NewsRequest.newDetails();
        newsRequest.setScenario(scenario.getTableId());
        newsRequest.setCtype(scenario.getCtype());
        newsRequest.setContentId(contentId);

        NewsListResponse response = new NewsListResponse();
        response.setScenario(scenario);
        response.setKeepRaw(keepJson);

        TimeMarker marker = new TimeMarker("requestNewsDetail");
        marker.setToNow();

        String data = null;
        boolean error = false;
        Exception exception = null;
        int code = -1;
        try {
            HttpConnection conn = HttpClientUtil.openConnection(newsRequest.buildUrl());
            code = conn.code();

            if (code == STATUS_OK) {
                data = conn.body();
            } else {
                error = true;
            }
            // Runs even for a non-200 status, with data null.
            response.handleResponse(data);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            error = true;
        }
        if (error) {
            if (NewsSdk.INSTAMCE.getDependence() != null) {
                NewsSdk.INSTAMCE.getDependence().reportEventDetail(newsRequest.buildPath(), (int) marker.negateAndAddNow().getElapsed(), exception != null ? exception.getMessage() : null, NewsSdk.INSTAMCE.OS().getNetworkType(NewsSdk.INSTAMCE.getAppContext()));

                if (NewsSdk.INSTAMCE.getDependence().getReporter() != null) {
                    NewsSdk.INSTAMCE.getDependence().getReporter().onRequestFailed(newsRequest, exception, code);
                }
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.info("[Request] " + newsRequest.buildUrl());
            }
            if (NewsSdk.INSTAMCE.getDependence() != null) {
                NewsSdk.INSTAMCE.getDependence().reportEvent(newsRequest.buildPath(), (int) marker.negateAndAddNow().getElapsed(), NewsSdk.INSTAMCE.OS().getNetworkType(NewsSdk.INSTAMCE.getAppContext()));
                if (NewsSdk.INSTAMCE.getDependence().getReporter() != null) {
                    NewsSdk.INSTAMCE.getDependence().getReporter().onRequestSuccess(newsRequest, data);
                }
            }
        }
        return response;
    }

    public VideoResponse requestVideo(String id, String url) {

        NewsRequest request = NewsRequest.newVideo();
        request.setContentId(id);
        request.setUrl(url);

        VideoResponse response = new VideoResponse();

        try {
            HttpConnection conn = HttpClientUtil.openConnection(request.buildUrl());

            int code = conn.code();
            String string = code == STATUS_OK ? conn.body() : null;
            response.handleResponse(string);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return response;
    }

    /**
     * Replaces the callback used by requestScenario and requestRelated. The detail methods report
     * through the SDK dependency's reporter instead.
     */
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public GroupListResponse requestCity() {
        NewsRequest request = NewsRequest.newCity();
        GroupListResponse groups = new GroupListResponse();
        try {
            HttpConnection conn = HttpClientUtil.openConnection(request.buildUrl());

            int status = conn.code();
            String data = status == STATUS_OK ? conn.body() : null;
            groups.handleResponse(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return groups;
    }

    /**
     * Always votes for team "1". Returns true only when the status is 200 and the JSON has ret 0
     * and msg equal to "ok" in any letter case. optInt gives 0 for a missing ret, so a body with
     * only msg "OK" also counts as success.
     */
    public boolean reportVote(String id) {

        boolean result = false;

        NewsRequest request = NewsRequest.newVoteReport();
        request.setVoteId(id);
        request.setTeam("1");
        try {
            HttpConnection conn = HttpClientUtil.openConnection(request.buildUrl());
            int status = conn.code();
            String json = status == STATUS_OK ? conn.body() : null;
            if (status == STATUS_OK) {
                // A body that is not valid JSON throws here, and the method returns false.
                JSONObject jobject = new JSONObject(json);
                if (jobject != null) {
                    int ret = jobject.optInt("ret");
                    String msg = jobject.optString("msg");
                    if (ret == 0 && OK_MSG.equalsIgnoreCase(msg)) {
                        result = true;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public NetworkConfigResponse requestTimeoutConf() {

        NewsRequest request = NewsRequest.newTimeoutConf();

        NetworkConfigResponse response = new NetworkConfigResponse();

        try {
            HttpConnection conn = HttpClientUtil.openConnection(request.buildUrl());

            int code = conn.code();
            // Parsed by NetworkConfigResponse; on a non-200 status it receives null.
            String data = code == STATUS_OK ? conn.body() : null;
            response.handleResponse(data);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return response;
    }

    /**
     * Returns whatever DataResponse holds after parsing. If the request failed, that is the result
     * of handleResponse(null), or of no parsing at all when an exception was thrown first.
     */
    public String requestChannels() {

        NewsRequest request = NewsRequest.newChannels();

        DataResponse response = new DataResponse();
        try {
            HttpConnection con = HttpClientUtil.openConnection(request.buildUrl());

            int code = con.code();
            String data = code == STATUS_OK ? con.body() : null;
            response.handleResponse(data);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return response.getData();
    }

}
