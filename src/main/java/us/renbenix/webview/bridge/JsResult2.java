/*
 * Base reply to the page: a status code and a message, which toJson writes as status and message
 * keys. Subclasses extend toJson with their own fields.
 */
package us.renbenix.webview.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResult2 {

    private int status;
    private String message;

    public JsResult2(){
       this(StatusCode.SUCCESS,null);
    }

    public JsResult2(int status,String message) {
        this.status = status;
        // A null message is stored as an empty string, so toJson never writes a null message.
        this.message = message == null?"":message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public  JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("status",status);
        obj.put("message",message);
        return obj;
    }

}
