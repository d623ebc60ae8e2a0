package com.test.sdk.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360用户信息：{"status":"ok","data":{"id":…,"name":…}}。
 */
public class QihooUserInfo {
	private String id;
	private String name;

	/**
	 * @return 解析得到的用户信息；为空、状态不是ok或格式错误时返回null
	 */
	public static QihooUserInfo parseJson(String jsonString) {
		JSONObject data = TokenInfo.parseData(jsonString);
		if (data == null) {
			return null;
		}
		QihooUserInfo userInfo = new QihooUserInfo();
		userInfo.id = data.optString("id", null);
		userInfo.name = data.optString("name", null);
		return userInfo;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String toJsonString() {
		try {
			JSONObject data = new JSONObject();
			data.put("id", id);
			data.put("name", name);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("status", "ok");
			jsonObj.put("data", data);
			return jsonObj.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
