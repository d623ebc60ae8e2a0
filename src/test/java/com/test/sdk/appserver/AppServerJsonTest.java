package com.test.sdk.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppServerJsonTest {

	@Test
	public void readsOkAnswers() {
		assertEquals("t1", TokenInfo.parseJson(
				"{\"status\":\"ok\",\"data\":{\"access_token\":\"t1\"}}").getAccessToken());
		QihooUserInfo user = QihooUserInfo.parseJson(
				"{\"status\":\"ok\",\"data\":{\"id\":\"42\",\"name\":\"ann\"}}");
		assertTrue(user.isValid());
		assertEquals(user.toJsonString(), QihooUserInfo.parseJson(user.toJsonString()).toJsonString());
		assertTrue(user.toJsonString().contains("\"id\":\"42\""));
	}

	@Test
	public void missingErrorOrBadJsonGivesNull() {
		for (String bad : new String[] { null, "", "{\"status\":\"error\"}",
				"{\"status\":\"ok\"}", "<html>" }) {
			assertNull(bad, TokenInfo.parseJson(bad));
			assertNull(bad, QihooUserInfo.parseJson(bad));
		}
	}

	@Test
	public void userWithoutIdIsNotValid() {
		assertFalse(QihooUserInfo.parseJson("{\"status\":\"ok\",\"data\":{\"name\":\"ann\"}}").isValid());
	}
}
