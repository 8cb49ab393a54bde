/*
 * Main-thread handler run when a recharge request returns. It closes the progress dialog and logs
 * resultTitle and resultText. It then clears the customer number, password, amount and confirm
 * fields and opens ResultScreen with the title and text as extras.
 */
package com.zenviria.inoutsolution;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RechargeResultHandler extends Handler {
	final RechargeScreen screen;
	
	RechargeResultHandler(RechargeScreen screen){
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
		//Log the result
		Log.d("Title",this.screen.resultTitle);
		Log.d("Result",this.screen.resultText);
		//Reset input forms
		this.screen.customerNumber.setText("");
		this.screen.transPassword.setText("");
		this.screen.amount.setText("");
		this.screen.confirmNumber.setText("");
		
		
		//Redirect to the result page
		Intent myIntent = new Intent(this.screen, ResultScreen.class);
			       
		myIntent.putExtra("title", this.screen.resultTitle);	  
		myIntent.putExtra("result", this.screen.resultText);
		this.screen.startActivity(myIntent);
	}
}
