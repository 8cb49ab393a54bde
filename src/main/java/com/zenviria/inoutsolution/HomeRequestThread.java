/*
 * Background fetch for the home screen. It passes the request to the screen's fetchUrl, keeps the
 * reply in the screen's result field, and posts what 0 so the handler reads it on the main thread.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * Sends the request to the server using GPRS.
 *
 */
class HomeRequestThread extends Thread {
	/**
	 * Context of the home screen.
	 */
	final HomeActivity home;
	
	/**
	 * Request string to be sent through GPRS.
	 */
	private final String request;
	
	/**
	 * Handler to handle the result after the request is finished.
	 */
	private final Handler handler;

	/**
	 * Constructor for HomeRequestThread.
	 * @param home Context of the home screen.
	 * @param request Request to be sent through GPRS
	 * @param handler Handler to handle the result.
	 */
	HomeRequestThread(HomeActivity home, String request, Handler handler) {
		this.home = home;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {		
		try {			
			// If fetchUrl throws, nothing is stored and no message is posted, so the handler does
			// not run for this request.
			this.home.result = this.home.fetchUrl(this.request);
			// allow main thread to handle it
			this.handler.sendEmptyMessage(0);
		}catch(Exception ex) {
			
		}
		
	}
}
