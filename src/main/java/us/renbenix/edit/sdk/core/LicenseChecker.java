/*
 * Checks a license string by decrypting it with DESEncrypt, parsing the JSON inside, and requiring
 * its bundleId to match the app's package name. Every public getter calls verify afresh and, on
 * success, returns fields that this parse has just filled. On failure the getters return false, 0,
 * an empty string or null.
 */
package us.renbenix.edit.sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.utils.DESEncrypt;

class LicenseChecker {

    /**
     * Key used to decrypt the license string
     */
    private static final String DES_KEY = "REPLACE_WITH_24_BYTE_KEY";
    /**
     * Filled by parseLicenseJson from the decrypted license and read by the getters right after
     * verify succeeds.
     */
    private String effectKey;
    private String bundleId;
    private String pixel;
    private String version;
    private String validity;
    private List<String> functions = new ArrayList<String>();
    private List<String> functionCache = new ArrayList<String>();

    /**
     * 解析json配置
     */
    private boolean parseLicenseJson(String licenseJson) {
        boolean res = true;
        try {
            JSONObject root = new JSONObject(licenseJson);
            // Any missing key throws JSONException, which ends parsing and returns false; fields
            // already set by earlier lines keep their new values.
            effectKey = root.getString("effectKey");
            bundleId = root.getString("bundleId");
            pixel = root.getString("pixel");
            version = root.getString("version");
            validity = root.getString("validity");
            JSONArray functionObj = root.getJSONArray("function");
            for (int i = 0; i < functionObj.length(); i++) {
                JSONObject f = functionObj.optJSONObject(i);
                String key = f.getString("key");
                functions.add(key);
            }
        } catch (JSONException e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 验证配置json
     */
    public boolean verify(String licenseStr, Context context) {
        String licenseStrJson = "";
        try {
            // A decryption failure of any exception type makes verify return false before any
            // parsing.
            licenseStrJson = DESEncrypt.decrypt(licenseStr, DES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (parseLicenseJson(licenseStrJson)) {
            //验证包名
            if (context.getPackageName().equals(bundleId)) {
                return true;
            }
        }
        return false;
    }

    public int getPixel(String licenseStr, Context context) {
        if (verify(licenseStr, context)) {
            // Drops the fractional part before parsing, e.g. "1200.5" becomes "1200" and returns
            // 1200; the trimmed text is written back into the pixel field. Text that is still not
            // an integer throws NumberFormatException.
            if (pixel.contains(".")) {
                pixel = pixel.substring(0, pixel.indexOf("."));
            }
            return Integer.parseInt(pixel);
        }
        return 0;
    }

    public boolean isValid(String licenseStr, Context context) {
        if (verify(licenseStr, context)) {
            return true;
        }
        return false;
    }

    public String getEffectKey(String licenseStr, Context context) {
        return verify(licenseStr, context) ? effectKey : "";
    }

    public List<String> getFunctions(String licenseStr, Context context) {
        return verify(licenseStr, context) ? functions : null;
    }
}
