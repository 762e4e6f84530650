package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.manager.NewsRequestManager;
import com.cmcm.newssdk.onews.network.NetworkUtil;

/**
 * Loads article details (news/detail, or the match details of an enabled request) for the detail
 * screens: execute(requests) fetches each off the main thread, hands every result to
 * onLoadResultInBackground there, then to onLoadResult on the main thread. Without a network the
 * result is done and carries nothing.
 */
public class NewsRequestBase extends AsyncLoaderBase {

    @Override
    protected Object doInBackground(Object[] params) {
        LoadMoreResult last = null;
        for (Object param : params) {
            ScoreBoardRequest request = (ScoreBoardRequest) param;
            LoadMoreResult result = new LoadMoreResult();
            result.setScenario(request.getScenario());
            if (!NetworkUtil.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext())) {
                result.setDone();
            } else {
                result.setResult(NewsRequestManager.getInstance().requestDetailFor(request, request.isEnabled()));
            }
            onLoadResultInBackground(result);
            last = result;
        }
        return last;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            onLoadResult((LoadMoreResult) result);
        }
    }

    protected void onLoadResultInBackground(LoadMoreResult result) {
    }

    protected void onLoadResult(LoadMoreResult result) {
    }
}
