/*
 * Sends one GET request to the given URL and reports whether the server answered with status 200.
 * Each call builds a new client. Any exception from building or running the request is logged and
 * turned into false, so callers never see an exception from send.
 */
package us.renbenix.bigdata.init;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import us.renbenix.common.log.LogUtil;

public class HttpInitRequest implements InitRequest {


    @Override
    public boolean send(String url) {
        boolean result = false;
        LogUtil.i("BDInit is start: " + url);
        try {
            LogUtil.d("init post uri: " + url);
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            // Only 200 counts as success, so other 2xx codes such as 204 return false.
            if (HttpStatus.SC_OK == code) {
                result = true;
                LogUtil.d("init post result: ok");

            } else {
                LogUtil.d("result: error code: " + code);
            }
        } catch (Exception e) {
            LogUtil.e(HttpInitRequest.class.getSimpleName(), new Object[]{"bdPushInit e: " + e});
            e.printStackTrace();
        }
        return result;
    }
}
