/*
 * Background thread for a web transfer request. It passes the request text to the screen's
 * sendRequest, stores the reply in the screen's result field, then posts what 0 to the given
 * handler.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

/**
 * This class sends the fund transfer web requests.
 *
 */
class FundTransferRequestThread extends Thread {
	/**
	 * Context of the fund transfer screen.
	 */
	final FundTransfer fundTransfer;
	/**
	 * The URL request to be sent through internet.
	 */
	private final String request; 
	
	/**
	 * Handler for triggering the result of the thread operation.
	 */
	private final Handler handler;
	
	/**
	 * This constructor sets the context of the fund transfer screen, the request URL,
	 * and the handler.
	 * @param fundTransfer Fund Transfer context
	 * @param request URL
	 * @param handler Result handler
	 */
	FundTransferRequestThread(FundTransfer fundTransfer,String request, Handler handler) {
		this.fundTransfer = fundTransfer;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// result is written before the message is posted, so the handler reads the new value.
			// If sendRequest throws, no message is posted and the handler does not run.
			this.fundTransfer.result = this.fundTransfer.sendRequest(this.request);			
			// allow main thread to handle it
			this.handler.sendEmptyMessage(0);
		}catch(Exception ex) {
			
		}
		
	}
}
