/*
 * Background task that registers the device for push messages. It reads the saved username and
 * password from the PrechargePrefs preferences and gets the GCM registration id. It passes all
 * three to the application's registerDevice, and once done clears the screen's pushNotifications
 * reference.
 */
package com.zenviria.inoutsolution;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

class PushNotificationTask extends AsyncTask<Void, Void, Void> {

	final PushNotification notification;
	
	PushNotificationTask(PushNotification notification) {
		this.notification = notification;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Missing values default to empty, so registration is attempted even before a login has
		// saved any credentials.
		SharedPreferences prefs = notification.getSharedPreferences("PrechargePrefs", Context.MODE_PRIVATE);
		notification.app.registerDevice(notification, prefs.getString("username", ""),
				prefs.getString("password", ""), GCMRegistrar.getRegistrationId(notification));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.notification.pushNotifications = null;
	}

}
