/*
 * Checks that saving account settings keeps new credentials only when the web service accepts
 * them.
 */
package com.zenviria.inoutsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountSettingsTest extends AppHarness {

	/**
	 * Seeds GPRS mode with user 9800000001 and password old, checks the screen shows them, then
	 * saves the given password with gateway 5556 and waits for the check to finish.
	 */
	private static AccountSettings save(String password) throws Exception {
		prefs().edit().putString("webservice", "GPRS").putString("username", "9800000001").putString("password", "old").commit();
		AccountSettings settings = start(AccountSettings.class, null);
		assertEquals("old", settings.passwordInput.getText().toString());
		settings.passwordInput.setText(password);
		settings.gatewayInput.setText("5556");
		settings.saveButton.performClick();
		join(settings.settingsThread);
		return settings;
	}

	@Test
	public void acceptedCredentialsAreSaved() throws Exception {
		AccountSettings settings = save("secret1");
		assertEquals(HomeActivity.class.getName(), next(settings).getComponent().getClassName());
		// The usertype D comes from the server's answer; save never seeds it.
		assertEquals("secret1 5556 D", prefs().getString("password", "") + " " + prefs().getString("gateway", "") + " " + prefs().getString("usertype", ""));
	}

	@Test
	public void wrongPasswordSavesNothing() throws Exception {
		AccountSettings settings = save("wrong");
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
		assertNull(next(settings));
		assertEquals("old", prefs().getString("password", ""));
		// Feeds the handler an AuthenticationFailed answer directly, to cover that reply apart
		// from a failed request.
		settings.connected = true;
		settings.response = "AuthenticationFailed";
		settings.handler.handleMessage(new Message());
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
	}
}
