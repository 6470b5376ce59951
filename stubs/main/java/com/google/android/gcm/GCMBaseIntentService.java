/* Stand-in for the push library (com.google.android.gcm), which cannot be had. */
package com.google.android.gcm;

import android.app.IntentService;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}
}
