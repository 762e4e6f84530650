/*
 * Fetches upload settings from a server with a GET request and maps the JSON response into a
 * BDUploadConfig. fetch reads the body through parseJson, then copies six fields from the "data"
 * object into the config. A non-200 status or any exception gives null instead.
 */
package us.renbenix.bigdata.type;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.bigdata.BDUploadConfig;
import us.renbenix.common.log.LogUtil;

public class HttpTypeRequest implements TypeRequest {

    /**
     * Reads the whole stream into one string and then parses it. Line breaks are dropped, so text
     * split across lines is joined with no separator. Returns null on a read or parse failure
     * rather than throwing.
     */
    private static JSONObject parseJson(InputStream is) {
        JSONObject jsonObject = null;
        BufferedReader reader = null;
        String json = "";
        reader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                json += line;
            }
            jsonObject = new JSONObject(json);
        } catch (IOException e) {
            LogUtil.e("IOException: " + e);
        } catch (JSONException e) {
            LogUtil.e("JSONException: " + e);
        }
        return jsonObject;
    }

    @Override
    public BDUploadConfig fetch(String url) {
        LogUtil.i("BDGetType is start");
        // An unparsable body still yields an empty config; only errors yield null
        BDUploadConfig config = new BDUploadConfig();

        try {
            HttpGet httpGet = new HttpGet(url);

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);

            int code = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == code) {
                JSONObject json = parseJson(response.getEntity().getContent());
                if (json != null) {
                    // getJSONObject throws JSONException when "data" is missing or is not an
                    // object, and the outer catch turns that into a null config.
                    JSONObject jsonData = json.getJSONObject("data");
                    if (jsonData == null) {
                        return null;
                    }
                    // Every key is required. A missing key, or a value that cannot be converted,
                    // throws, and the partly filled config is replaced by null. "num" is read as a
                    // double and narrowed to float.
                    config.setTimeInterval((float) jsonData.getDouble("num"));
                    config.setPostPushEnabled(jsonData.getBoolean("postPush"));
                    config.setOnStartUpEnabled(jsonData.getBoolean("onStartUp"));
                    config.setMechanism(jsonData.getString("mechanism"));
                    config.setQuantity(jsonData.getInt("onStartUpDelay"));
                    config.setOnExitEnabled(jsonData.getBoolean("onExit"));
                    LogUtil.d("bdGetUploadType post result: ok");
                }
            } else {
                // The error body is read into the log before null is returned.
                LogUtil.d("result: error" + EntityUtils.toString(response.getEntity()));
                config = null;
            }
        } catch (Exception e) {
            LogUtil.e("BDGetType e: " + e);
            e.printStackTrace();
            config = null;
        }
        return config;
    }
}
