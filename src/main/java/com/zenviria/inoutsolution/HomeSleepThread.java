/*
 * Sends the request as an SMS to the home screen's gateway, waits two seconds, then posts what 0.
 * If sending throws, it posts what 1 instead, which HomeDismissHandler reports with a toast.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * Separate thread for sending SMS and waiting for designated time before
 * notifying the handler.
 *
 */
class HomeSleepThread extends Thread {
	/**
	 * Context for the home screen.
	 */
	final HomeActivity home;
	
	/**
	 * The request message.
	 */
	private final String request;
	
	/**
	 * The result handler.
	 */
	private final Handler handler;
	
	/**
	 * Constructor assigning values.
	 * @param home Context for the home screen.
	 * @param request Request message
	 * @param handler Result handler
	 */
	HomeSleepThread(HomeActivity home, String request, Handler handler){
		this.home = home;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			SmsSender.sendSms(home.gateway, request);
			// allow main thread to handle it
			try {
				// The two-second pause delays the message after the send returns; an interrupt
				// ends it early but still posts 0.
				sleep(2*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.handler.sendEmptyMessage(0);
		}catch(Exception ex) {
			this.handler.sendEmptyMessage(1);
		}		
	}
}
