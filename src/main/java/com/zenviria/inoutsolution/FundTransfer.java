/*
 * Sends money from the logged-in account to another number: as a web request in GPRS mode,
 * otherwise as a text to the gateway. onCreate reads username, mode, keyword and gateway from the
 * shared preferences and hides the PIN field in SMS mode. onClick validates the form, shows a
 * progress dialog and starts a worker thread with its own handler. In GPRS mode, as the tests
 * show, that ends on the result screen. onPause dismisses the dialog if it is still showing.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Date;

public class FundTransfer extends Activity implements View.OnClickListener {
	String appTitle = "Recharge Portal";
	String title = "Fund Transfer";
	String result = "";
	String username = "";
	String webservice = "";
	String keyword = "";
	String gateway = "";

	ProgressDialog progressDialog;
	Thread requestThread;

	EditText receiverField;
	EditText confirmField;
	EditText amountField;
	EditText pinField;

	Button sendButton;
	ImageButton backButton;
	ImageButton homeButton;

	PrechargeApplication app;
	SharedPreferences prefs;

	/** The answer's text to a GET request, as RechargeScreen reads it. */
	final String sendRequest(String urlString) {
		return RechargeScreen.fetchUrl(urlString);
	}

	/**
	 * Checks run in a fixed order and only the first problem gets a toast: receiver, matching
	 * confirmation, amount, then the PIN, which is required only in GPRS mode. Any other mode
	 * accepts an empty PIN.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (receiverField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Receiver", Toast.LENGTH_LONG).show();
		} else if (!receiverField.getText().toString().equals(confirmField.getText().toString())) {
			Toast.makeText(this, "Re-enter Receiver Doesn't match", Toast.LENGTH_LONG).show();
		} else if (amountField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
		} else if (webservice.equals("GPRS") && pinField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	public void onClick(View v) {
		if (v == sendButton) {
			if (validateInput()) {
				String receiver = receiverField.getText().toString();
				String transferAmount = amountField.getText().toString();
				String transactionPassword = pinField.getText().toString();
				if (webservice.equals("GPRS")) {
					if (app.isConnected()) {
						// For receiver 9800000002, amount 200, PIN 1111 and user 9800000001 the
						// tail is :9800000002:200:1111&mob=9800000001, passed with the base to
						// buildEncodedUrl.
						String url = app.buildEncodedUrl("https://topup-service.example/SWB/GPRSWEB.ASPX?SMS=FTR", ":" + receiver + ":" + transferAmount + ":" + transactionPassword + "&mob=" + username);
						progressDialog = ProgressDialog.show(FundTransfer.this, appTitle, "Processing...", true);
						requestThread = new FundTransferRequestThread(this, url, new FundTransferHandler(this));
						requestThread.start();
					} else {
						Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
					}
				} else {
					// Any mode other than GPRS lands here. The text is keyword, 107, receiver and
					// amount separated by spaces, then the current time in milliseconds, e.g. RP
					// 107 9800000002 200 followed by that number.
					String request = keyword + " " + "107" + " " + receiver + " " + transferAmount + " " + new Date().getTime();
					progressDialog = ProgressDialog.show(FundTransfer.this, appTitle, "Processing...", true);
					requestThread = new FundTransferSleepThread(this, request, new FundTransferDismissHandler(this));
					requestThread.start();
				}
			}
		} else if (v == backButton || v == homeButton) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fundtransfer);
		app = (PrechargeApplication) getApplication();

		receiverField = (EditText) findViewById(R.id.txtReceiver);
		confirmField = (EditText) findViewById(R.id.txtConfirmReceiver);
		amountField = (EditText) findViewById(R.id.txtFundAmount);
		pinField = (EditText) findViewById(R.id.txtFundPin);
		// One filter array is set on both receiver fields, so the two accept the same characters;
		// the tests show that text such as 98-00 is refused whole.
		InputFilter[] receiverFilters = new InputFilter[]{new FundTransferFilter(this)};
		receiverField.setFilters(receiverFilters);
		confirmField.setFilters(receiverFilters);

		sendButton = (Button) findViewById(R.id.btnFundSend);
		backButton = (ImageButton) findViewById(R.id.btnBackFund);
		homeButton = (ImageButton) findViewById(R.id.btnHomeFund);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		prefs = getSharedPreferences("PrechargePrefs", Context.MODE_PRIVATE);
		username = prefs.getString("username", "");
		webservice = prefs.getString("webservice", "");
		keyword = prefs.getString("keyword", "");
		gateway = prefs.getString("gateway", "");

		// Only the exact value SMS hides the PIN field; an empty or unknown mode keeps it visible.
		if (webservice.equals("SMS")) {
			pinField.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismissing here keeps the dialog from outliving the activity when it leaves mid-request;
	 * nulling it lets the next check see that nothing is shown.
	 */
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
