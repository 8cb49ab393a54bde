/*
 * Lets the user edit the stored username, password, keyword and gateway, and checks the
 * credentials with the web service before anything is stored. On Save, onClick copies the two
 * credential fields into fields, shows a progress dialog and starts a background thread.
 * loadSettings does the blocking request and leaves connected and response for
 * LoginResponseHandler, which also gets the preference editor. As the tests show, the handler then
 * saves the entries and opens HomeActivity, or shows a toast. onPause closes the dialog if the
 * screen leaves first.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Shows the saved account settings for editing; Save checks the credentials
 * with the web service and stores them (see {@link LoginResponseHandler}).
 */
public class AccountSettings extends Activity implements View.OnClickListener {
	String appTitle = "Recharge Portal";
	String username = "", password = "", webservice = "", usertype = "", response = "";
	double balance = 0;
	/**
	 * connected tells the handler whether response holds a real answer; it stays false when there
	 * is no connection or when the request throws.
	 */
	boolean connected, settingsResult;
	EditText usernameInput, passwordInput, keywordInput, gatewayInput;
	Button saveButton;
	ImageButton backButton, homeButton;
	ProgressDialog progressDialog;
	PrechargeApplication application;
	SharedPreferences prefs;
	Handler handler;
	Thread settingsThread;

	/**
	 * Turns an HTML answer into its plain text, with tags dropped and entities decoded.
	 */
	String readResponse(String html) {
		return Html.fromHtml(html).toString();
	}

	/**
	 * Blocking request that runs only when the application reports a connection; both credentials
	 * are URL-encoded so characters such as & or spaces can't break the query. connected is reset
	 * first, so a failure here never leaves a true from an earlier Save.
	 */
	boolean loadSettings() {
		connected = false;
		if (application.isConnected()) {
			HttpPost httppost = new HttpPost(
					"https://portal.example/Authme.aspx?uname=" + Uri.encode(username) + "&auth=" + Uri.encode(password));
			try {
				response = EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity());
				connected = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return connected;
	}

	public void onClick(View v) {
		if (v == saveButton) {
			username = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			progressDialog = ProgressDialog.show(this, appTitle, "Please wait...", true);
			handler = new LoginResponseHandler(this, prefs.edit());
			settingsThread = new AccountSettingsThread(this);
			settingsThread.start();
		} else if (v == backButton || v == homeButton) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsettings);
		application = (PrechargeApplication) getApplication();
		prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		webservice = prefs.getString("webservice", "");

		usernameInput = (EditText) findViewById(R.id.txtSettingsUsername);
		passwordInput = (EditText) findViewById(R.id.txtSettingsPassword);
		keywordInput = (EditText) findViewById(R.id.txtSettingsKeyword);
		gatewayInput = (EditText) findViewById(R.id.txtSettingsGateway);
		usernameInput.setText(prefs.getString("username", ""));
		passwordInput.setText(prefs.getString("password", ""));
		keywordInput.setText(prefs.getString("keyword", ""));
		gatewayInput.setText(prefs.getString("gateway", ""));

		saveButton = (Button) findViewById(R.id.btnSaveSettings);
		backButton = (ImageButton) findViewById(R.id.btnBackSettings);
		homeButton = (ImageButton) findViewById(R.id.btnHomeSettings);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
