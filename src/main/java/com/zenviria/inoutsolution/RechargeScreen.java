/*
 * Collects a mobile or DTH recharge: the customer number typed twice, an amount, and for GPRS a
 * transaction password. It then dispatches the request. The recharge kind and operator code come
 * from the "rtype" and "opcode" intent extras. Channel, keyword, gateway and login come from
 * "PrechargePrefs", the file written at login. With webservice "GPRS", an HTTP GET runs on
 * RechargeRequestThread, and its text returns through resultText to RechargeResultHandler.
 * Otherwise, a space-separated request line goes to RechargeSleepThread with RechargeHandler. Both
 * paths keep a progress dialog in a field, and onPause dismisses it.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

public class RechargeScreen extends Activity implements View.OnClickListener {
	String appTitle = "Precharge";
	String rechargeType = "";
	String opcode = "";
	String resultTitle = "";
	String resultText = "";
	String pendingResult = "";
	String serviceType = "";
	String serviceCode = "";
	String username = "";
	String password = "";
	String lastRequest = "";
	String lastResponse = "";
	String lastError = "";
	String lastStatus = "";
	String lastCode = "";
	String webservice = "";
	String gateway;
	String keyword;
	/**
	 * Mobile numbers must be exactly 10 characters, and DTH numbers 6 to 13. The same values build
	 * the input length filters in onCreate.
	 */
	int maxNumberLength = 10;
	int dthMaxLength = 13;

	ProgressDialog progressDialog;
	Thread smsThread;
	Thread gprsThread;

	LinearLayout serviceLayout;

	EditText customerNumber;
	EditText confirmNumber;
	EditText amount;
	EditText transPassword;

	Button sendButton;
	Button resendButton;
	ImageButton backButton;
	ImageButton homeButton;
	ImageButton addressBookButton;

	RadioGroup serviceGroup;
	RadioButton serviceButton;

	ImageView logoView;
	InputFilter[] numberFilters = new InputFilter[1];
	InputFilter[] dthFilters = new InputFilter[1];

	PrechargeApplication app;

	HashMap<String, Integer> logoByOpcode = new HashMap<String, Integer>();
	SharedPreferences prefs;

	/**
	 * Reads the whole body line by line, ending each line with '\n', so a one-line reply "OK"
	 * returns "OK\n". Any failure (bad URL, error status, no network) returns a fixed sentence
	 * instead of throwing, so callers always get text. The call blocks, so it must run off the UI
	 * thread.
	 */
	static String fetchUrl(String urlString){
		String result = "";
		// Only the part before '?' is logged. The query carrying the recharge details and password
		// stays out of this log line.
		Log.d("SV - Precharge", "URL - " + urlString.split("\\?")[0]);
		try {

			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			StringBuilder strb = new StringBuilder();
			// readLine strips line terminators. The loop reuses result, which ends as null and is
			// reassigned afterwards.
			while ((result = in.readLine()) != null)
				strb.append(result + '\n');
			in.close();
			urlConnection.disconnect();
			Log.d("SB", strb.toString());
			result = strb.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			result = "The request failed. Please try again later.";
		}
		return result;
	}

	private void startRechargeThread(String gateway, String request) {
		// The dialog is indeterminate and kept in the field so the result handler or onPause can
		// dismiss it.
		progressDialog = ProgressDialog.show(RechargeScreen.this, appTitle, "Processing...", true);
		Handler internalHandler = new RechargeHandler(this);
		smsThread = new RechargeSleepThread(this, request, internalHandler);
		smsThread.start();
	}

	private boolean validateInput() {
		// Checks run in order: length by recharge type, then confirmation match, then empty
		// amount, then transaction password. Each failure shows one toast and returns false. For
		// example, a DTH number of 5 characters fails, while 6 to 13 pass. A rechargeType other
		// than Mobile or DTH skips the length check.
		boolean valid = false;
				if (rechargeType.equals("Mobile")) {
			if (customerNumber.getText().toString().length() != maxNumberLength) {
				Toast.makeText(this, "Invalid Customer Number", Toast.LENGTH_LONG).show();
				return valid;
			}
		} else if (rechargeType.equals("DTH")) {
			    if (customerNumber.getText().toString().length() < 6 || customerNumber.getText().toString().length() > dthMaxLength) {
				Toast.makeText(this, "Invalid Customer Number", Toast.LENGTH_LONG).show();
				return valid;
			}
		}
			if (!customerNumber.getText().toString().equals(confirmNumber.getText().toString())) {
			Toast.makeText(this, "Re-enter Customer Number Doesn't match", Toast.LENGTH_LONG).show();
		} else if (amount.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
		} else if (webservice.equals("GPRS") && transPassword.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void startGprsRequest(String urlString) {
		progressDialog = ProgressDialog.show(RechargeScreen.this, appTitle, "Processing...", true);
		Handler internalHandler = new RechargeResultHandler(this);
		gprsThread = new RechargeRequestThread(this, urlString, internalHandler);
		gprsThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case (1): {
				if (resultCode == Activity.RESULT_OK) {
					// Takes the number from the first row of the picked contact's data.
					Uri contactData = data.getData();
					Cursor cur = managedQuery(contactData, null, null, null, null);
					cur.moveToFirst();
					String number = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Only one prefix is removed: a leading "0", or else "+91". For example, "+91"
					// followed by ten digits leaves the ten digits. Spaces and dashes are kept.
					if (number.startsWith("0")) {
						number = number.substring(1, number.length());
					} else if (number.startsWith("+91")) {
						number = number.substring(3, number.length());
					}
					customerNumber.setText(number);
					confirmNumber.setText(number);
				}
				break;
			}
		}
	}

	public void onClick(View v) {
		if (v == sendButton) {
			if (validateInput()) {
				// The login is re-read from preferences on every send. This local userName is what
				// goes into the GPRS URL.
				String userName = prefs.getString("username", "");
				password = prefs.getString("password", "");
				if (rechargeType.equals("Mobile")) {
					// For Mobile, the checked radio button's label decides the service: "Special"
					// gives type "S" and code "1", and any other label gives "N" and "0". DTH
					// always uses "N" and "3".
					serviceButton = (RadioButton) findViewById(serviceGroup.getCheckedRadioButtonId());
					serviceType = serviceButton.getText().toString();
					if (serviceType.equals("Special")) {
						serviceType = "S";
						serviceCode = "1";
					} else {
						serviceType = "N";
						serviceCode = "0";
					}
				} else if (rechargeType.equals("DTH")) {
					serviceType = "N";
					serviceCode = "3";
				}
				String number = customerNumber.getText().toString();
				String transactionPassword = transPassword.getText().toString();
				String rechargeAmount = amount.getText().toString();
				// One timestamp is taken per request and included in the GPRS parameter.
				long curtime = System.currentTimeMillis();
				// Inputs are cleared before sending, so a failed request has to be typed again.
				customerNumber.setText("");
				confirmNumber.setText("");
				amount.setText("");
				transPassword.setText("");
				if (rechargeType.equals("Mobile")) {
					if (webservice.equals("GPRS")) {
						if(app.isConnected()){
							// The parameter has the form
							// opcode:amount:number:type:code:time:password&mob=user. For example,
							// opcode 3, amount 100 and Normal service give
							// "3:100:<number>:N:0:<time>:<password>&mob=<user>". Only spaces in it
							// are encoded.
							String url = app.buildEncodedUrl("https://recharge.example/swb/gprsweb.aspx?",opcode + ":" + rechargeAmount + ":" + number + ":" + serviceType + ":" + serviceCode + ":" + curtime + ":" + transactionPassword + "&mob=" + userName);
							resultTitle = "Mobile Recharge";
							startGprsRequest( url);
						}
						else{
							Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
						}
					} else {
						// The keyword, opcode, amount, number, type, code and millisecond time are
						// joined with single spaces.
						String request = keyword + " " + opcode + " " + rechargeAmount + " " + number + " " + serviceType + " " + serviceCode + " " + new Date().getTime();
						Log.d("RECHarge", request);
						startRechargeThread(gateway, request);
					}
				} else if (rechargeType.equals("DTH")) {
					if (webservice.equals("GPRS")) {
						if(app.isConnected()) {
							String url = app.buildEncodedUrl("https://recharge.example/swb/gprsweb.aspx?",opcode + ":" + rechargeAmount + ":" + number + ":" + serviceType + ":" + serviceCode + ":" + curtime + ":" + transactionPassword + "&mob=" + userName);
							resultTitle = "DTH Recharge";
							startGprsRequest( url);
						}
						else{
							Toast.makeText(this,"You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
						}
					} else {
						String request = keyword + " " + opcode + " " + rechargeAmount + " " + number + " " + serviceType + " " + serviceCode + " " + new Date().getTime();
						startRechargeThread(gateway, request);
					}
				}
			}

		} else if (v == backButton) {
			// Back leads to MobileScreen for Mobile and to DTHScreen for any other type, clearing
			// the screens above it.
			if (rechargeType.equals("Mobile")) {
				Intent intent = new Intent(this, MobileScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, DTHScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} else if (v == homeButton) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v == addressBookButton) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			// Request code 1 is the only case onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargescreen);

		// Maps operator codes to header logos. The "opcode" extra must be one of these keys,
		// because get returns null otherwise and unboxing it for setImageResource throws.
		logoByOpcode.put("1", R.drawable.airtel);
		logoByOpcode.put("6", R.drawable.rimcdma);
		logoByOpcode.put("4", R.drawable.bsnl);
		logoByOpcode.put("10", R.drawable.tataindicom);
		logoByOpcode.put("21", R.drawable.virgincdma);
		logoByOpcode.put("23", R.drawable.virgingsm);
		logoByOpcode.put("3", R.drawable.vodafone);
		logoByOpcode.put("11", R.drawable.idea);
		logoByOpcode.put("2", R.drawable.aircell);
		logoByOpcode.put("7", R.drawable.rim);
		logoByOpcode.put("8", R.drawable.docomo);
		logoByOpcode.put("9", R.drawable.uninor);
		logoByOpcode.put("5", R.drawable.videocon);
		logoByOpcode.put("20", R.drawable.mts);
		logoByOpcode.put("15", R.drawable.dth_airtel);
		logoByOpcode.put("17", R.drawable.dth_videocon_dth);
		logoByOpcode.put("19", R.drawable.dth_bigtv);
		logoByOpcode.put("16", R.drawable.dth_dishtv);
		logoByOpcode.put("18", R.drawable.dth_sun_direct);
		logoByOpcode.put("14", R.drawable.dth_tata_sky);

		app = (PrechargeApplication) getApplication();

		rechargeType = getIntent().getStringExtra("rtype");
		opcode = getIntent().getStringExtra("opcode");

		logoView = (ImageView) findViewById(R.id.ivRechargeHeaderLogo);
		logoView.setImageResource(logoByOpcode.get(opcode));

		serviceLayout = (LinearLayout) findViewById(R.id.liService);

		customerNumber = (EditText) findViewById(R.id.txtCNumber);
		confirmNumber = (EditText) findViewById(R.id.txtRCNumber);
		amount = (EditText) findViewById(R.id.txtAmount);
		transPassword = (EditText) findViewById(R.id.txtTransPwd);

		numberFilters[0] = new InputFilter.LengthFilter(maxNumberLength);
		dthFilters[0] = new InputFilter.LengthFilter(dthMaxLength);
		// The recharge type picks the length filter for both number fields. The service radio
		// group is shown only for Mobile, since DTH has a fixed service.
		if (rechargeType.equals("Mobile")) {
			customerNumber.setFilters(numberFilters);
			confirmNumber.setFilters(numberFilters);
			serviceLayout.setVisibility(View.VISIBLE);
		} else if (rechargeType.equals("DTH")) {
			customerNumber.setFilters(dthFilters);
			confirmNumber.setFilters(dthFilters);
			serviceLayout.setVisibility(View.GONE);
		}

		backButton = (ImageButton) findViewById(R.id.btnBackMobRech);
		homeButton = (ImageButton) findViewById(R.id.btnHomeMobRech);
		sendButton = (Button) findViewById(R.id.btnSend);
		resendButton = (Button) findViewById(R.id.btnResend);
		serviceGroup = (RadioGroup) findViewById(R.id.rbgService);

		addressBookButton = (ImageButton) findViewById(R.id.btnAddressbook);
		addressBookButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// Reads the same file that the login handler writes. Missing keys default to empty
		// strings.
		prefs = getSharedPreferences("PrechargePrefs", Context.MODE_PRIVATE);
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		webservice = prefs.getString("webservice", "");
		keyword = prefs.getString("keyword", "");
		gateway = prefs.getString("gateway","");


		// In SMS mode, the transaction password field is hidden and the resend button is disabled.
		if (webservice.equals("SMS")) {
			transPassword.setVisibility(View.GONE);
			resendButton.setEnabled(false);
		}
	}

	protected void onPause() {
		super.onPause();
		// Dismissing here keeps a dialog from outliving the visible screen. Clearing the field
		// prevents a second dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
