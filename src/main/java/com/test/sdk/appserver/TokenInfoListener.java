package com.test.sdk.appserver;

public interface TokenInfoListener {

	void onGotTokenInfo(TokenInfo tokenInfo);
}
