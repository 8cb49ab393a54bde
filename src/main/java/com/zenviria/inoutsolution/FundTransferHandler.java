/*
 * Main-thread handler run when a fund transfer request completes. It closes the progress dialog
 * and logs the screen's title and result. It then clears the receiver, confirm, amount and PIN
 * fields and opens ResultScreen with the title and result as extras.
 */
package com.zenviria.inoutsolution;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * This class handles the results after the fund transfer process.
 *
 */
class FundTransferHandler extends Handler {
	/**
	 * Context of the fund transfer screen.
	 */
	final FundTransfer fundTransfer;
	
	/**
	 * Constructor for FundTransferHandler.
	 * @param fundTransfer Context of the fund transfer screen.
	 */
	FundTransferHandler(FundTransfer fundTransfer) {
		this.fundTransfer = fundTransfer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//Stop the progress dialog
		if(fundTransfer.progressDialog!=null) {
			if(fundTransfer.progressDialog.isShowing()) {
				fundTransfer.progressDialog.dismiss();
			}
		}
		//Log the result
		Log.d("Title",fundTransfer.title);
		Log.d("Result",fundTransfer.result);
		//Reset input forms
		fundTransfer.receiverField.setText("");
		fundTransfer.confirmField.setText("");
		fundTransfer.amountField.setText("");
		fundTransfer.pinField.setText("");
		
		//Redirect to the result page
		Intent myIntent = new Intent(fundTransfer, ResultScreen.class);
			       
		myIntent.putExtra("title", fundTransfer.title);	  
		myIntent.putExtra("result", fundTransfer.result);
		fundTransfer.startActivity(myIntent);
		
		
		
	}
}
