package com.test.sdk.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器返回的Access Token信息：{"status":"ok","data":{"access_token":…}}。
 */
public class TokenInfo {
	private String accessToken;

	/**
	 * @return 解析得到的TokenInfo；为空、状态不是ok或格式错误时返回null
	 */
	public static TokenInfo parseJson(String jsonString) {
		JSONObject data = parseData(jsonString);
		if (data == null) {
			return null;
		}
		TokenInfo tokenInfo = new TokenInfo();
		tokenInfo.accessToken = data.optString("access_token", null);
		return tokenInfo;
	}

	/**
	 * 取出应用服务器返回中status为ok时的data。
	 */
	static JSONObject parseData(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (!"ok".equals(jsonObj.optString("status"))) {
				return null;
			}
			return jsonObj.getJSONObject("data");
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}
}
