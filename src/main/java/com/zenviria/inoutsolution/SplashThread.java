/*
 * Waits up to splashDelay milliseconds on its own monitor, then finishes the splash screen and
 * starts Login unless it was interrupted.
 */
package com.zenviria.inoutsolution;

import android.content.Intent;

class SplashThread extends Thread {
	final Splash splash;

	SplashThread(Splash splash){
		this.splash = splash;
	}
	
	@Override
	public void run() {
		try {
			synchronized (this) {
				// wait(0) has no time limit, so splashDelay must be positive for the wait to end
				// on its own.
				wait(this.splash.splashDelay);
			}
		} catch (InterruptedException ex) {
			// Splash.onDestroy: the splash screen was left before the delay ended
			interrupt();
		} finally {
			// The interrupt() in the catch sets again the flag that wait cleared, so this check
			// skips navigation.
			if (!isInterrupted()) {
				this.splash.finish();

				Intent intent = new Intent(this.splash, Login.class);
				this.splash.startActivity(intent);

				// Close and destroy the splash activity from memory
				this.splash.finish();
			}
		}
	}
}
