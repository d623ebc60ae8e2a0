package com.test.sdk.common;

/**
 * 登录结果的回调。
 */
public interface SdkAccountListener {

	void onGotAuthorizationCode(String authorizationCode);

	void onGotError(int errCode);
}
