/*
 * Main-thread handler run after the login thread finishes; it first closes the progress dialog. If
 * authenticate succeeded, it turns the HTML response into text, cuts it at the page-title marker,
 * and parses comma-separated key:value items by position: user type, balance, then a
 * pipe-separated list of user types. With a positive balance it saves username, password and user
 * type to preferences and opens HomeActivity. Otherwise, or when the login fails, it shows a
 * toast.
 */
package com.zenviria.inoutsolution;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LoginResultHandler extends Handler {
	final Login login;
	private final SharedPreferences.Editor editor;
	
	LoginResultHandler(Login login, SharedPreferences.Editor editor){
		this.login = login;
		this.editor = editor;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// dismiss dialog progress box here
		
		try {
			if(this.login.progressDialog != null) {
				if(this.login.progressDialog.isShowing()) {
					this.login.progressDialog.dismiss();
					// Setting the field to null after dismissing means a later message will not
					// find this dialog again.
					this.login.progressDialog = null;
				}
			}
		}catch(Exception ex) {
			Log.d("Error", "Progress Dialog");
			ex.printStackTrace();
		}
		
		// authenticated false is reported as a connection problem, while wrong credentials arrive
		// as the response text AuthenticationFailed.
		if(this.login.authenticated){
			this.login.response = this.login.htmlToText(this.login.response);
			//find substring of value here
			int titleIndex = this.login.response.indexOf("\tUntitled Page ");
			if (titleIndex >= 0) {
				this.login.response = this.login.response.substring(0, titleIndex);
			}
			Log.d("Strip value", this.login.response);
			if(!this.login.response.equals("AuthenticationFailed")){
				// Keys are ignored and only position counts. Example: "type:A, bal:250.5,
				// types:1|3" gives usertype A, balance 250.5 and usertypes [1, 3].
				List<String> items = Arrays.asList(this.login.response.split("\\s*,\\s*"));
				for(int i = 0; i < items.size(); i++){
					Log.d("Items", items.get(i));
					if(i == 1) { //parse balance
						List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
						for(int j = 0; j < pair.size(); j++) {
							if(j==1) {
								// A non-numeric value makes parseDouble throw
								// NumberFormatException.
								this.login.balance = Double.parseDouble(pair.get(j));
								Log.d("Balance", this.login.balance + "");
							}							
						}						
					}
					else if(i == 0){ //parse usertype 
						List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
						for(int j = 0; j < pair.size(); j++) {
							if(j==1) {
								this.login.usertype = pair.get(j);
								Log.d("Usertype", this.login.usertype);
							}							
						}
					}
					else if(i == 2) { //parse usertypes here
						List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
						// The list is replaced whenever item 2 is present, so types from an
						// earlier login do not carry over. With fewer than three items, the old
						// list stays.
						this.login.app.usertypes = new ArrayList<Integer>();
						for(int j = 0; j < pair.size(); j++) {
							if(j==1) {
								String strUtype = pair.get(j);
								Log.d("strUtype", strUtype + "");
								List<String> types = Arrays.asList(strUtype.split("\\s*\\|\\s*"));
								for(int k = 0; k < types.size(); k++) {
									this.login.app.usertypes.add(Integer.parseInt(types.get(k)));
								}
								
							}							
						}
					}					
	        	}
				//check that the balance is greater than 0
	        	
	        	if(!(this.login.balance > 0)) {
	        		Toast.makeText(this.login, "Insufficient balance.", Toast.LENGTH_LONG).show();
	        	}
				else {
					//save shared preferences here, username, password, user type
					
					this.editor.putString("username", this.login.username);
					this.editor.putString("password", this.login.password);
					this.editor.putString("usertype", this.login.usertype);
					// commit writes the preferences synchronously, before the home screen is
					// started.
					this.editor.commit();
					//call homepage
					Intent homeIntent = new Intent(this.login, HomeActivity.class);
					// finish() then removes the login screen, so Back from the home screen does
					// not return to it.
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	this.login.startActivity(homeIntent);  	
			    	this.login.finish();
				}
        	}
			else {
				Toast.makeText(this.login, "Invalid Username or Password", Toast.LENGTH_LONG).show();
				// Clearing both fields and focusing the username readies the form for another try.
				this.login.usernameField.setText("");
				this.login.passwordField.setText("");
				this.login.usernameField.requestFocus();				
			}
		}
		else {
			Toast.makeText(this.login, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
		}
	}
	
}
