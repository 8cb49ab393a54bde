package com.zenviria.inoutsolution;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Results handler for the home screen for accepting request results.
 *
 */
class HomeResultHandler extends Handler {
	/**
	 * Context of the home screen.
	 */
	final HomeActivity home;
	
	/**
	 * Request mode: 1 shows the last transactions list, anything else the plain result.
	 */
	private final int mode;
	
	/**
	 * Retrieves the context of the home screen and the mode.
	 * @param home Context of the home screen.
	 * @param mode Retrieved mode.
	 */
	HomeResultHandler(HomeActivity home, int mode) {
		this.home = home;
		this.mode = mode;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//Stop the progress dialog
        if(this.home.progressDialog.isShowing()) {
        	if(this.home.progressDialog!=null) {
        		this.home.progressDialog.dismiss();
        	}
        }
        //LastTrax has its own result screen. No title is needed since
        //we directly add the title in the last trax result screen title bar.
        if(mode == 1) {
        	home.parseTransactions(home.cachedUser);
                
	        Intent myIntent = new Intent(home, LastTraxResult.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	        home.startActivity(myIntent);
        }
        else {
			Intent myIntent2 = new Intent(home, ResultScreen.class);
			myIntent2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);  	       
			myIntent2.putExtra("title", home.transactionType);	  
			myIntent2.putExtra("result", home.cachedUser);
			home.startActivity(myIntent2);
        }
	}
}
