/*
 * Collects either a username and password or a keyword and gateway, depending on the radio choice,
 * and saves the choice with the keyword and gateway in the PrechargePrefs file that HomeActivity
 * reads. onCreate fills the form from those preferences and shows only the fields of the saved
 * mode. For GPRS, attemptLogin starts a LoginThread with a LoginResultHandler that holds a
 * preferences editor, while a progress dialog shows; authenticate is the blocking request and
 * reads the fields that attemptLogin sets. For SMS, a non-empty gateway is enough to open
 * HomeActivity. The broadcast receiver is live only between onResume and onPause.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class Login is the Activity class that shows the login screen.
 * In GPRS mode the entered credentials are sent to the web service; in SMS
 * mode the keyword and gateway are stored and the {@link HomeActivity} screen
 * is opened.
 */
public class Login extends Activity implements View.OnClickListener {
	ImageButton loginButton;
	EditText usernameField, passwordField, keywordField, gatewayField;
	TextView usernameLabel, passwordLabel, keywordLabel, gatewayLabel;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	RadioGroup loginTypeGroup;
	PrechargeApplication app, appRef;
	Context context;
	String appTitle = "Recharge Portal";
	/**
	 * username and password are written by attemptLogin and read by authenticate; response keeps
	 * the last body the server returned.
	 */
	String username = "", password = "", response, emptyText = "", usertype = "";
	double balance = 0;
	Thread loginThread;
	Handler loginHandler;
	/**
	 * True whenever authenticate read a body, whatever that body says; the text itself is kept in
	 * response.
	 */
	boolean authenticated;

	/**
	 * Joins lines with no separator, so "OK\n42\n" becomes "OK42". The reader, and the stream with
	 * it, is closed in finally, and a read error is logged and rethrown.
	 */
	private StringBuilder readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			reader.close();
		}
		return sb;
	}
	/**
	 * Copies the fields into username and password before the thread starts, because authenticate
	 * reads those fields. When both are empty the first else branch runs; either branch shows the
	 * same toast.
	 */
	private void attemptLogin(){
		username = usernameField.getText().toString();
		password = passwordField.getText().toString();
		SharedPreferences.Editor editor = prefs.edit();

		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			// This show overload leaves the dialog non-cancelable, so onPause must dismiss it.
			progressDialog = ProgressDialog.show(this, appTitle, Html.fromHtml("<b>Please wait,</b><br/>Logging user..."));
			loginHandler = new LoginResultHandler(this, editor);
			loginThread = new LoginThread(this);
			loginThread.start();
		} else if(TextUtils.isEmpty(username)){
			Toast.makeText(context, "Please enter Username and Password", Toast.LENGTH_LONG).show();
		} else if(TextUtils.isEmpty(password)){
			Toast.makeText(context, "Please enter Username and Password", Toast.LENGTH_LONG).show();
		}
	}
	public String htmlToText(String html) {
		return Html.fromHtml(html).toString();
	}

	/**
	 * Returns false without any request when app.isConnected() is false. Otherwise it POSTs to the
	 * fixed address with both values in the query. Uri.encode percent-encodes them, so a password
	 * "a&b" goes out as "a%26b" and cannot split the query. Runtime exceptions are not caught.
	 */
	public boolean authenticate() {
		if (app.isConnected()) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"https://portal.example/Authme.aspx?uname=" + Uri.encode(username) + "&auth=" + Uri.encode(password));
					try {
						Log.d("LOG", "Execute HTTP Post Request");
						response = readStream(httpclient.execute(httppost).getEntity().getContent()).toString();
						Log.d("LOG", response);
						authenticated = true;
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						authenticated = false;
					} catch (IOException e) {
						e.printStackTrace();
						authenticated = false;
					}
		} else
			authenticated = false;
		return authenticated;
	}

	public void onClick(View v) {
		if(v == loginButton){
			// onCreate always checks one of the two buttons, so rb is found; the button's label
			// text, not its id, picks the mode.
			RadioButton rb = (RadioButton) findViewById(loginTypeGroup.getCheckedRadioButtonId());
			String webService = rb.getText().toString();
			SharedPreferences.Editor editor = prefs.edit();
			// Keyword and gateway are saved in GPRS mode too, although those fields are hidden
			// there, so switching back to SMS keeps them.
			if(webService.equals("GPRS")){
				editor.putString("webservice", webService);
				editor.putString("keyword", keywordField.getText().toString());
				editor.putString("gateway", gatewayField.getText().toString());
				editor.commit();
				attemptLogin();
			} else {
				// SMS needs only a gateway; an empty keyword is accepted and stored.
				if(gatewayField.getText().toString().equals(emptyText)){
					Toast.makeText(this, "Please Insert Gateway.", Toast.LENGTH_LONG).show();
				} else{
					editor.putString("webservice", webService);
					editor.putString("keyword", keywordField.getText().toString());
					editor.putString("gateway", gatewayField.getText().toString());
					// The mode is committed before HomeActivity starts, so its onCreate reads the
					// new values.
					editor.commit();
					Intent intent = new Intent(Login.this, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		app = (PrechargeApplication) getApplication();
		// Setup form fields and Login button
		loginButton = (ImageButton) findViewById(R.id.btnLogin);
		usernameField = (EditText) findViewById(R.id.txtUsername);
		passwordField = (EditText) findViewById(R.id.txtPassword);
		usernameLabel = (TextView) findViewById(R.id.lblUsername);
		passwordLabel = (TextView) findViewById(R.id.lblPassword);
		keywordField = (EditText) findViewById(R.id.txtLoginKeyword);
		gatewayField = (EditText) findViewById(R.id.txtLoginGateway);
		keywordLabel = (TextView) findViewById(R.id.lblKeyword);
		gatewayLabel = (TextView) findViewById(R.id.lblGateway);
		loginTypeGroup = (RadioGroup) findViewById(R.id.LoginGprsSms);
		// The listener is attached before the check() calls below, so those calls also notify it
		// when they change the selection.
		loginTypeGroup
		.setOnCheckedChangeListener(new LoginRadioListener(this));
		prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		// Trying to get saved preferences
		String savedUsername = prefs.getString("username", emptyText);
		String savedPassword = prefs.getString("password", emptyText);
		String webService = prefs.getString("webservice", emptyText);
		String keyword = prefs.getString("keyword", emptyText);
		String gateway = prefs.getString("gateway", emptyText);
		usernameField.setText(savedUsername);
		passwordField.setText(savedPassword);
		keywordField.setText(keyword);
		gatewayField.setText(gateway);
		// Focus goes to the first empty credential field; with both saved, the default focus is
		// kept.
		if(savedUsername.equals(emptyText)){
			usernameField.requestFocus();
		} else if(savedPassword.equals(emptyText)) {
			passwordField.requestFocus();
		}
		// An empty mode, as on a first run, is treated as GPRS; any other stored value shows the
		// SMS fields.
		if(webService.equals(emptyText) || webService.equals("GPRS")){
			loginTypeGroup.check(R.id.logingprs);
			usernameLabel.setVisibility(View.VISIBLE);
			passwordLabel.setVisibility(View.VISIBLE);
			usernameField.setVisibility(View.VISIBLE);
			passwordField.setVisibility(View.VISIBLE);
			keywordLabel.setVisibility(View.GONE);
			gatewayLabel.setVisibility(View.GONE);
			keywordField.setVisibility(View.GONE);
			gatewayField.setVisibility(View.GONE);
		} else {
			loginTypeGroup.check(R.id.loginsms);
			usernameLabel.setVisibility(View.GONE);
			passwordLabel.setVisibility(View.GONE);
			usernameField.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			keywordLabel.setVisibility(View.VISIBLE);
			gatewayLabel.setVisibility(View.VISIBLE);
			keywordField.setVisibility(View.VISIBLE);
			gatewayField.setVisibility(View.VISIBLE);
		}
		loginButton.setOnClickListener(this);
	}

	private final BroadcastReceiver messageReceiver = new LoginReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause. The two calls must stay paired, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		registerReceiver(messageReceiver, new IntentFilter("com.zenviria.inoutsolution.DISPLAY_MESSAGE"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(messageReceiver);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
