/*
 * Main-thread handler that closes the home screen's progress dialog after an SMS send. A message
 * with what 1, which HomeSleepThread posts when sending throws, also shows a failure toast.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * This handler facilitates the dismissal of the progress dialog.
 *
 */
class HomeDismissHandler extends Handler {
	/**
	 * Context for the home screen.
	 */
	final HomeActivity home;
	
	HomeDismissHandler(HomeActivity home) {
		this.home = home;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//Stop the progress dialog
		if(home.progressDialog != null) {
			if(home.progressDialog.isShowing()) {
				home.progressDialog.dismiss();
			}
		}
		if(msg.what == 1) {
			Toast.makeText(home, "The SMS could not be sent.", Toast.LENGTH_LONG).show();
		}
	}
}
