package com.jalbebex.bombgame.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launches UserLogin with the extras that the game gives, and runs it until it is quiet. */
final class GameLaunch {

	static UserLogin launch(String intention, String money, String moneyInfo, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLogin.class)
				.putExtra("intention", intention).putExtra("money", money)
				.putExtra("money_info", moneyInfo).putExtra("id", id);
		UserLogin activity = Robolectric.buildActivity(UserLogin.class, intent).setup().get();
		runUntilQuiet();
		return activity;
	}

	/** Runs the main looper until it and the background HTTP requests have nothing left. */
	static void runUntilQuiet() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
				|| !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < deadline);
	}
}
