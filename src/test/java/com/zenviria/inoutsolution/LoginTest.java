/*
 * Robolectric tests that drive the splash screen and Login through the AppHarness helpers. Each
 * test then reads what the app leaves behind: the next started activity, the latest toast and the
 * shared preferences. GPRS cases log in against the stub server's accounts, and the SMS case
 * switches the mode radio and fills keyword and gateway.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHarness {

	@Test
	public void splashOpensLoginAfterItsDelay() throws Exception {
		Splash splash = start(Splash.class, null);
		// This check runs right after start, so finding nothing launched shows that Login opens
		// only after a delay, not at once.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(Login.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void splashLeftBeforeItsDelayOpensNothing() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Every live SplashThread is joined so its delay has ended before the check below; without
		// this the assertion could pass only because the thread had not yet reached its end.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SplashThread) {
				join(thread);
			}
		}
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
	}

	@Test
	public void gprsLoginSavesAccountAndOpensHome() throws Exception {
		Login login = login("9800000001", "secret1");
		assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("9800000001", prefs().getString("username", ""));
		assertEquals("D", prefs().getString("usertype", ""));
		// List.equals compares in order, so this pins the exact sequence the app builds from the
		// login answer, not just its members.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 21, 23, 14, 15, 16, 17, 18, 19), login.app.usertypes);
	}

	@Test
	public void gprsLoginRejections() throws Exception {
		Login login = login("9800000001", "wrong");
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
		// Joining both fields lets one assertion check that a rejected login clears both username
		// and password.
		assertEquals("", login.usernameField.getText().toString() + login.passwordField.getText());
		assertEquals("Insufficient balance.", toastAfterLogin("9800000003", "secret3"));
		login.loginButton.performClick();
		assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
		// With the default network inactive, the connectivity check refuses the login before any
		// request is sent, as the still-empty saved username then confirms.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertEquals("You are not connected to Internet, please check your internet connection.", toastAfterLogin("9800000001", "secret1"));
		assertEquals("", prefs().getString("username", ""));
		// The fields are set by hand and handleMessage is called with a blank Message, which
		// reaches the AuthenticationFailed branch without a server round trip.
		login.authenticated = true;
		login.response = "AuthenticationFailed";
		login.loginHandler.handleMessage(new Message());
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fails the calling test if the login opened any activity, then returns the toast that gave
	 * the reason.
	 */
	private static String toastAfterLogin(String username, String password) throws Exception {
		assertNull(next(login(username, password)));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void smsLoginSavesGatewayAndOpensHome() throws Exception {
		Login login = login("9800000003", "secret3"); // a user type was read, then "Insufficient balance."
		login.loginTypeGroup.check(R.id.loginsms);
		login.keywordField.setText("RP");
		login.loginButton.performClick();
		assertEquals("Please Insert Gateway.", ShadowToast.getTextOfLatestToast());
		assertNull(next(login));
		login.gatewayField.setText("5556");
		login.loginButton.performClick();
		assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
		// The three saved preferences are joined with spaces: webservice holds "SMS", keyword
		// holds "RP" and gateway holds "5556".
		assertEquals("SMS RP 5556", prefs().getString("webservice", "") + " " + prefs().getString("keyword", "") + " " + prefs().getString("gateway", ""));
	}

	@Test
	public void modeRadioShowsThatModesFields() {
		Login login = start(Login.class, null);
		login.loginTypeGroup.check(R.id.loginsms);
		assertEquals(View.GONE, login.usernameField.getVisibility());
		assertEquals(View.VISIBLE, login.gatewayField.getVisibility());
		login.loginTypeGroup.check(R.id.logingprs);
		assertEquals(View.VISIBLE, login.passwordField.getVisibility());
		assertEquals(View.GONE, login.keywordLabel.getVisibility());
	}

	@Test
	public void displayMessageBroadcastToastsOnLogin() {
		start(Login.class, null);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.zenviria.inoutsolution.DISPLAY_MESSAGE").putExtra("message", "Device registered"));
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Message: Device registered", ShadowToast.getTextOfLatestToast());
	}
}
