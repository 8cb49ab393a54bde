/*
 * Reads the help-desk dialog's ID and transaction password, rejects an empty ID and checks the
 * password on HomeActivity. It then starts a web request with the ID in GPRS mode, or texts the
 * keyword, 108 and the ID to the gateway otherwise.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The listener for Helpdesk Status on IDNo basis.
 *
 */
class HomeHelpDeskListener implements DialogInterface.OnClickListener {
	final HomeActivity home;

	private final EditText pinInput;
	private final EditText idInput;

	HomeHelpDeskListener(HomeActivity home, EditText pinInput, EditText idInput){
		this.home = home;
		this.pinInput = pinInput;
		this.idInput = idInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored on the activity before any check; the GPRS URL below reads it back from there.
		home.transactionPassword = pinInput.getText().toString().trim();
		String idNo = idInput.getText().toString().trim();

		if(idNo.equals("")) {
			Toast.makeText(home.context, "Please enter ID number.", Toast.LENGTH_LONG).show();
		}
		else if(home.validatePassword()){
			if(home.webService.equals("GPRS")){
				if(home.app.isConnected()) {
					String url = home.app.buildEncodedUrl("https://topup-service.example/SWB/GPRSWEB.ASPX?SMS=HLP", ":" + idNo + ":" + home.transactionPassword + "&mob=" + home.username);
					// The title the result screen shows, as the help-desk test expects.
					home.transactionType = "Helpdesk Status on IDNo basis";
					home.startIndexedRequest(url, 0);
				}
				else {
					Toast.makeText(home, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
				}
			}
			else {
				home.startRequest(home.gateway, home.keyword + " 108 " + idNo);
			}
		}
	}
}
