/*
 * Base class for the app's tests: each test gets a fresh StubServer loaded from
 * stubs/accounts.csv. Its static helpers seed the shared preferences, start screens, wait for
 * worker threads and read what those threads produced. The app's threads post results to the main
 * looper, which Robolectric runs only when told to. So the waiting helpers idle that looper after
 * the thread ends; without that, no handler would run.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubserver.StubServer;

/** Starts the stand-in web services for each test, and drives the app's screens. */
@RunWith(ApacheHttpTestRunner.class)
public abstract class AppHarness {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(new File("stubs/accounts.csv"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static SharedPreferences prefs() {
		// Same file name the app uses, and mode 0 is MODE_PRIVATE, so the tests edit the very
		// preferences the screens read.
		return RuntimeEnvironment.getApplication().getSharedPreferences("PrechargePrefs", 0);
	}

	static void gprs(String username, String usertype) {
		prefs().edit().putString("webservice", "GPRS").putString("username", username).putString("usertype", usertype).commit();
	}

	static void sms() {
		prefs().edit().putString("webservice", "SMS").putString("keyword", "RP").putString("gateway", "5556").commit();
	}

	/**
	 * setup() takes the screen through create, start and resume, so its onCreate has run and its
	 * views are bound.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Each call takes one started intent off the queue and returns null when nothing else was
	 * started.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for a background request, then runs what it posted to the main thread. */
	static void join(Thread thread) throws InterruptedException {
		// Waits at most 20 seconds and does not fail if the thread is still alive then; later
		// assertions catch that.
		thread.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times with 25 ms pauses, about ten seconds, running queued main-thread
		// work each round.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The text of the SMS that the thread sent, once it is done. */
	static String sentSms(Thread thread) throws InterruptedException {
		join(thread);
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = manager.getLastSentTextMessageParams();
		// Clearing lets the next call see only its own message; the 5556 check matches the gateway
		// that sms() stores.
		manager.clearLastSentTextMessageParams();
		assertTrue(sent.getDestinationAddress().equals("5556"));
		return sent.getText();
	}

	/** Fills the latest dialog's fields in order and presses its positive button. */
	static void answerDialog(String... texts) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Assumes the dialog's view is a group whose first children are EditText fields in the
		// order the texts are given.
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		for (int i = 0; i < texts.length; i++) {
			((EditText) fields.getChildAt(i)).setText(texts[i]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the Login screen in GPRS mode. */
	static Login login(String username, String password) throws InterruptedException {
		Login login = start(Login.class, null);
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.loginButton.performClick();
		join(login.loginThread);
		return login;
	}

	/** Sends a recharge from RechargeScreen; in GPRS mode waits for the answer. */
	static RechargeScreen recharge(String rtype, String opcode, String number, String amount, String pin) throws InterruptedException {
		RechargeScreen screen = start(RechargeScreen.class, new Intent().putExtra("rtype", rtype).putExtra("opcode", opcode));
		screen.customerNumber.setText(number);
		screen.confirmNumber.setText(number);
		screen.amount.setText(amount);
		screen.transPassword.setText(pin);
		screen.sendButton.performClick();
		// gprsThread stays null when no web request was started, as in SMS mode.
		if (screen.gprsThread != null) {
			join(screen.gprsThread);
		}
		return screen;
	}
}
