package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.manager.NewsRequestManager;
import com.cmcm.newssdk.onews.model.NewsListResponse;

/**
 * Fetches the details (body, images) of the content ids in ScoreBoardRequests off the main
 * thread. Each result reaches onLoadResult / onLoadResultInBackground on the loader's thread; a
 * request that got no response comes back failed.
 */
public abstract class NewsRequestBase extends AsyncLoaderBase {

    @Override
    protected Object doInBackground(Object... params) {
        for (Object param : params) {
            if (param instanceof ScoreBoardRequest) {
                ScoreBoardRequest request = (ScoreBoardRequest) param;
                LoadMoreResult result = new LoadMoreResult();
                result.setScenario(request.getScenario());
                NewsListResponse response = NewsRequestManager.getInstance().requestDetailFor(request, false);
                if (response == null) {
                    result.setFailed();
                } else {
                    result.setResult(response);
                }
                onLoadResult(result);
                onLoadResultInBackground(result);
            }
        }
        return null;
    }

    protected void onLoadResult(LoadMoreResult result) {
    }

    protected void onLoadResultInBackground(LoadMoreResult result) {
    }
}
