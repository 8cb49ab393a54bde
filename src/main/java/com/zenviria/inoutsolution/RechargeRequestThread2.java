package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * Thread for sending requests.
 *
 */
class RechargeRequestThread2 extends Thread {
	final RechargeScreen screen;
	
	private final String request;
	
	private final Handler handler;

	RechargeRequestThread2(RechargeScreen screen, String request, Handler handler) {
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
			this.handler.sendEmptyMessage(0);
		}catch(Exception ex) {
			this.handler.sendEmptyMessage(1);
		}
		
	}
}
