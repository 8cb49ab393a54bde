/*
 * Receives pushed message broadcasts for the notification screen and appends each message as a new
 * text row to its notificationLayout. A row is green when its text contains "success" in any case,
 * and red otherwise.
 */
package com.zenviria.inoutsolution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class PushNotificationReceiver extends BroadcastReceiver {
	final PushNotification notification;
	PushNotificationReceiver(PushNotification notification){
		this.notification = notification;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra is read outside the try, so an intent without extras fails before the wake
		// lock is taken.
		String newMessage = intent.getExtras().getString("message");
		// Waking up mobile if it is sleeping
		this.notification.app.acquireWakeLock(this.notification.getApplicationContext());
		// Display the new message that was delivered
		try {

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the layout with attachToRoot false applies its layout params.
			// addView below then appends the row at the end, so messages build up in arrival
			// order.
			View notificationView = inflater.inflate(R.layout.notification_text, this.notification.notificationLayout, false);
			TextView txtNotification = (TextView)notificationView.findViewById(R.id.txtNotification);
			// toLowerCase makes the check case-insensitive; e.g. "Recharge SUCCESSFUL" is shown
			// green.
			if(newMessage.toLowerCase().contains("success")) {
				txtNotification.setTextColor(Color.GREEN);
			}
			else {
				txtNotification.setTextColor(Color.RED);
			}
			txtNotification.setText(newMessage);
			this.notification.notificationLayout.addView(notificationView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
