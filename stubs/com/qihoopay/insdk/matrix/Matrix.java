// Stand-in for the 360 game SDK's entry point (sign-in and payment service, not rebuilt).
// invokeActivity starts the SDK screen it is given, then answers as a finished screen would:
// a signed-in login with a new code, or an unpaid purchase.
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {
	private static final int FUNCTION_LOGIN = 1;
	private static String sNextAnswer;

	public static void init(Activity activity, boolean isDebug,
			IDispatcherCallback callback) {
		callback.onFinished("{\"errno\":0,\"data\":{\"debug\":" + isDebug + "}}");
	}

	public static void invokeActivity(Context context, Intent intent,
			final IDispatcherCallback callback) {
		context.startActivity(intent);
		final String answer;
		if (sNextAnswer != null) {
			answer = sNextAnswer;
			sNextAnswer = null;
		} else if (intent.getIntExtra("function_code", 0) == FUNCTION_LOGIN) {
			answer = "{\"errno\":0,\"data\":{\"code\":\"" + UUID.randomUUID() + "\"}}";
		} else {
			answer = "{\"error_code\":1,\"error_msg\":\"unpaid: the stand-in takes no payment\"}";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(answer);
			}
		});
	}

	/** Only tests call this: the data of the next answer of invokeActivity. */
	public static void answerNextWith(String data) {
		sNextAnswer = data;
	}

	public static String getAppKey(Context context) {
		return "stand-in-app-key";
	}

	public static void destroy(Context context) {
		// init keeps nothing to drop
	}
}
