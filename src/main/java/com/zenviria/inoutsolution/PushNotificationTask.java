package com.zenviria.inoutsolution;

import android.os.AsyncTask;

class PushNotificationTask extends AsyncTask<Void, Void, Void> {

	final PushNotification notification;
	
	PushNotificationTask(PushNotification notification) {
		this.notification = notification;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.notification.registerTask = null;
	}

}
