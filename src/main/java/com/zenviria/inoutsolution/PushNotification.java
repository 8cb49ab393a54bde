/*
 * Shows the text of a received push message, coloured green if it contains "success" in any letter
 * case and red otherwise. It also makes sure the device is registered for GCM. When online, it
 * registers a receiver for PrechargeApplication's DISPLAY_MESSAGE broadcasts. It then requests a
 * GCM id, reports that the device is already registered, or runs PushNotificationTask to register
 * it with the server. onDestroy cancels that task and unregisters the receiver.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class PushNotification extends Activity implements View.OnClickListener {
	
	AsyncTask<Void, Void, Void> pushNotifications;
	PrechargeApplication app;
	Context con;
	LinearLayout notificationLayout;
	ImageButton backBtn;
	String msg;
	
	private final BroadcastReceiver messageReceiver= new PushNotificationReceiver(this);

	@Override
	public void onClick(View v){
		if(v==backBtn){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);

		con=this;

		backBtn=(ImageButton)findViewById(R.id.btnNotiBack);
		backBtn.setOnClickListener(this);

		notificationLayout=(LinearLayout)findViewById(R.id.layoutNotification);

		// Getting gcm data from the previous intent
		msg=getIntent().getStringExtra("msg");

		// We need to set the messages in a text view..
		
		LayoutInflater inflater=(LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with attachToRoot false, so it is attached only once, by addView
		// below.
		View view=inflater.inflate(R.layout.notification_text,notificationLayout,false);
		TextView txtNotification=(TextView)view.findViewById(R.id.txtNotification);
		if(msg.toLowerCase().contains("success"))txtNotification.setTextColor(Color.GREEN);
		else	txtNotification.setTextColor(Color.RED);
		txtNotification.setText(msg);
		notificationLayout.addView(view);

		app = (PrechargeApplication) getApplicationContext();
		// When offline, the receiver is never registered. unregisterReceiver in onDestroy then
		// throws, and its catch block only logs the error.
		if(!app.isOnline()) {
			app.showAlert(con, "Internet Connection Error",
					"Please connect to Internet connection", false);
		}
		else{
			GCMRegistrar.checkDevice(this);

			GCMRegistrar.checkManifest(this);

			// Register custom Broadcast receiver to show messages on activity
			registerReceiver(messageReceiver,new IntentFilter("com.zenviria.inoutsolution.DISPLAY_MESSAGE"));

			// Get GCM registration id this.
			final String regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, new String[] { "YOUR_GCM_SENDER_ID" });

			} else {
				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					Toast.makeText(getApplicationContext(),
							"Already registered with GCM Server",
							Toast.LENGTH_LONG).show();

				} else {
					// Register again off the UI thread; the task is cancelled in onDestroy().
					pushNotifications = new PushNotificationTask(this);
					// Execute the above task
					pushNotifications.execute(null, null, null);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The task field stays null unless the server re-registration branch ran.
		if (pushNotifications != null) {
			// Stop the pushNotifications thread
			pushNotifications.cancel(true);
		}
		// Unregister broadcast receiver
		try {
			unregisterReceiver(messageReceiver);
			GCMRegistrar.onDestroy(this);
		}
		catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

}
