/*
 * Sends one text message through the default SmsManager, with no sent or delivery callbacks.
 */
package com.zenviria.inoutsolution;

import android.telephony.SmsManager;

public class SmsSender {
	
	public static void sendSms(String address, String message) {
		SmsManager sm = SmsManager.getDefault();
		sm.sendTextMessage(address, null, message, null, null);
	}
	
}
