package com.jalbebex.bombgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUuidFactoryTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void storedCodeWins() {
		app.getSharedPreferences("code", 0).edit().putString("code", "stored-id").commit();
		assertEquals("stored-id", new DeviceUuidFactory(app).getDeviceUuid());
	}

	@Test
	public void madeIdIsStoredAndGivenAgain() {
		String id = new DeviceUuidFactory(app).getDeviceUuid();
		assertNotNull(id);
		assertEquals(id, app.getSharedPreferences("code", 0).getString("code", null));
		assertEquals(id, new DeviceUuidFactory(app).getDeviceUuid());
	}
}
