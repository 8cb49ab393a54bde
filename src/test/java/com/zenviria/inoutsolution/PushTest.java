package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

public class PushTest extends AppHarness {

	private static TextView message(PushNotification screen, int index) {
		return (TextView) screen.notificationLayout.getChildAt(index).findViewById(R.id.txtNotification);
	}

	@Test
	public void pushedMessageOpensColouredNotification() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Recharge success")).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		await(() -> notifications.size() == 1);
		Notification notification = notifications.getNotification(0);
		// The notification's content intent is replayed to open the screen, which proves that it
		// carries the pushed text to PushNotification.
		PushNotification screen = start(PushNotification.class, shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals("Recharge success", message(screen, 0).getText().toString());
		assertEquals(Color.GREEN, message(screen, 0).getCurrentTextColor());
		screen = start(PushNotification.class, new Intent().putExtra("msg", "Recharge failed"));
		assertEquals(Color.RED, message(screen, 0).getCurrentTextColor());
	}

	@Test
	public void newRegistrationReachesServer() throws Exception {
		prefs().edit().putString("username", "9800000001").putString("password", "secret1").commit();
		PushNotification screen = start(PushNotification.class, new Intent().putExtra("msg", "Welcome"));
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		String regId = registration.getStringExtra("registration_id");
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		await(() -> regId.equals(server.deviceId("9800000001")));
		String registered = screen.getString(R.string.server_registered);
		// The pushed "Welcome" fills the first row, and the server-registered text must appear as
		// the third row, at index 2.
		await(() -> screen.notificationLayout.getChildCount() == 3 && registered.equals(message(screen, 2).getText().toString()));
	}

	@Test
	public void storedRegistrationNotOnServerIsSentAgain() throws Exception {
		prefs().edit().putString("username", "9800000001").putString("password", "secret1").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "stored-id").commit();
		PushNotification screen = start(PushNotification.class, new Intent().putExtra("msg", "Welcome"));
		await(() -> screen.pushNotifications == null);
		await(() -> "stored-id".equals(server.deviceId("9800000001")));
	}

	@Test
	public void registrationIsRetriedUntilTheServerAnswers() throws Exception {
		PrechargeApplication app = (PrechargeApplication) RuntimeEnvironment.getApplication();
		server.stop();
		// registerDevice keeps retrying while the server is down, so it runs on its own thread
		// while the test watches the log for the first failed attempt.
		Thread registration = new Thread(() -> app.registerDevice(app, "9800000001", "secret1", "new-id"));
		registration.start();
		await(() -> ShadowLog.getLogsForTag("GCM Android Example").stream().anyMatch(log -> log.msg.startsWith("Failed to register on attempt 1")));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		// A fresh server with no device ids replaces the stopped one, so only the retried call can
		// set "new-id".
		server = StubServer.start(new File("stubs/accounts.csv"));
		join(registration);
		assertEquals("new-id", server.deviceId("9800000001"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}
}
