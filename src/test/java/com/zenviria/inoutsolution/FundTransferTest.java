/*
 * Covers a GPRS fund transfer end to end, the validation that stops a bad form, and the text sent
 * in SMS mode.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FundTransferTest extends AppHarness {

	private static FundTransfer send(String receiver, String confirm, String amount, String pin) {
		FundTransfer screen = start(FundTransfer.class, null);
		screen.receiverField.setText(receiver);
		screen.confirmField.setText(confirm);
		screen.amountField.setText(amount);
		screen.pinField.setText(pin);
		screen.sendButton.performClick();
		return screen;
	}

	@Test
	public void gprsTransferMovesBalances() throws Exception {
		gprs("9800000001", "D");
		FundTransfer screen = send("9800000002", "9800000002", "200", "1111");
		join(screen.requestThread);
		Intent result = next(screen);
		assertEquals("Fund Transfer", result.getStringExtra("title"));
		assertEquals("Rs. 200.00 transferred to 9800000002. Your balance is Rs. 800.00\n", result.getStringExtra("result"));
		// Each side moves by exactly 200: the sender ends at 800, and 9800000002, which has 500 in
		// the balance test, ends at 700.
		assertEquals(800.0, server.balance("9800000001"), 0);
		assertEquals(700.0, server.balance("9800000002"), 0);
	}

	@Test
	public void mismatchedReceiverIsRefused() {
		gprs("9800000001", "D");
		FundTransfer screen = send("9800000002", "9800000003", "200", "1111");
		assertEquals("Re-enter Receiver Doesn't match", ShadowToast.getTextOfLatestToast());
		assertNull(screen.requestThread);
		// The receiver filter refuses 98-00 as a whole, so the field stays empty.
		screen.receiverField.setText("98-00");
		assertEquals("", screen.receiverField.getText().toString());
	}

	@Test
	public void smsTransferTextsGateway() throws Exception {
		sms();
		// An empty PIN passes in SMS mode; the text ends with a number of one or more digits.
		FundTransfer screen = send("9800000002", "9800000002", "200", "");
		assertTrue(sentSms(screen.requestThread).matches("RP 107 9800000002 200 \\d+"));
	}
}
