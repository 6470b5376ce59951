/*
 * Stand-in for the push library's GCMBaseIntentService (com.google.android.gcm), which cannot be
 * had: an IntentService that hands each intent it receives to the app's callbacks, as the
 * library does. A push message is an intent with ACTION_MESSAGE and the message's extras.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_UNREGISTERED = "com.google.android.gcm.intent.UNREGISTERED";
	public static final String ACTION_DELETED = "com.google.android.gcm.intent.DELETED";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_TOTAL_DELETED = "total_deleted";
	public static final String EXTRA_ERROR = "error";

	/**
	 * This stub drops the sender ids, while the library's class keeps them for getSenderIds.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		// Every error goes straight to onError here and never through onRecoverableError, which
		// the library consults for a service-unavailable error.
		if (intent.hasExtra(EXTRA_ERROR)) {
			onError(context, intent.getStringExtra(EXTRA_ERROR));
		} else if (ACTION_REGISTRATION.equals(action)) {
			onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (ACTION_UNREGISTERED.equals(action)) {
			onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (ACTION_DELETED.equals(action)) {
			onDeletedMessages(context, intent.getIntExtra(EXTRA_TOTAL_DELETED, 0));
		} else {
			onMessage(context, intent);
		}
	}
}
