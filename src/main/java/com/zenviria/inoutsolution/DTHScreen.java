/*
 * Shows one button per DTH provider and opens RechargeScreen with rtype DTH and that provider's
 * operator code as a string extra. In GPRS mode, a code not listed in the application's usertypes
 * gets an alert instead. In any other mode every provider opens. Back and Home both return to an
 * existing HomeActivity.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class DTHScreen extends Activity implements View.OnClickListener {

	PrechargeApplication app;
	ImageButton tataSkyButton, airtelButton, dishTvButton, videoconButton, sunDirectButton, bigTvButton;
	ImageButton backButton, homeButton;
	String appTitle = "Recharge Portal", unavailableMessage = "This provider is not available at this time.";
	SharedPreferences prefs; String webService;

	/**
	 * For example tataSkyButton gives opCode 14, so RechargeScreen gets opcode "14"; in GPRS mode
	 * that only happens if app.usertypes contains 14.
	 */
	private void openRecharge(int opCode){
		if(webService.equals("GPRS") && !app.usertypes.contains(opCode)){
			new AlertDialogHelper().showAlert(DTHScreen.this, appTitle, unavailableMessage, false);
			return;
		}
		Intent intent = new Intent(DTHScreen.this, RechargeScreen.class);
		intent.putExtra("rtype", "DTH");
		intent.putExtra("opcode", String.valueOf(opCode));
		startActivity(intent);
	}

	public void onClick(View v) {
		if(v == tataSkyButton){
			openRecharge(14);
		} else if(v == airtelButton){
			openRecharge(15);
		} else if(v == dishTvButton){
			openRecharge(16);
		} else if(v == videoconButton){
			openRecharge(17);
		} else if(v == sunDirectButton){
			openRecharge(18);
		} else if(v == bigTvButton){
			openRecharge(19);
		} else if(v == backButton || v == homeButton){
			// CLEAR_TOP reuses the HomeActivity already in the back stack and closes the screens
			// above it; finish() also drops this one.
			Intent intent = new Intent(DTHScreen.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthscreen);
		app = (PrechargeApplication)getApplication();
		prefs = getSharedPreferences("PrechargePrefs", MODE_PRIVATE);
		webService = prefs.getString("webservice", "");
		tataSkyButton = (ImageButton) findViewById(R.id.btnTataSky);
		airtelButton = (ImageButton) findViewById(R.id.btnAirtelDth);
		dishTvButton = (ImageButton) findViewById(R.id.btnDishTv);
		videoconButton = (ImageButton) findViewById(R.id.btnVideoconDth);
		sunDirectButton = (ImageButton) findViewById(R.id.btnSunDirect);
		bigTvButton = (ImageButton) findViewById(R.id.btnBigTv);
		backButton = (ImageButton) findViewById(R.id.btnBackDth);
		homeButton = (ImageButton) findViewById(R.id.btnHomeDth);
		// All eight buttons share this activity as listener, so onClick tells them apart by
		// reference.
		for(ImageButton button : new ImageButton[]{tataSkyButton, airtelButton, dishTvButton, videoconButton,
				sunDirectButton, bigTvButton, backButton, homeButton}){
			button.setOnClickListener(this);
		}
	}
}
