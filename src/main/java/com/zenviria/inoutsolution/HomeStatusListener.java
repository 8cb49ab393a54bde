/*
 * Positive-button listener for the status-detail dialog. It reads the PIN, receiver and amount,
 * and shows a toast if the amount or receiver is empty. Once validatePassword passes, GPRS mode
 * sends an encoded web request with index 0 when online. Any other mode sends a space-separated
 * SMS to the gateway built from keyword, 106, amount, receiver and the current time.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

/**
 * The listener for Status Detail.
 *
 */
class HomeStatusListener implements DialogInterface.OnClickListener {
	final HomeActivity home;

	private final EditText pinInput;
	private final EditText receiverInput;
	private final EditText amountInput;
		
	HomeStatusListener(HomeActivity home, EditText pinInput, EditText receiverInput, EditText amountInput){
		this.home = home;
		this.pinInput = pinInput;
		this.receiverInput = receiverInput;
		this.amountInput = amountInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		home.transactionPassword = pinInput.getText().toString().trim();
		String receiver = receiverInput.getText().toString().trim();
		String amount = amountInput.getText().toString().trim();
		
		//Validation checked if the fields are not properly filled-out
		if(amount.equals("")) {
			Toast.makeText(home.context, "Please enter amount.", Toast.LENGTH_LONG).show();
		}
		else if(receiver.equals("")) {
			Toast.makeText(home.context, "Please enter receiver number.", Toast.LENGTH_LONG).show();
		}
		else {
			if(home.validatePassword()){
				String smsGatewayInput = "";
					
				// The match is exact and case-sensitive, and any value other than GPRS takes the
				// SMS branch.
				if(home.webService.equals("GPRS")){
					if(home.app.isConnected()) {
						// Example: amount 50, receiver 0123 and PIN 9999 give the suffix
						// "50:0123:9999&mob=" followed by the username.
						smsGatewayInput = home.app.buildEncodedUrl("https://topup-service.example/SWB/GPRSWEB.ASPX?sms=stus:", amount + ":" + receiver + ":" + home.transactionPassword + "&mob=" + home.username);
						home.transactionType = "Status Detail";
						home.startIndexedRequest(smsGatewayInput, 0);
					}
					else {
						Toast.makeText(home, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
					}
				}
				else {
					// new Date().getTime() appends milliseconds since the epoch, so two sends of
					// the same query produce different texts.
					smsGatewayInput = home.keyword + " " + 
					"106" + " " + 
					amount + " " +
					receiver + " " +
					new Date().getTime();
					home.startRequest(home.gateway, smsGatewayInput);
				}
			}
		}
	}
}
