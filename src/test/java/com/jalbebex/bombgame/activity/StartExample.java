package com.jalbebex.bombgame.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.jalbebex.bombgame.server.GameServer;
import com.test.sdk.appserver.TokenInfoTask;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the game's part and no more. It starts the game-server stand-in on loopback,
 * launches UserLogin to sign in, then to buy with -Dmoney, -Dmoney_info and -Did, and prints
 * what each launch logged, sent to the game and showed. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		GameServer server = new GameServer();
		System.setProperty(TokenInfoTask.SERVER_PROPERTY, server.getBaseUrl());
		ShadowLog.stream = System.out;
		try {
			System.out.println("== login");
			GameLaunch.launch("login", null, null, null);
			report();

			System.out.println("== purchase");
			UserLogin activity = GameLaunch.launch("dbuy", System.getProperty("money", "6"),
					System.getProperty("money_info", "60 gems"), System.getProperty("id", "hero"));
			Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
			for (String key : extras.keySet()) {
				System.out.println("SDK screen extra " + key + " = " + extras.get(key));
			}
			report();
		} finally {
			ShadowLog.stream = null;
			server.stop();
		}
	}

	private static void report() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("sent to the game: " + item.msg);
		}
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toasts shown: " + ShadowToast.shownToastCount()
					+ ", the last: " + ShadowToast.getTextOfLatestToast());
		}
		ShadowLog.clear();
		ShadowToast.reset();
	}
}
