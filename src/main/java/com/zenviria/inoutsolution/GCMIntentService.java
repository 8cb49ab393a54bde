/*
 * Hands push registration changes to the application, and turns each pushed message into a
 * notification that opens PushNotification with the text. Registration is sent with the username
 * and password stored in the shared preferences, or empty strings if none are stored.
 */
package com.zenviria.inoutsolution;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * The intent service that the push service calls with the device's registration
 * and with pushed messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		SharedPreferences prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		((PrechargeApplication) getApplication()).registerDevice(context, prefs.getString("username", ""),
				prefs.getString("password", ""), registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		((PrechargeApplication) getApplication()).unregisterDevice(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The pushed text arrives in the message extra and is passed both to displayMessage and to
		// the notification.
		String message = intent.getStringExtra("message");
		((PrechargeApplication) getApplication()).displayMessage(context, message);
		// Opens the notification screen with the pushed text
		Intent notificationIntent = new Intent(context, PushNotification.class);
		notificationIntent.putExtra("msg", message);
		// NEW_TASK is needed because the activity is started from outside any activity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so a tap always opens the latest message; notify id 0 likewise replaces the
		// previous notification.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
