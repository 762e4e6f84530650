/*
 * Parses a JSON reply into a result code and a list of NetworkConfig entries, one per object in
 * the "data" array, and lets callers look an entry up by name. Until handleResponse runs, callers
 * get the initial -1 code and an empty list.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkConfigResponse implements ResponseHandler {
    public static final String DEFAULT_NAME = "default";
    /**
     * -1 until a reply is parsed, so isSuccess is false for an empty or unparsable reply.
     */
    private int resultCode = -1;
    private List<NetworkConfig> items = new ArrayList<>();

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void handleResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    // optInt gives 0 when "ret" is missing, so a reply without it counts as
                    // success.
                    int ret = json.optInt("ret");
                    setResultCode(ret);
                    if (ret == 0) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        if (jsonArray != null) {
                            // Entries are appended to the existing list, so a second call adds its
                            // entries after those of the first.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object element throws here; the catch keeps the entries
                                // already added and drops the rest.
                                JSONObject obj = jsonArray.getJSONObject(i);
                                NetworkConfig networkConfig = new NetworkConfig();
                                networkConfig.setWifi(obj.optInt("wifi"));
                                networkConfig.setMobile(obj.optInt("mobile"));
                                networkConfig.setName(obj.optString("name"));
                                networkConfig.setLoad(obj.optInt("load"));
                                this.items.add(networkConfig);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isSuccess() {
        return this.resultCode == 0;
    }

    public List<NetworkConfig> getItems() {
        return this.items;
    }

    /**
     * Returns the first entry whose non-empty name equals name exactly; a null or unmatched name,
     * or an empty list, gives null.
     */
    public NetworkConfig findByName(String name) {
        if (this.items != null) {
            for (NetworkConfig item : this.items) {
                if (!(TextUtils.isEmpty(item.getName()) || !item.getName().equals(name))) {
                    return item;
                }
            }
        }
        return null;
    }
}
