/*
 * Positive-button listener for the balance check dialog. It stores the trimmed password on the
 * home screen, and stops if validatePassword rejects it. When online, it builds an encoded balance
 * query and starts request index 0 with the type "Check Balance"; offline, it shows a toast
 * instead.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Balance check check listener.
 *
 */
class HomeBalanceListener implements DialogInterface.OnClickListener {
	/**
	 * Context of the home screen.
	 */
	final HomeActivity home;
	
	/**
	 * Context of the password input field.
	 */
	private final EditText inputField;

	/**
	 * Constructor for HomeBalanceListener.
	 * @param home Context of the home screen.
	 * @param field The password input field.
	 */
	HomeBalanceListener(HomeActivity home, EditText field) {
		this.home = home;
		this.inputField = field;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The password is kept on the home screen because the same field is also used to build the
		// query below.
		home.transactionPassword = inputField.getText().toString().trim();
		if(home.validatePassword()){
			if(home.app.isConnected()) {
				// The suffix joins the password and the mobile number. For example, password 1234
				// gives ":1234&mob=" followed by the username.
				String requestUrl = home.app.buildEncodedUrl("https://topup-service.example/SWB/GPRSWEB.ASPX?SMS=BAL", ":" + home.transactionPassword + "&mob=" + home.username);
				home.transactionType = "Check Balance";
				// transactionType is set before the request starts, so it is in place when the
				// result is shown under that title.
				home.startIndexedRequest(requestUrl, 0);
			}
			else {
				Toast.makeText(home, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
