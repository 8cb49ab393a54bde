/*
 * Stand-in for the base class of the push service's intent service (Google's client library,
 * served by no registry): hands registrations and pushed messages to the app's subclass.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// In this stub, a registration intent carrying an error gets no callback, unlike the
		// client library, which passes it to onError.
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (intent.hasExtra("unregistered")) {
			onUnregistered(this, intent.getStringExtra("unregistered"));
		} else if (intent.hasExtra("registration_id")) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);
}
