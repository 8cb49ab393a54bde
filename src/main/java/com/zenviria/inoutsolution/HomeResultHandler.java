/*
 * Main-thread handler for home screen request results. It closes the progress dialog, then acts by
 * mode: mode 1 parses the screen's result into transactions and opens LastTraxResult. Any other
 * mode opens ResultScreen with transactionType as the title and result as the text.
 */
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
        	// The result is parsed on the home screen itself; LastTraxResult is started with no
        	// extras, only its class.
        	home.parseTransactions(home.result);
                
	        Intent intent = new Intent(home, LastTraxResult.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	        home.startActivity(intent);
        }
        else {
			// Every mode other than 1 takes this branch and passes both the title and the raw
			// result text as extras.
			Intent intent = new Intent(home, ResultScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("title", home.transactionType);
			intent.putExtra("result", home.result);
			home.startActivity(intent);
        }
	}
}
