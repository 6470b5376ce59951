/*
 * Stand-in for the push library's GCMRegistrar (com.google.android.gcm), which cannot be had.
 * There is no push service here: register() makes a registration id at once, keeps it, and hands
 * it to the app's GCMIntentService as the library would; unregister() hands the id back.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

	private static final String PREFS = "gcm_stand_in";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, 0).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = "stand-in-" + UUID.randomUUID();
		context.getSharedPreferences(PREFS, 0).edit().putString("regId", regId).commit();
		deliver(context, GCMBaseIntentService.ACTION_REGISTRATION, regId);
	}

	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		context.getSharedPreferences(PREFS, 0).edit().clear().commit();
		deliver(context, GCMBaseIntentService.ACTION_UNREGISTERED, regId);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/** Hands an intent to the app's GCMIntentService, as the push library does. */
	static void deliver(Context context, String action, String regId) {
		Intent intent = new Intent(action);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}
}
