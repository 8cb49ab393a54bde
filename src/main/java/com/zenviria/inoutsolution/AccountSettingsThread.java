/*
 * Loads account settings off the main thread and stores the outcome in the screen's settingsResult
 * field. It then posts what 0 to the screen's handler, so the result is read on the main thread.
 */
package com.zenviria.inoutsolution;

/**
 * Loads the account settings in the background.
 *
 */
class AccountSettingsThread extends Thread {
	/**
	 * Context of the account settings screen.
	 */
	final AccountSettings settings; 
	
	AccountSettingsThread(AccountSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		super.run();
		// Load the settings here
		this.settings.settingsResult = this.settings.loadSettings();
		// Once loading is complete
		// allow main thread to handle it
		this.settings.handler.sendEmptyMessage(0);
	}
}
