package com.jalbebex.bombgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalbebex.bombgame.R;
import com.jalbebex.bombgame.server.GameServer;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.appserver.TokenInfoTask;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	private GameServer server;
	private Context app;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		System.setProperty(TokenInfoTask.SERVER_PROPERTY, server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		System.clearProperty(TokenInfoTask.SERVER_PROPERTY);
		server.stop();
	}

	private static List<String> gameMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void getWebContentGivesBodyOnlyOnStatus200() {
		UserLogin activity = Robolectric.buildActivity(UserLogin.class).get();
		String body = activity.getWebContent(server.getBaseUrl() + "/sdk360token.do?code=c1");
		assertTrue(body, body.startsWith("{\"status\":\"ok\""));
		assertNull(activity.getWebContent(server.getBaseUrl() + "/sdk360user.do?access_token=none"));
	}

	@Test
	public void loginSendsCodeToGameAndSavesTokenAndUser() {
		UserLogin activity = GameLaunch.launch("login", null, null, null);

		assertTrue(activity.isFinishing());
		List<String> messages = gameMessages();
		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).matches("UI Root \\(2D\\)\\.LoginCode: [0-9a-f-]{36}"));
		SharedPreferences user = app.getSharedPreferences("user", 0);
		assertEquals(36, user.getString("AccessToken", "").length());
		assertEquals("1001", user.getString("Id", null));
	}

	@Test
	public void loginWithSdkErrorSendsNullToGame() {
		Matrix.answerNextWith("{\"errno\":4009911,\"data\":{}}");
		GameLaunch.launch("login", null, null, null);

		assertEquals(List.of("UI Root (2D).LoginCode: null"), gameMessages());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.data_format_error)));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.get_code_fail)));
	}

	@Test
	public void loginWithTokenFailureShowsToast() {
		System.setProperty(TokenInfoTask.SERVER_PROPERTY, server.getBaseUrl() + "/missing");
		UserLogin activity = GameLaunch.launch("login", null, null, null);

		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.get_token_fail), ShadowToast.getTextOfLatestToast());
		assertNull(app.getSharedPreferences("user", 0).getString("AccessToken", null));
	}

	@Test
	public void purchaseCarriesSavedLoginAndSendsResultToGame() {
		GameLaunch.launch("login", null, null, null);
		SharedPreferences user = app.getSharedPreferences("user", 0);
		UserLogin activity = GameLaunch.launch("dbuy", "6", "60 gems", "hero7");

		Intent sdkScreen = shadowOf(activity).getNextStartedActivity();
		Bundle extras = sdkScreen.getExtras();
		assertEquals(2, extras.getInt("function_code"));
		assertEquals("600", extras.getString("amount"));
		assertEquals("60 gems", extras.getString("product_name"));
		assertEquals("hero7", extras.getString("app_user_name"));
		assertEquals(user.getString("AccessToken", null), extras.getString("access_token"));
		assertEquals("1001", extras.getString("qihoo_user_id"));
		assertEquals("StoreDlg.BuyRCode: 1", gameMessages().get(1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
				app.getString(R.string.pay_callback_toast, 1, "")));
	}

	@Test
	public void purchaseWithUnknownErrorCodeShowsFormatErrorAndTellsGame() {
		Matrix.answerNextWith("{\"error_code\":3,\"error_msg\":\"?\"}");
		UserLogin activity = GameLaunch.launch("dbuy", "6", "60 gems", "hero7");

		assertEquals(List.of("StoreDlg.BuyRCode: 3"), gameMessages());
		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.data_format_error), ShadowToast.getTextOfLatestToast());
	}
}
