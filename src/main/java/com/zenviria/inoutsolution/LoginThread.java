/*
 * Runs authenticate off the main thread and stores the outcome in the login screen's authenticated
 * field. It then posts what 0 to loginHandler so the main thread handles the result.
 */
package com.zenviria.inoutsolution;

/**
 * Thread for login processing
 *
 */
class LoginThread extends Thread {
	final Login login;	
	
	LoginThread(Login login) {
		this.login = login;
	}

	@Override
	public void run() {
		super.run();
		// Execute authentication process here
		this.login.authenticated = this.login.authenticate();
		// Once authentication process is complete
		// allow main thread to handle it
		this.login.loginHandler.sendEmptyMessage(0);
	}
}
