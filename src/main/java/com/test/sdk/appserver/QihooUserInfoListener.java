package com.test.sdk.appserver;

public interface QihooUserInfoListener {

	void onGotUserInfo(QihooUserInfo userInfo);
}
