/*
 * Main-thread handler that closes the fund transfer screen's progress dialog when a send finishes.
 * A message with what 1 also shows a toast saying the SMS could not be sent.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Payment screen progress dialog dismissal handler.
 *
 */
class FundTransferDismissHandler extends Handler {
	/**
	 * Context of the fund transfer screen.
	 */
	final FundTransfer fundTransfer;
	
	/**
	 * Constructor for FundTransferDismissHandler.
	 * @param fundTransfer Context of the fund transfer screen.
	 */
	FundTransferDismissHandler(FundTransfer fundTransfer) {
		this.fundTransfer = fundTransfer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//Stop the progress dialog
		if(fundTransfer.progressDialog!=null) {
			// Checking isShowing first avoids dismissing a dialog that is already closed.
			if(fundTransfer.progressDialog.isShowing()) {
				fundTransfer.progressDialog.dismiss();
			}
		}
		// FundTransferSleepThread posts 1 when sending throws and 0 otherwise.
		if(msg.what == 1) {
			Toast.makeText(fundTransfer, "The SMS could not be sent.", Toast.LENGTH_LONG).show();
		}
	}
}
