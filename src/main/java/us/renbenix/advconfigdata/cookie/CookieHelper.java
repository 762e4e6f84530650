/*
 * Records the Set-Cookie header of a response in preferences and, on later requests, sends its
 * name=value part back as the Cookie header, but only when the request host contains one of a
 * stored list of site fragments. That list comes from the "enableCookieSites" array handed to
 * saveEnableCookieSites and is parsed again on every isCookieEnabled call, so no cookie is applied
 * until it has been saved.
 */
package us.renbenix.advconfigdata.cookie;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import us.renbenix.advconfigdata.Utils.AdvPrefUtil;

public class CookieHelper {

	//url包含cookieConfig中的网址才进行cookie验证
	public static Boolean isCookieEnabled(String url) {
		// An empty or unparsable stored list, or a non-string entry (the cast throws and is
		// caught), yields false.
		String json = AdvPrefUtil.getInstance().getString("enable_cookie_sites");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray cookieConfig = new JSONArray(json);
				String host = Uri.parse(url).getHost();
				if (host == null)
					return false;
				for (int i = 0; i < cookieConfig.length(); i++) {
					String cookieValue = (String)cookieConfig.get(i);
					// Substring match against the URL's host only.
					if (host.contains(cookieValue)) // 判定url是否在支持的网站列表
						return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static void saveCookie(HttpURLConnection connection) {
		String cookie = connection.getHeaderField("Set-Cookie");
		// Each call replaces the stored cookie, passing null when the response has no Set-Cookie
		// header.
		AdvPrefUtil.getInstance().putString("cookie", cookie);
	}

	public static void applyCookie(HttpURLConnection connection, String url) {
		if (isCookieEnabled(url)) { // 该URL支持cookie
			String cookie = AdvPrefUtil.getInstance().getString("cookie");
			if(!TextUtils.isEmpty(cookie)) { //cookie不为空
				int index = cookie.indexOf(";");
				// Example: "sid=42; Path=/" gives index 5 and sends "sid=42"; "sid=42" gives index
				// 6, its full length.
				if (index < 0) index = cookie.length();
				// Only the name=value part before the first ';' (or the whole string without one)
				// is sent; a cookie starting with ';' is never applied.
				if(index > 0) {
					connection.setRequestProperty("Cookie", cookie.substring(0, index));
				}
			}
		}		
	}
	
	/**
	 * 保存支持cookie验证的域名列表
	 */
	public static void saveEnableCookieSites(JSONObject json) {
		try {
			JSONArray enableCookieSites = json.getJSONArray("enableCookieSites");
			AdvPrefUtil.getInstance().putString("enable_cookie_sites", enableCookieSites.toString());			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
