/*
 * Stand-in for Google's push service client library, which no registry serves: only the members
 * the app calls. The push service itself is not rebuilt: register() answers at once on the device
 * with a new registration id, stored and handed to the app's intent service.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	static final String INTENT_SERVICE = ".GCMIntentService";

	private GCMRegistrar() {
	}

	/** Checks that the device can use the push service. */
	public static void checkDevice(Context context) {
		// Only the API level is checked here, while the client library also throws when the device
		// lacks the Google Services Framework package.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** Checks that the manifest declares the app's intent service. */
	public static void checkManifest(Context context) {
		String service = context.getPackageName() + INTENT_SERVICE;
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not declare service " + service);
		}
	}

	/** Releases what registration holds when the caller is destroyed; this stand-in holds nothing. */
	public static void onDestroy(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** The push service's answer: a new registration id for the app's intent service. */
	public static void register(Context context, String... senderIds) {
		String regId = "regid-" + UUID.randomUUID();
		prefs(context).edit().putString("regId", regId).commit();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + INTENT_SERVICE);
		intent.putExtra("registration_id", regId);
		context.startService(intent);
	}

	/** Whether the device was marked as registered on the app's server. */
	public static boolean isRegisteredOnServer(Context context) {
		// In this stub the flag never expires, unlike the client library, which treats a server
		// registration as lapsed after a set lifespan.
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
