/*
 * Holds state and helpers shared by all activities for the life of the process: connectivity
 * checks, space-only URL encoding, alert dialogs, a screen wake lock, and GCM device registration
 * with retries. Registration progress is not shown directly. It is broadcast with the
 * DISPLAY_MESSAGE action, which PushNotification's registered receiver picks up. usertypes is
 * filled by the login handler, and entries holds LastTransaction records. registerDevice blocks on
 * network calls and sleeps, so it must run off the UI thread.
 */
package com.zenviria.inoutsolution;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Random;

public class PrechargeApplication extends Application {

	private PowerManager.WakeLock wakeLock;
	/**
	 * There are at most five registration attempts. The first wait is 2000 ms plus up to 999 ms of
	 * random jitter, doubled after each failure.
	 */
	private final int maxRetries = 5;
	private final int backoffMillis = 2000;
	private final Random random = new Random();
	String userName;
	String password;
	String regId;
	public ArrayList<Integer> usertypes = new ArrayList<Integer>();
	
	public ArrayList<LastTransaction> entries;
	
	public String buildEncodedUrl(String baseUrl,String param) {
		
	    // Only spaces in param are encoded. baseUrl is returned unchanged, and no other character
	    // is escaped.
	    StringBuffer encodedUrl = new StringBuffer(param);
	    // replace every space with %20
	    for (int i = 0; i < encodedUrl.length(); i++) {
	     if (encodedUrl.charAt(i) == ' ') {
	    	 // "%20" is inserted at i, and the original space, now shifted to i + 3, is deleted.
	    	 // For example, "a b" becomes "a%20b". The loop then steps over the inserted '2' and
	    	 // '0'.
	    	 encodedUrl = encodedUrl.insert(i, "%20").deleteCharAt(i + 3);
	     }
	    }
	    Log.d("Address", baseUrl);
	    return baseUrl + encodedUrl.toString();
	}

	/**
	 * Acquires the wake lock.
	 */
	public void acquireWakeLock(Context context) {
	    // A lock left from an earlier call is released first, so repeated calls never hold two
	    // locks.
	    if (wakeLock != null) wakeLock.release();

	    PowerManager pm =
	            (PowerManager) context.getSystemService(
	                    Context.POWER_SERVICE);

	    // FULL_WAKE_LOCK keeps the screen on, ACQUIRE_CAUSES_WAKEUP turns the screen on when the
	    // lock is taken, and ON_AFTER_RELEASE keeps it lit a little after release.
	    wakeLock =
	            pm.newWakeLock(
	                    PowerManager.FULL_WAKE_LOCK |
	                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
	                            PowerManager.ON_AFTER_RELEASE,
	                    "WakeLock");

	    wakeLock.acquire();
	}
	
    public boolean isOnline() {
        
        // get Connectivity Manager object to check connection
        ConnectivityManager connection_manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED. A missing manager, no network
        // info, or no connected network all yield false. The logic matches isConnected.
        if(connection_manager != null){
            
            // get network information for all types of networks
            NetworkInfo[] net_info = connection_manager.getAllNetworkInfo();
            if (net_info != null) {
                
                // check if any network is currently connected
                for (int i = 0; i < net_info.length; i++){
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
         return false;
        }
        else
            return false;
    }

	/**
	 * Releases the wake lock.
	 */
	public void releaseWakeLock() {
		if (wakeLock != null)
			wakeLock.release();
		// Clearing the field lets acquireWakeLock and later calls skip a second release.
		wakeLock = null;
	}

	public boolean isConnected(){
		ConnectivityManager conManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conManager!=null){
			NetworkInfo[] netInfo=conManager.getAllNetworkInfo();
			if(netInfo!=null){
				for(int i=0;i<netInfo.length;i++){
					if(netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Marks the device as unregistered on the server and broadcasts the result.
	 */
	void unregisterDevice(Context context, String regId) {
		Log.i("GCM Android Example", "unregistering device (regId = " + regId + ")");


		try {

			// Only the GCMRegistrar flag is changed here. Any exception becomes a broadcast error
			// text carrying the exception message.
			GCMRegistrar.setRegisteredOnServer(context, false);
			String message = context.getString(R.string.server_unregistered);
			displayMessage(context, message);
		} catch (Exception e) {
			String message = context.getString(R.string.server_unregister_error,
					e.getMessage());
			displayMessage(context, message);
		}
	}

	public void showAlert(Context con, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Any non-null status, even false, shows the logo icon. Only null leaves the icon off.
		if (status != null)
			alertDialog.setIcon(R.drawable.logo);

		alertDialog.setButton("OK",new PrechargeOkListener(this));
		alertDialog.show();
	}

	/**
	 * Register this account/device pair within the server.
	 *
	 */
	void registerDevice(
			Context context,String userName,String password,String regId) {
		Log.i("GCM Android Example", "registering device (regId = " + regId + ")");
		// The credentials and id are stored on the application before the task runs, because
		// DeviceRegistrationTask receives only this instance.
		this.userName=userName;
		this.password=password;
		this.regId=regId;
		// For example, with jitter 500 the waits are 2500, 5000, 10000 and 20000 ms. The fifth
		// failure breaks out without sleeping.
		long backoff = backoffMillis + random.nextInt(1000);

		for (int i = 1; i <= maxRetries; i++) {
			Log.d("GCM Android Example", "Attempt #" + i + " to register");
			try {
				displayMessage(context, context.getString(R.string.server_registering, i, maxRetries));
				// On the caller's background thread, so that a failed server call is retried
				new DeviceRegistrationTask(this).run();
				GCMRegistrar.setRegisteredOnServer(context, true);

				String message = context.getString(R.string.server_registered);
				displayMessage(context, message);

				return;
			} catch (Exception e) {


				Log.e("GCM Android Example", "Failed to register on attempt " + i + ":" + e);

				if (i == maxRetries) {
					break;
				}
				try {
					Log.d("GCM Android Example", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - abort the remaining retries.
					Log.d("GCM Android Example", "Thread interrupted: abort remaining retries!");
					// The interrupt flag is restored so the caller can see it. No failure message
					// is broadcast on this path.
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}

		// Reached only after all five attempts have failed.
		String message = context.getString(R.string.server_register_error,
				maxRetries);
		displayMessage(context, message);
	}

	// Broadcasts the message with the DISPLAY_MESSAGE action.
	void displayMessage(Context con, String message) {
		// Receivers see this only if their IntentFilter uses the same action string, as
		// PushNotification's does.
		Intent intent = new Intent("com.zenviria.inoutsolution.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		con.sendBroadcast(intent);
	}
	
}
