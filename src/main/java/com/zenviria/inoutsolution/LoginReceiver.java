/*
 * Broadcast receiver for the login screen that shows the delivered "message" extra as a toast. It
 * holds the application's wake lock while doing so.
 */
package com.zenviria.inoutsolution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class LoginReceiver extends BroadcastReceiver {
	final Login login;

	LoginReceiver(Login login){
		this.login = login;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry extras; getExtras() returns null for an intent without them.
		String newMessage = intent.getExtras().getString("message");
		// Waking up mobile if it is sleeping
		login.app.acquireWakeLock(login.getApplicationContext());
		// Display the new message that was delivered
		Toast.makeText(login.getApplicationContext(), "Message: "+newMessage, Toast.LENGTH_LONG).show();
		// Releasing wake lock
		login.app.releaseWakeLock();
	}
}
