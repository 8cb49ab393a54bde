/*
 * Main-thread handler that closes the recharge screen's progress dialog. A message with what 1
 * also shows a toast that the SMS could not be sent.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RechargeHandler extends Handler {
	final RechargeScreen screen;
	
	RechargeHandler(RechargeScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//Stop the progress dialog
		if(this.screen.progressDialog != null) {
			if(this.screen.progressDialog.isShowing()) {
				this.screen.progressDialog.dismiss();
			}
		}
		if(msg.what == 1) {
			Toast.makeText(this.screen, "The SMS could not be sent.", Toast.LENGTH_LONG).show();
		}
	}
}
