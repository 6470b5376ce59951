/*
 * Holds constants for push messaging and a helper that broadcasts a text as an Intent with
 * DISPLAY_MESSAGE_ACTION, keyed by EXTRA_MESSAGE; only receivers registered for that same action
 * get it.
 */
package com.nordedex.ashokauniversal;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities 
{
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	
    static final String TAG = "School'S GCM";

    static final String DISPLAY_MESSAGE_ACTION =
            "pushnotifications.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

     static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
   
}
