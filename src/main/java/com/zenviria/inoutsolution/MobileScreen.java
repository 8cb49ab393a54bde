/*
 * Offers one button per mobile operator, and each sends RechargeScreen a fixed operator code with
 * a request type of "Mobile". In GPRS mode a code opens only when app.usertypes contains the same
 * number; otherwise an alert says the provider is unavailable. In any other mode, including an
 * empty preference, every code opens. The mode is read once in onCreate, so onClick relies on it
 * having run. Back and home both return to HomeActivity.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class MobileScreen extends Activity implements View.OnClickListener {
	
	PrechargeApplication app;
	ImageButton airtelButton, vodafoneButton, ideaButton, aircelButton, relGsmButton, tataDocomoButton;
	ImageButton uninorButton, videoconButton, mtsButton, relCdmaButton, bsnlButton, tataIndicomButton, virginGsmButton;
	ImageButton virginCdmaButton, backButton, homeButton;
	String appTitle = "Recharge Portal", unavailableMessage = "This provider is not available at this time.";
	/**
	 * Read once in onCreate, so a mode change saved while this screen is open is not seen until
	 * the screen is recreated.
	 */
	SharedPreferences prefs; String webService;
	
	/**
	 * Opens RechargeScreen without finishing, so pressing back there returns to this screen. The
	 * code travels as a string, while the usertypes check uses the matching int.
	 */
	private void openRecharge(String opCode){
	    Intent intent = new Intent(MobileScreen.this, RechargeScreen.class);
	    intent.putExtra("rtype", "Mobile");
	    intent.putExtra("opcode", opCode);
        startActivity(intent);
	}

	public void onClick(View v) {
		if(v == airtelButton){
			if(webService.equals("GPRS")){
				// contains receives an int that autoboxes to Integer, so only Integer elements
				// equal to 1 match. In GPRS mode with usertypes holding 1 and 3, this button and
				// the code-3 button open RechargeScreen, while the code-11 button shows the alert.
				if(app.usertypes.contains(1))
				    openRecharge("1");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("1");
		} else if(v == vodafoneButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(3))
				    openRecharge("3");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("3");
		} else if(v == ideaButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(11))
				    openRecharge("11");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("11");
		} else if(v == aircelButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(2))
				    openRecharge("2");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("2");
		} else if(v == relGsmButton){
			// Codes do not follow the button order: this button uses 7 and the next uses 6. Any
			// change to a code must be made in both the contains check and the openRecharge call.
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(7))
				    openRecharge("7");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("7");
		} else if(v == relCdmaButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(6))
				    openRecharge("6");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("6");
		} else if(v == tataDocomoButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(8))
				    openRecharge("8");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("8");
		} else if(v == uninorButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(9))
				    openRecharge("9");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("9");
		} else if(v == bsnlButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(4))
				    openRecharge("4");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("4");
		} else if(v == videoconButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(5))
				    openRecharge("5");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("5");
		} else if(v == tataIndicomButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(10))
				    openRecharge("10");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("10");
		} else if(v == virginGsmButton){
			// The last three operators use 23, 21 and 20, outside the 1 to 11 run of the others.
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(23))
				    openRecharge("23");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("23");
		} else if(v == virginCdmaButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(21))
				    openRecharge("21");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("21");
		} else if(v == mtsButton){
			if(webService.equals("GPRS")){
				if(app.usertypes.contains(20))
					openRecharge("20");
				else new AlertDialogHelper().showAlert(MobileScreen.this, appTitle, unavailableMessage, false);
			} else openRecharge("20");
		} else if(v == backButton || v == homeButton){
			Intent intent = new Intent(MobileScreen.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilescreen);
		app = (PrechargeApplication)getApplication();
		prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		// Defaults to an empty string, which fails the "GPRS" test, so without a saved mode every
		// operator opens with no usertypes check.
		webService = prefs.getString("webservice", "");
		// Each id looked up here must exist in the mobilescreen layout, or the setOnClickListener
		// calls below throw NullPointerException.
		airtelButton = (ImageButton) findViewById(R.id.btnAirtle);
		vodafoneButton = (ImageButton) findViewById(R.id.btnVodafone);
		ideaButton = (ImageButton) findViewById(R.id.btnIdea);
		aircelButton = (ImageButton) findViewById(R.id.btnAircel);
		relGsmButton = (ImageButton) findViewById(R.id.btnRelGCM);
		relCdmaButton = (ImageButton) findViewById(R.id.btnRelCDMA);
		tataDocomoButton = (ImageButton) findViewById(R.id.btnTataDocomo);
		uninorButton = (ImageButton) findViewById(R.id.btnUninor);
		bsnlButton = (ImageButton) findViewById(R.id.btnBsnl);
		videoconButton = (ImageButton) findViewById(R.id.btnVideocon);
		tataIndicomButton = (ImageButton) findViewById(R.id.btnTataIndicom);
		virginGsmButton = (ImageButton) findViewById(R.id.btnVirginGSM);
		virginCdmaButton = (ImageButton) findViewById(R.id.btnVirginCDMA);
		mtsButton = (ImageButton) findViewById(R.id.btnMTS);
		backButton = (ImageButton) findViewById(R.id.btnBackMob);
		homeButton = (ImageButton) findViewById(R.id.btnHomeMob);
		
		airtelButton.setOnClickListener(this);
		vodafoneButton.setOnClickListener(this);
		ideaButton.setOnClickListener(this);
		aircelButton.setOnClickListener(this);
		relGsmButton.setOnClickListener(this);
		relCdmaButton.setOnClickListener(this);
		tataDocomoButton.setOnClickListener(this);
		uninorButton.setOnClickListener(this);
		bsnlButton.setOnClickListener(this);
		videoconButton.setOnClickListener(this);
		tataIndicomButton.setOnClickListener(this);
		virginGsmButton.setOnClickListener(this);
		virginCdmaButton.setOnClickListener(this);
		mtsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}
}
