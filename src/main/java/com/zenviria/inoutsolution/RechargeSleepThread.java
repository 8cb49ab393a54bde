/*
 * Texts a recharge request to the screen's gateway off the main thread and reports to the handler:
 * message 0 after the send and a two-second pause, message 1 if sending throws.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * Thread that sends the recharge SMS and waits a specific period of time before
 * notifying the handler.
 *
 */
class RechargeSleepThread extends Thread {
	final RechargeScreen screen;
	
	private final String request;
	
	private final Handler handler;

	RechargeSleepThread(RechargeScreen screen, String request, Handler handler) {
		this.screen = screen;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			SmsSender.sendSms(this.screen.gateway, this.request);
			// allow main thread to handle it
			try {
				sleep(2*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// An interrupted pause still reports 0, since the text was already sent.
			this.handler.sendEmptyMessage(0);
		}catch(Exception ex) {
			this.handler.sendEmptyMessage(1);
		}
		
	}
}
