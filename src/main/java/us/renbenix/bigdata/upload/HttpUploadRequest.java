/*
 * Posts a byte array to a URL and reports the outcome as an int code. It returns 0 for status 200,
 * 1 when data is null, and 3 when another send is still marked in progress. It returns 2 for
 * everything else, including an empty URL, a non-200 status or an exception. UploadTask compares
 * these codes with its own state constants.
 */
package us.renbenix.bigdata.upload;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import us.renbenix.common.log.LogUtil;

public class HttpUploadRequest implements UploadRequest {

    private static final int STATE_OK = 0;
    private static final int STATE_NO_DATA = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_BUSY = 3;

    /**
     * Set while a send is running and reset on every path that returns normally. A send that
     * starts while it is set returns busy without touching the network.
     */
    private boolean inProgress = false;

    @Override
    public int send(String url, byte[] data) {
        int result = STATE_ERROR;

        if (!inProgress) {
            inProgress = true;

            // An empty URL skips the request and returns 2.
            if (!url.equals("")) {
                LogUtil.d("bdupload url: " + url);


                if (data == null) {
                    result = STATE_NO_DATA;
                    inProgress = false;
                } else {
                    try {
                        HttpPost httppost = new HttpPost(url);
                        httppost.setEntity(new ByteArrayEntity(data));

                        HttpClient httpClient = new DefaultHttpClient();
                        HttpResponse response = httpClient.execute(httppost);
                        int code = response.getStatusLine().getStatusCode();

                        if (HttpStatus.SC_OK == code) {
                            LogUtil.d("upload post result: ok");
                            result = STATE_OK;

                        } else {
                            LogUtil.d("result: error code " + code);
                        }
                        inProgress = false;
                    } catch (Exception e) {
                        LogUtil.e("bdUpload e: " + e);
                        e.printStackTrace();
                        inProgress = false;
                    }
                }
            } else {
                inProgress = false;
            }

        } else {
            result = STATE_BUSY;
        }

        return result;
    }
}
