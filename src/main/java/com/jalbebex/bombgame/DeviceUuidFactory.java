/*
 * Yields an install identifier cached in private SharedPreferences under key "code". The
 * constructor uses a stored value first, then the telephony device id, then a random UUID, and
 * stores whichever it gets. The value sits in a static field shared by every instance, so
 * getDeviceUuid returns what the latest constructor set.
 */
package com.jalbebex.bombgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class DeviceUuidFactory {
	protected final static String PREFS_NAME = "code";

	public DeviceUuidFactory(Context context) {

		// Class-wide lock keeps concurrent constructors from each generating and storing different
		// values.
		synchronized (DeviceUuidFactory.class) {
			final SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			final String id = prefs.getString("code", null);

			if (id != null) {
				DeviceUuid = id;
			} else {
				try {
					final TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					final String deviceId = tm.getDeviceId();
					DeviceUuid = deviceId;
					if (DeviceUuid != null) {
						prefs.edit().putString("code", DeviceUuid).commit();
						// A stored device id skips the random-UUID fallback.
						return;
					}
				} catch (Exception e) {
				}

				// no device id available: fall back to a random UUID
				final UUID uuid;
				try {
					uuid = UUID.randomUUID();
					DeviceUuid = uuid.toString();
					Log.i("AA", "uuid: " + uuid.toString());
					prefs.edit().putString("code", DeviceUuid).commit();
				} catch (Exception e) {

				}

			}
		}
	}

	protected static String DeviceUuid;

	public String getDeviceUuid() {
		return DeviceUuid;
	}
}
