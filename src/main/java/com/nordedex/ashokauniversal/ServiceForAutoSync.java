/*
 * Runs a sync pass by creating a ServiceClass one second after each start request. onCreate and
 * onStart store the service itself as the context that ServiceClass uses.
 */
package com.nordedex.ashokauniversal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class ServiceForAutoSync extends Service {

	private static final String TAG = "ServiceForAutoSync";
	Context c;
	ServiceClass updateall;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			Log.d(TAG, "onStart auto sync second");

			updateall = new ServiceClass(c);

		}
	};

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		c = this;
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "onStart auto sync first");

		c = this;
		// Removing before posting keeps at most one pass pending, so repeated starts within a
		// second collapse into one ServiceClass, built a second after the last start.
		handler.removeCallbacks(sendUpdatesToUI); // clear any existing runnable
													// stacking up
		handler.postDelayed(sendUpdatesToUI, 1000); // Start the runnable after
													// 1sec

		super.onStart(intent, startId);
	}

	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		Log.i("onDestroy", "onDestroy Call");

		super.onDestroy();
		// Dropping the pending runnable means a stop within that second cancels the pass.
		handler.removeCallbacks(sendUpdatesToUI); // remove any pending runnable
													// from the
													// handler

	}

}
