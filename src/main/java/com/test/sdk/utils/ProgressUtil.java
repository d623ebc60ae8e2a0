package com.test.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

/**
 * 进度框的显示、更新和关闭；null的进度框不做处理。
 */
public class ProgressUtil {

	public static ProgressDialog show(Context context, int titleId,
			int messageId, OnCancelListener listener) {
		return ProgressDialog.show(context, context.getString(titleId),
				context.getString(messageId), true, true, listener);
	}

	public static void setText(ProgressDialog dialog, String title,
			String message, OnCancelListener listener) {
		if (dialog != null && dialog.isShowing()) {
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setOnCancelListener(listener);
		}
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
