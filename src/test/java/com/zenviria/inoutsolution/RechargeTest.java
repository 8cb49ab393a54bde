/*
 * Robolectric tests of the recharge screens. Mobile and DTH operator buttons start RechargeScreen
 * with a type and an opcode. The screen checks the customer number and then either sends a GPRS
 * request to the stub server, which ends in a ResultScreen intent, or texts the SMS gateway. The
 * availability tests log in as 9800000002 and check which operators are refused.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppHarness {

	@Test
	public void gprsMobileRechargeShowsAnswerAndLowersBalance() throws Exception {
		gprs("9800000001", "D");
		// PIN "1111" is this account's transaction password. The reply shows 5001, the server's
		// first transaction id. A balance of 850 after Rs. 150 means the account started at 1000.
		RechargeScreen screen = recharge("Mobile", "3", "9876543210", "150", "1111");
		Intent result = next(screen);
		assertEquals(ResultScreen.class.getName(), result.getComponent().getClassName());
		assertEquals("Mobile Recharge", result.getStringExtra("title"));
		// The server's reply ends without a newline, so the trailing "\n" is added on the device
		// side.
		assertEquals("Recharge of Rs. 150.00 to 9876543210 successful. Transaction ID 5001. Your balance is Rs. 850.00\n",
				result.getStringExtra("result"));
		assertEquals(850.0, server.balance("9800000001"), 0);
		// The request's query carries the PIN just before "&mob", so no log line may contain that
		// piece.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("1111&mob")));
		// With the server stopped, the same recharge ends in the generic failure text instead.
		server.stop();
		assertEquals("The request failed. Please try again later.",
				next(recharge("Mobile", "3", "9876543210", "150", "1111")).getStringExtra("result"));
	}

	@Test
	public void invalidMobileNumberIsRefused() throws Exception {
		gprs("9800000001", "D");
		// Nine digits instead of ten are refused before any request, so gprsThread is still null.
		RechargeScreen screen = recharge("Mobile", "3", "987654321", "150", "1111");
		assertEquals("Invalid Customer Number", ShadowToast.getTextOfLatestToast());
		assertNull(screen.gprsThread);
	}

	@Test
	public void operatorOutsideLoginListIsNotAvailable() throws Exception {
		gprs("9800000002", "R");
		// Before this account has logged in, even Airtel is refused. After the login below, Aircel
		// is refused and Idea opens with opcode "11".
		start(MobileScreen.class, null).airtelButton.performClick();
		assertEquals("This provider is not available at this time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		next(login("9800000002", "secret2"));
		MobileScreen mobile = start(MobileScreen.class, null);
		mobile.aircelButton.performClick();
		assertEquals("This provider is not available at this time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(next(mobile));
		mobile.ideaButton.performClick();
		assertEquals("11", next(mobile).getStringExtra("opcode"));
	}

	@Test
	public void contactNumberFillsBothFields() {
		// The fake provider answers each query with numbers[last path segment], so ".../1" and
		// ".../2" pick the two numbers and index 0 is never asked for.
		String[] numbers = {"", "+919876543210", "09812345678"};
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] {Phone.NUMBER});
				cursor.addRow(new Object[] {numbers[Integer.parseInt(uri.getLastPathSegment())]});
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return Phone.CONTENT_ITEM_TYPE;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		RechargeScreen screen = start(RechargeScreen.class, new Intent().putExtra("rtype", "Mobile").putExtra("opcode", "1"));
		screen.addressBookButton.performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
		// "+919876543210" comes back as ten digits without "+91" and fills both fields. The second
		// pick, "09812345678", loses its leading 0 and gives "9812345678".
		assertEquals("9876543210", screen.customerNumber.getText().toString());
		assertEquals("9876543210", screen.confirmNumber.getText().toString());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "2")));
		assertEquals("9812345678", screen.confirmNumber.getText().toString());
	}

	@Test
	public void gprsDthRechargeThroughDthScreen() throws Exception {
		next(login("9800000002", "secret2"));
		DTHScreen dth = start(DTHScreen.class, null);
		dth.dishTvButton.performClick();
		assertEquals("This provider is not available at this time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(next(dth));
		dth.tataSkyButton.performClick();
		RechargeScreen screen = start(RechargeScreen.class, next(dth));
		assertEquals("DTH 14", screen.rechargeType + " " + screen.opcode);
		assertEquals(View.GONE, screen.serviceLayout.getVisibility());
		// Five digits are refused for DTH, while the 13-digit number below is accepted.
		screen.customerNumber.setText("12345");
		screen.confirmNumber.setText("12345");
		screen.sendButton.performClick();
		assertEquals("Invalid Customer Number", ShadowToast.getTextOfLatestToast());
		Intent result = next(recharge("DTH", "14", "1234567890123", "300", "2222"));
		assertEquals("DTH Recharge", result.getStringExtra("title"));
		assertTrue(result.getStringExtra("result").startsWith("Recharge of Rs. 300.00 to 1234567890123 successful."));
	}

	@Test
	public void smsDthRechargeTextsGateway() throws Exception {
		sms();
		RechargeScreen screen = recharge("DTH", "16", "1234567", "200", "");
		// The text holds keyword, opcode, amount and number, then "N", a digit and a varying
		// number, hence the regex. The Virgin GSM case below has 0 where this DTH case has 3.
		assertTrue(sentSms(screen.smsThread).matches("RP 16 200 1234567 N 3 \\d+"));
		// A blank gateway makes the send fail. The SMS thread is joined so the dialog and toast
		// are checked only after it ends.
		prefs().edit().putString("gateway", "").commit();
		screen = recharge("DTH", "16", "1234567", "200", "");
		join(screen.smsThread);
		assertFalse(screen.progressDialog.isShowing());
		assertEquals("The SMS could not be sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void virginGsmOpensItsOwnOperator() throws Exception {
		sms();
		MobileScreen mobile = start(MobileScreen.class, null);
		mobile.virginGsmButton.performClick();
		Intent intent = next(mobile);
		// Virgin GSM has its own opcode, 23, which then goes into the SMS recharge text.
		assertEquals("23", intent.getStringExtra("opcode"));
		RechargeScreen screen = recharge("Mobile", intent.getStringExtra("opcode"), "9876543210", "50", "");
		assertTrue(sentSms(screen.smsThread).matches("RP 23 50 9876543210 N 0 \\d+"));
	}
}
