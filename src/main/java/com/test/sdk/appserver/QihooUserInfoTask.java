package com.test.sdk.appserver;

import android.content.Context;

import com.test.sdk.common.SdkHttpTask;

/**
 * 用Access Token向应用服务器获取360用户信息。
 */
public class QihooUserInfoTask {

	private SdkHttpTask mHttpTask;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey,
			final QihooUserInfoListener listener) {
		String url = TokenInfoTask.serverUri("sdk360user.do")
				.appendQueryParameter("access_token", accessToken)
				.appendQueryParameter("app_key", appKey).build().toString();
		mHttpTask = new SdkHttpTask(new SdkHttpTask.Listener() {
			@Override
			public void onResponse(String response) {
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}
		});
		mHttpTask.doGet(url);
	}

	public void doCancel() {
		if (mHttpTask != null) {
			mHttpTask.doCancel();
		}
	}
}
