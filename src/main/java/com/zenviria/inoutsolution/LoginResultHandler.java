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
					this.login.progressDialog = null;
				}
			}
		}catch(Exception ex) {
			Log.d("Error", "Progress Dialog");
			ex.printStackTrace();
		}
		
		if(this.login.authenticated){
			this.login.response = this.login.htmlToText(this.login.response);
			List<String> values;

			int i = 0;
			//find substring of value here
			int ln = this.login.response.indexOf("\tUntitled Page ");
			if (ln >= 0) {
				this.login.response = this.login.response.substring(0, ln);
			}
			Log.d("Strip value", this.login.response);
			if(!this.login.response.equals("AuthenticationFailed")){
				values = Arrays.asList(this.login.response.split("\\s*,\\s*"));
				for(i= 0; i < values.size(); i++){
					Log.d("Items", values.get(i));
					if(i == 1) { //parse balance
						List<String> values2 = Arrays.asList(values.get(i).split("\\s*:\\s*"));
						for(int j = 0; j < values2.size(); j++) {
							if(j==1) {
								String strDou =values2.get(j);
								this.login.unusedAmount = Double.parseDouble(strDou);
								Log.d("Balance", this.login.unusedAmount + "");
							}							
						}						
					}
					else if(i == 0){ //parse usertype 
						List<String> values2 = Arrays.asList(values.get(i).split("\\s*:\\s*"));
						for(int j = 0; j < values2.size(); j++) {
							if(j==1) {
								this.login.emptyText = values2.get(j);
								Log.d("Usertype", this.login.emptyText);
							}							
						}
					}
					else if(i == 2) { //parse usertypes here
						List<String> values2 = Arrays.asList(values.get(i).split("\\s*:\\s*"));
						this.login.app.usertypes = new ArrayList<Integer>();
						for(int j = 0; j < values2.size(); j++) {
							if(j==1) {
								String strUtype = values2.get(j);
								Log.d("strUtype", strUtype + "");
								List<String> values3 = Arrays.asList(strUtype.split("\\s*\\|\\s*"));
								for(int k = 0; k < values3.size(); k++) {
									int num = Integer.parseInt(values3.get(k));
									this.login.app.usertypes.add(num);									
								}
								
							}							
						}
					}					
	        	}
				//check if unused amount if greater than 0
	        	
	        	if(!(this.login.unusedAmount > 0)) {
	        		Toast.makeText(this.login, "Insufficient balance.", Toast.LENGTH_LONG).show();
	        	}
				else {
					//save shared preferences here, username, password, user type
					
					this.editor.putString("username", this.login.username);
					this.editor.putString("password", this.login.password);
					this.editor.putString("usertype", this.login.emptyText);
					this.editor.commit();
					//call homepage
					Intent homeIntent = new Intent(this.login, HomeActivity.class);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	this.login.startActivity(homeIntent);  	
			    	this.login.finish();
				}
        	}
			else {
				Toast.makeText(this.login, "Invalid Username or Password", Toast.LENGTH_LONG).show();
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
