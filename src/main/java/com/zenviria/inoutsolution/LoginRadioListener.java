/*
 * Switches the login form between two modes chosen by radio button. GPRS shows the username and
 * password labels and fields and hides the keyword and gateway ones; SMS does the reverse.
 */
package com.zenviria.inoutsolution;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Handler for radio group
 *
 */
class LoginRadioListener implements RadioGroup.OnCheckedChangeListener {
	final Login login;
	
	LoginRadioListener(Login login){
		this.login = login;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// find which radio button is selected
		RadioButton radioButton = (RadioButton) login.findViewById(checkedId);
		String strRadio = radioButton.getText().toString();

		if(strRadio.equals("GPRS")) {
			login.usernameLabel.setVisibility(View.VISIBLE);
			login.passwordLabel.setVisibility(View.VISIBLE);
			login.usernameField.setVisibility(View.VISIBLE);
			login.passwordField.setVisibility(View.VISIBLE);
			// GONE rather than INVISIBLE removes the hidden rows from layout, so the visible ones
			// close up without gaps.
			login.keywordLabel.setVisibility(View.GONE);
			login.gatewayLabel.setVisibility(View.GONE);
			  
			login.keywordField.setVisibility(View.GONE);
			login.gatewayField.setVisibility(View.GONE);
		} else if(strRadio.equals("SMS")) {
			login.usernameLabel.setVisibility(View.GONE);
			login.passwordLabel.setVisibility(View.GONE);
			login.usernameField.setVisibility(View.GONE);
			  
			login.passwordField.setVisibility(View.GONE);
			login.keywordLabel.setVisibility(View.VISIBLE);
			login.gatewayLabel.setVisibility(View.VISIBLE);
			  
			login.keywordField.setVisibility(View.VISIBLE);
			login.gatewayField.setVisibility(View.VISIBLE);
		}
	}
}
