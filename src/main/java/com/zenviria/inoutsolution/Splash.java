/*
 * Opens the "PrechargePrefs" preferences and starts SplashThread with this activity as soon as the
 * layout is set. onDestroy interrupts that thread when the screen is destroyed.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class Splash extends Activity {
	
	protected int splashDelay = 5000;
	private Thread loaderThread;
	private String pendingUsername = "";
	private String pendingPassword = "";
	SharedPreferences prefs;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		prefs = getSharedPreferences("PrechargePrefs", Context.MODE_PRIVATE); 
		loaderThread = new SplashThread(this);
		loaderThread.start();
	}

	@Override
	protected void onDestroy() {
		// onCreate always creates the thread, so it is non-null here.
		loaderThread.interrupt();
		super.onDestroy();
	}
	
}
