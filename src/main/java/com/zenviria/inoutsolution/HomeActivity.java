/*
 * Serves as the main menu after login: each button opens another screen, shows a dialog that
 * collects a transaction password or query values, or sends a request. The choice depends on the
 * mode string that onCreate loads from the PrechargePrefs preferences. Requests show a
 * non-cancelable ProgressDialog kept in a field and hand the work, with a handler, to a new
 * thread; onPause dismisses any dialog still showing. fetchUrl performs the blocking GET and
 * reshapes the reply, and parseTransactions turns a reply into LastTransaction rows stored on the
 * application object for LastTraxResult.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener {
	static String emptyText = "";
	Context context;
	String appTitle = "Recharge Portal";
	String username = "";
	private String password = emptyText;
	SharedPreferences prefs;
	ImageButton backButton, homeButton;
	Button mobileRechargeButton, dthRechargeButton, billPaymentButton, utilityPaymentButton, lastTransButton, balanceButton, fundTransferButton;
	Button helpDeskButton, statusButton, accountSettingsButton;
	PrechargeApplication app;
	ProgressDialog progressDialog;
	Thread loadThread, requestThread;
	String result = emptyText, transactionType = emptyText;
	private String cachedPassword = emptyText, userType = emptyText;
	String webService = "", keyword = "", gateway = "";
	int maxLength = 12;
	/**
	 * Built from maxLength when the instance is constructed, so assigning maxLength later leaves
	 * the 12-character limit of the status dialog unchanged.
	 */
	InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
	/**
	 * Null until onClick resets it to emptyText before showing a dialog; validatePassword calls
	 * equals on it in GPRS mode, so that check needs one of those dialogs to have run first.
	 */
	String transactionPassword;

	/**
	 * Rebuilds app.entries by splitting the reply into rows at index markers made of optional '['
	 * characters, digits and a ']', then splitting each row at commas. For "[1] 9876543210, d1,
	 * r1, 10 OK, t1" the first split yields an empty piece before "[1]" and then the row itself,
	 * which gives mobile "9876543210" and trxId "t1".
	 */
	final void parseTransactions (String input) {
		List<String> rows = Arrays.asList(input.split("\\s*\\[*[0-9]*\\]\\s*"));
		// A new list replaces the old one on every call, so only the latest reply is shown; a
		// reply with no ']' at all becomes a single row.
		app.entries = new ArrayList<LastTransaction>();
		for (int i=0; i<rows.size(); i++){
			Log.d("Items", rows.get(i));
			// Spaces around commas are consumed by the split. A row with fewer than five fields
			// keeps emptyText for the rest, and a sixth or later field is ignored.
			List<String> fields = Arrays.asList(rows.get(i).split("\\s*,\\s*"));
			String mobile = emptyText, date = emptyText, reqId = emptyText, amountStatus = emptyText, trxId = emptyText;
			for(int j=0; j<fields.size(); j++){
				if (j==0)
					mobile = fields.get(j);
				else if (j==1)
					date = fields.get(j);
				else if (j==2)
					reqId = fields.get(j);
				else if (j==3)
					amountStatus = fields.get(j);
				else if (j==4)
					trxId = fields.get(j);
			}
			Log.d("Data",mobile+" "+date+" "+reqId+" "+amountStatus+" "+trxId);
			// Drops rows whose first field is blank or only spaces, such as the empty piece before
			// the first marker.
			if (mobile.trim().length()>0) {
				app.entries.add(new LastTransaction(mobile, date, reqId, amountStatus, trxId));
			}
		}
	}
	
	/**
	 * Shows the dialog, then starts a HomeRequestThread for url with a HomeResultHandler; index
	 * reaches only the handler. The four-argument show makes the dialog non-cancelable, so it
	 * stays until code dismisses it through progressDialog, as onPause does.
	 */
	void startIndexedRequest(final String url, final int index){
		progressDialog = ProgressDialog.show(this, appTitle, "Processing...", true);
		HomeResultHandler handler = new HomeResultHandler(this, index);
		loadThread = new HomeRequestThread(this, url, handler);
		loadThread.start();
	}

	/**
	 * Follows the same pattern with a HomeSleepThread and a HomeDismissHandler, given only the
	 * request text. onClick passes the keyword, a space and a code, so keyword "AB" for balance
	 * gives "AB 101".
	 */
	void startRequest(String gw, final String request){
		progressDialog = ProgressDialog.show(this, appTitle, "Processing...", true);
		HomeDismissHandler handler = new HomeDismissHandler(this);
		requestThread = new HomeSleepThread(this, request, handler);
		requestThread.start();
	}

	/**
	 * Returns false, with a toast, only in GPRS mode with no password entered; in SMS or any other
	 * mode it always returns true.
	 */
	final boolean validatePassword(){
		boolean val = true;
		if(webService.equals("GPRS") && transactionPassword.equals(emptyText)){
			Toast.makeText(context, "Please enter transaction password.", Toast.LENGTH_LONG).show();
			val = false;
		}
		return val;
	}

	/**
	 * Returns the body with each line ended by '\n', or the fixed failure text when the status is
	 * not 200 or any exception is thrown, such as a malformed address or a network error. It
	 * blocks until the whole body is read, so it belongs off the UI thread.
	 */
	final String fetchUrl(final String addr){
		// Only the part before the first '?' is logged, which keeps the query out of the log.
		Log.d("Address", addr.split("\\?")[0]);
		// What a request that gets no answer returns; an answer returns from the try
		String answer = "The request failed. Please try again later.";
		try{
			URL url = new URL(addr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode();
			String message = conn.getResponseMessage();
			Log.d("Response message", message);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuilder builder = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					builder.append(inputLine + '\n');
				}
				in.close();
				conn.disconnect();
				Log.d("SB", builder.toString());
				answer = builder.toString();
				// For the transaction list each ';' becomes a line break: "a;b\n" turns into
				// "a\nb\n".
				if(transactionType.equals("Last 15 Transaction")){
					answer = answer.replace(';', '\n');
				}
				// For the helpdesk reply, commas become '-' and semicolons become line breaks:
				// "1,open;2,shut\n" turns into "1-open\n2-shut\n".
				if(transactionType.equals("Helpdesk Status on IDNo basis")){
					answer = answer.replace(',', '-');
					answer = answer.replace(';', '\n');
				}
				return answer;
			} else {
				conn.disconnect();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return answer;
	}

	/**
	 * Dispatches by comparing v with the stored button references. Screen buttons launch with
	 * CLEAR_TOP, so if the target already runs in this task, the activities above it are closed
	 * instead of piling up.
	 */
	public void onClick(View v) {
		Intent intent;
		if(v == mobileRechargeButton){
			intent = new Intent(HomeActivity.this, MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		} else if(v == dthRechargeButton){
			intent = new Intent(HomeActivity.this, DTHScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		} else if(v == billPaymentButton) {
			Toast.makeText(this, "This service will be with you shortly.", Toast.LENGTH_LONG).show();      
		} else if(v == utilityPaymentButton){
			Toast.makeText(this, "This service will be with you shortly.", Toast.LENGTH_LONG).show();      
		} else if(v == lastTransButton){
			// In GPRS mode the dialog appears only if app.isConnected() is true, and nothing is
			// sent until Ok hands the password box to HomeLastTraxListener. Any other mode,
			// including an empty one, sends the keyword plus " 105" through startRequest at once.
			if(webService.equals("GPRS")){
				if(app.isConnected()){
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					LinearLayout linearLayout = new LinearLayout(context);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					EditText tpBox = new EditText(context);
					tpBox.setHint("Transaction password");
					tpBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					linearLayout.addView(tpBox);
					// Cleared before each dialog so a password from an earlier one does not carry
					// over; the other dialogs below do the same.
					transactionPassword = emptyText;
					alert.setMessage("Last 15 Transaction");
					alert.setView(linearLayout);
					alert.setPositiveButton("Ok", new HomeLastTraxListener(this, tpBox));
					alert.show();
				} else {
					Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();      
				}
			} else {
				startRequest(gateway, keyword+" "+"105");
			}
		} else if(v == balanceButton){
			if(webService.equals("GPRS")){
				if(app.isConnected()){
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					LinearLayout linearLayout = new LinearLayout(context);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					EditText tpBox = new EditText(context);
					tpBox.setHint("Transaction password");
					tpBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					linearLayout.addView(tpBox);
					transactionPassword = emptyText;
					alert.setMessage("Balance Check");
					alert.setView(linearLayout);
					alert.setPositiveButton("Ok", new HomeBalanceListener(this, tpBox));
					alert.show();
				} else {
					Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();      
				}
			} else {
				startRequest(gateway, keyword+" "+"101");
			}
		} else if(v == fundTransferButton){
			// Only a user type of exactly "R" is refused; an empty or any other value opens
			// FundTransfer.
			if(userType.equals("R")){
				new AlertDialogHelper().showAlert(HomeActivity.this, appTitle, "You are not authorized to access this feature.", false);
			} else {
				intent = new Intent(HomeActivity.this, FundTransfer.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		} else if(v == statusButton){
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText amount = new EditText(context);
			amount.setHint("Amount");
			amount.setInputType(InputType.TYPE_CLASS_NUMBER);
			linearLayout.addView(amount);
			final EditText accountNo = new EditText(context);
			accountNo.setHint("Mobile number");
			accountNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			accountNo.setFilters(new InputFilter[]{lengthFilter});
			linearLayout.addView(accountNo);
			final EditText tPass = new EditText(context);
			tPass.setHint("Transaction password");
			tPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			linearLayout.addView(tPass);
			// Hidden with GONE in SMS mode, so it cannot be typed into, yet it is still passed to
			// HomeStatusListener.
			if(webService.equals("SMS")){
				tPass.setVisibility(View.GONE);	
			}
			transactionPassword = emptyText;
			alert.setMessage("Status Detail");
			alert.setView(linearLayout);
			alert.setPositiveButton("Ok", new HomeStatusListener(this, tPass, accountNo, amount));
			alert.show();
		} else if(v == helpDeskButton){
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText idNo = new EditText(context);
			idNo.setHint("ID number");
			idNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			linearLayout.addView(idNo);
			final EditText tPass = new EditText(context);
			tPass.setHint("Transaction password");
			tPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			linearLayout.addView(tPass);
			if(webService.equals("SMS")){
				tPass.setVisibility(View.GONE);
			}
			transactionPassword = emptyText;
			alert.setMessage("Helpdesk Status on IDNo basis");
			alert.setView(linearLayout);
			alert.setPositiveButton("Ok", new HomeHelpDeskListener(this, tPass, idNo));
			alert.show();
		} else if(v == accountSettingsButton){
			intent = new Intent(HomeActivity.this, AccountSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		} else if(v == backButton){
			finish();
		}
	}

	/**
	 * Every preference read defaults to emptyText, so on a first run webService is empty and
	 * onClick takes the non-GPRS paths.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);
		context = this;
		//Load Preferences
		prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		username = prefs.getString("username", emptyText);
		password = prefs.getString("password", emptyText);
		userType = prefs.getString("usertype", emptyText);
		webService = prefs.getString("webservice", emptyText);
		keyword = prefs.getString("keyword", emptyText);
		gateway = prefs.getString("gateway", emptyText);
		// Throws ClassCastException unless the manifest names PrechargeApplication as the
		// application class.
		app = (PrechargeApplication)getApplication();

		backButton = (ImageButton) findViewById(R.id.btnHomeBack);
		homeButton = (ImageButton) findViewById(R.id.btnHomeHome);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		mobileRechargeButton = (Button) findViewById(R.id.btnMobRecharge);
		dthRechargeButton = (Button) findViewById(R.id.btnDTHRecharge);
		billPaymentButton = (Button) findViewById(R.id.btnBillPayment);
		utilityPaymentButton = (Button) findViewById(R.id.btnUtilityPayment);
		lastTransButton = (Button) findViewById(R.id.btnLastTrans);
		balanceButton = (Button) findViewById(R.id.btnCheckBal);
		fundTransferButton = (Button) findViewById(R.id.btnFundTransfer);
		helpDeskButton = (Button) findViewById(R.id.btnHelpDesk);
		statusButton = (Button) findViewById(R.id.btnStatus);
		accountSettingsButton = (Button) findViewById(R.id.btnAccSetting);
		mobileRechargeButton.setOnClickListener(this);
		dthRechargeButton.setOnClickListener(this);
		billPaymentButton.setOnClickListener(this);
		utilityPaymentButton.setOnClickListener(this);
		lastTransButton.setOnClickListener(this);
		balanceButton.setOnClickListener(this);
		fundTransferButton.setOnClickListener(this);
		helpDeskButton.setOnClickListener(this);
		statusButton.setOnClickListener(this);
		accountSettingsButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the non-cancelable dialog from leaking when the activity leaves
		// the screen; nulling the field makes a later pause skip it.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
