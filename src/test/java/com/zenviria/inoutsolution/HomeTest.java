/*
 * Drives HomeActivity's requests in both modes and the screens they lead to, checking the texts
 * sent, the result screens' titles and contents, and the refusals. GPRS tests that need a
 * transaction first make a recharge. The server numbers recharges from 5001, so status, help-desk
 * and list requests have data to find.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppHarness {

	@Test
	public void smsModeTextsRequestsToGateway() throws Exception {
		sms();
		HomeActivity home = start(HomeActivity.class, null);
		// Each sentSms call joins the latest request thread and clears the message, so every
		// assertion sees only the text of the button just pressed.
		home.balanceButton.performClick();
		assertEquals("RP 101", sentSms(home.requestThread));
		home.lastTransButton.performClick();
		assertEquals("RP 105", sentSms(home.requestThread));
		home.statusButton.performClick();
		// The status dialog takes amount then receiver; the SMS text adds a trailing number.
		answerDialog("50", "9876543210");
		assertTrue(sentSms(home.requestThread).matches("RP 106 50 9876543210 \\d+"));
		home.helpDeskButton.performClick();
		answerDialog("5001");
		assertEquals("RP 108 5001", sentSms(home.requestThread));
	}

	@Test
	public void billAndUtilityPaymentComeShortly() {
		HomeActivity home = start(HomeActivity.class, null);
		home.billPaymentButton.performClick();
		assertEquals("This service will be with you shortly.", ShadowToast.getTextOfLatestToast());
		home.utilityPaymentButton.performClick();
		// Both buttons give the same toast, so the count, not the text, proves the second one
		// fired.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void resultScreenGoesBackHome() {
		ResultScreen result = start(ResultScreen.class, new Intent().putExtra("title", "Check Balance").putExtra("result", "Rs. 10"));
		assertEquals("Rs. 10", result.resultView.getText().toString());
		result.backButton.performClick();
		assertEquals(HomeActivity.class.getName(), next(result).getComponent().getClassName());
		LastTraxResult list = start(LastTraxResult.class, null);
		list.homeButton.performClick();
		assertEquals(HomeActivity.class.getName(), next(list).getComponent().getClassName());
		HomeActivity home = start(HomeActivity.class, null);
		// Back on the home screen closes the activity instead of opening another.
		home.backButton.performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void gprsBalanceShowsAccountBalance() throws Exception {
		gprs("9800000002", "R");
		HomeActivity home = start(HomeActivity.class, null);
		home.balanceButton.performClick();
		// 2222 is the transaction password of 9800000002, whose balance is 500.
		answerDialog("2222");
		join(home.loadThread);
		Intent result = next(home);
		assertEquals("Check Balance", result.getStringExtra("title"));
		assertEquals("Your balance is Rs. 500.00\n", result.getStringExtra("result"));
		// With the server down the request fails, yet a result screen still opens, now with the
		// failure text.
		server.stop();
		home.balanceButton.performClick();
		answerDialog("2222");
		join(home.loadThread);
		assertEquals("The request failed. Please try again later.", next(home).getStringExtra("result"));
	}

	@Test
	public void gprsStatusDetailOfRechargeJustMade() throws Exception {
		gprs("9800000001", "D");
		recharge("Mobile", "1", "9876543210", "100", "1111");
		HomeActivity home = start(HomeActivity.class, null);
		home.statusButton.performClick();
		// Fields are amount, receiver and PIN; the checks run amount first, then receiver.
		answerDialog("", "9876543210", "1111");
		assertEquals("Please enter amount.", ShadowToast.getTextOfLatestToast());
		home.statusButton.performClick();
		answerDialog("100", "", "1111");
		assertEquals("Please enter receiver number.", ShadowToast.getTextOfLatestToast());
		home.statusButton.performClick();
		answerDialog("100", "9876543210", "1111");
		join(home.loadThread);
		Intent result = next(home);
		assertEquals("Status Detail", result.getStringExtra("title"));
		// The recharge's date and time sit between these two parts, so only the fixed parts are
		// matched.
		assertTrue(result.getStringExtra("result").startsWith("Recharge of Rs. 100.00 to 9876543210 on "));
		assertTrue(result.getStringExtra("result").contains(": SUCCESS. Transaction ID 5001"));
	}

	@Test
	public void gprsHelpDeskShowsTransactionById() throws Exception {
		gprs("9800000001", "D");
		recharge("Mobile", "1", "9876543210", "100", "1111");
		HomeActivity home = start(HomeActivity.class, null);
		home.helpDeskButton.performClick();
		answerDialog("", "1111");
		assertEquals("Please enter ID number.", ShadowToast.getTextOfLatestToast());
		assertNull(home.loadThread);
		home.helpDeskButton.performClick();
		answerDialog("5001", "1111");
		join(home.loadThread);
		Intent result = next(home);
		assertEquals("Helpdesk Status on IDNo basis", result.getStringExtra("title"));
		// Expected shape: ID, a 13-digit request ID, number, amount, status and date-time joined
		// by dashes, then two newlines.
		assertTrue(result.getStringExtra("result").matches("5001-\\d{13}-9876543210-100.00-SUCCESS-\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n\n"));
	}

	@Test
	public void lastTransactionsListEachRecharge() throws Exception {
		gprs("9800000001", "D");
		recharge("Mobile", "1", "9876543210", "100", "1111");
		// A second recharge, which the list shows as FAILED with ID 5002.
		recharge("DTH", "14", "1234567", "5000", "1111");
		HomeActivity home = start(HomeActivity.class, null);
		home.lastTransButton.performClick();
		answerDialog("");
		assertEquals("Please enter transaction password.", ShadowToast.getTextOfLatestToast());
		assertNull(home.loadThread);
		home.lastTransButton.performClick();
		answerDialog("1111");
		join(home.loadThread);
		LastTraxResult list = start(LastTraxResult.class, next(home));
		assertEquals(2, list.resultList.getAdapter().getCount());
		// Newest first: row 0 is the later DTH recharge in red, row 1 the successful mobile one in
		// green.
		assertRow(list, 0, "1234567", "5000.00 - ", "FAILED", Color.rgb(240, 44, 14), "5002");
		assertRow(list, 1, "9876543210", "100.00 - ", "SUCCESS", Color.rgb(44, 139, 14), "5001");
	}

	/**
	 * Builds the row view straight from the adapter, so no layout pass is needed; the amount label
	 * keeps its separator and the trx ID is trimmed of padding.
	 */
	private static void assertRow(LastTraxResult list, int position, String mobile, String amount, String status, int color, String trxId) {
		View row = list.resultList.getAdapter().getView(position, null, list.resultList);
		assertEquals(mobile, text(row, R.id.lblLastMobile));
		assertEquals(amount, text(row, R.id.lblLastAmount));
		assertEquals(status, text(row, R.id.lblLastStatus));
		assertEquals(color, ((TextView) row.findViewById(R.id.lblLastStatus)).getCurrentTextColor());
		assertTrue(text(row, R.id.lblLastDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(trxId, text(row, R.id.lblLastTrxId).trim());
		assertTrue(text(row, R.id.lblLastReqId).matches("\\d{13}"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void retailerIsNotAuthorizedForFundTransfer() {
		gprs("9800000002", "R");
		HomeActivity home = start(HomeActivity.class, null);
		// A retailer with usertype R gets an alert and stays on the home screen.
		home.fundTransferButton.performClick();
		assertEquals("You are not authorized to access this feature.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(next(home));
	}
}
