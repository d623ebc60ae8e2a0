// Stand-in for the 360 game SDK's callback type (sign-in and payment service, not rebuilt).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
