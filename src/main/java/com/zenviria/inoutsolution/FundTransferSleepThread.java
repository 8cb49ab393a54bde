/*
 * Sends a transfer as an SMS to the screen's gateway and waits two seconds before posting what 0
 * to the handler. If sending throws, it posts what 1 instead, which FundTransferDismissHandler
 * turns into an error toast.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * Thread that sends the SMS and waits a specific period of time before
 * notifying the handler.
 *
 */
class FundTransferSleepThread extends Thread {
	/**
	 * Context of the fund transfer screen.
	 */
	final FundTransfer fundTransfer;
	
	/**
	 * The SMS text.
	 */
	private final String request;
	
	/**
	 * The allocated handler.
	 */
	private final Handler handler;
	
	/**
	 * Constructor for FundTransferSleepThread.
	 * @param fundTransfer Context of the fund transfer screen.
	 * @param request SMS text
	 * @param handler Result handler
	 */
	FundTransferSleepThread(FundTransfer fundTransfer, String request, Handler handler){
		this.fundTransfer = fundTransfer;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			SmsSender.sendSms(this.fundTransfer.gateway, this.request);
			// allow main thread to handle it
			try {
				// 2*1000 ms is two seconds; an interrupt only cuts the wait short and still leads
				// to what 0.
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
