package com.test.sdk.appserver;

import android.content.Context;
import android.net.Uri;

import com.test.sdk.common.SdkHttpTask;

/**
 * 用authorization code向应用服务器换取Access Token。
 */
public class TokenInfoTask {
	/** 应用服务器地址的系统属性，运行和测试时指向本机。 */
	public static final String SERVER_PROPERTY = "bombgame.server";
	/** 默认为支付通知地址所在的应用服务器。 */
	private static final String DEFAULT_SERVER = "http://203.0.113.10/BombGameWeb";

	private SdkHttpTask mHttpTask;

	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String authorizationCode,
			String appKey, final TokenInfoListener listener) {
		String url = serverUri("sdk360token.do")
				.appendQueryParameter("code", authorizationCode)
				.appendQueryParameter("app_key", appKey).build().toString();
		mHttpTask = new SdkHttpTask(new SdkHttpTask.Listener() {
			@Override
			public void onResponse(String response) {
				listener.onGotTokenInfo(TokenInfo.parseJson(response));
			}
		});
		mHttpTask.doGet(url);
	}

	public void doCancel() {
		if (mHttpTask != null) {
			mHttpTask.doCancel();
		}
	}

	static Uri.Builder serverUri(String path) {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		return Uri.parse(server).buildUpon().appendPath(path);
	}
}
