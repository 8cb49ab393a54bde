/*
 * Positive-button listener for the last-transactions dialog. After validatePassword accepts the
 * trimmed password, it builds the encoded LTR query from the password and username. It then starts
 * request index 1 with the type "Last 15 Transaction".
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The listener for Last 15 Transaction.
 *
 */

class HomeLastTraxListener implements DialogInterface.OnClickListener {
	/**
	 * Context of the home screen.
	 */
	final HomeActivity home;
	
	/**
	 * Transaction password input field.
	 */
	private final EditText inputField;
	
	/**
	 * Constructor for the home last trax listener.
	 * @param home Context of the home screen.
	 * @param field The password input field.
	 */
	HomeLastTraxListener(HomeActivity home, EditText field) {
		this.home = home;
		this.inputField = field;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		home.transactionPassword = inputField.getText().toString().trim();
		if(home.validatePassword()){
			// Unlike the balance listener, no connectivity check is made before building and
			// starting this request.
			String requestUrl = home.app.buildEncodedUrl("https://topup-service.example/SWB/GPRSWEB.ASPX?SMS=LTR", ":" + home.transactionPassword + "&mob=" + home.username);
			home.transactionType = "Last 15 Transaction";
			home.startIndexedRequest(requestUrl, 1);
		}
	}
}
