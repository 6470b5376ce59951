package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.school.SchoolServer;

/** Runs the app under Robolectric against the local school server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final SchoolServer server = SchoolServer.get();

	/**
	 * The app targets SDK 23, where DownloadManager saves to any folder of the external storage
	 * (legacy storage); Robolectric's request checks only the device SDK and refuses "/edu_net",
	 * and puts a folder name starting with "/" at the file system root instead of in the storage.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			dir.mkdirs();
			setDestinationFromBase(dir, subPath);
			return request;
		}
	}

	@Before
	public void pointAppAtServer() {
		server.pointApp();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** What LoginScreen does when a login succeeds, for the given school choice (1 to 3). */
	protected void signIn(int campus, String login, String password) throws Exception {
		SettingsApp settings = new SettingsApp(context());
		if (campus == 1) {
			settings.setApiType(AppConstant.WADALA_BASE_URL, AppConstant.WADALA_BASE_URL1, AppConstant.WADALA_VERSION_BASE_URL);
		} else if (campus == 2) {
			settings.setApiType(AppConstant.CHANDSI_BASE_URL, AppConstant.CHANDSI_BASE_URL1, AppConstant.CHANDSI_VERSION_BASE_URL);
		} else {
			settings.setApiType(AppConstant.SINNAR_BASE_URL, AppConstant.SINNAR_BASE_URL1, AppConstant.SINNAR_VERSION_BASE_URL);
		}
		JSONObject o = new JSONObject();
		o.put(login.contains("@") ? "email" : "mobile", login);
		o.put(login.contains("@") ? "mobile" : "email", "");
		o.put("password", password);
		GetAllStuff all_stuff = new GetAllStuff();
		String answer = all_stuff.fetchResult(settings.getLogInApi()
				+ URLEncoder.encode(new JSONArray().put(o).toString(), "UTF-8"));
		JSONObject getdata = new JSONObject(answer);
		settings.saveSchoolId(getdata.getString("school_id"));
		context().getSharedPreferences("MyPref", 0).edit()
				.putString("School_id", getdata.getString("school_id"))
				.putString("temp_Student_id", "").commit();
		all_stuff.Save_LoginData(getdata, context());
	}

	/** Taps the child in the child list (InformationScreen), which stores it as the app's choice. */
	protected void pickChild(String studentId) {
		final InformationScreen list = open(InformationScreen.class);
		final ListView view = (ListView) list.findViewById(R.id.dash_list);
		waitFor("the child list", () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			InformationGetandSet child = (InformationGetandSet) view.getAdapter().getItem(i);
			if (child.getStudent_Id().equals(studentId)) {
				view.performItemClick(view, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no child " + studentId);
	}

	protected <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent i) {
		try {
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The month n months from this one, as the screens name it ("December 2026"); the seed's months follow the clock. */
	protected static String monthName(int n) {
		YearMonth m = YearMonth.now().plusMonths(n);
		return m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + m.getYear();
	}

	/** A day of the month n months from this one. */
	protected static LocalDate day(int n, int dayOfMonth) {
		return YearMonth.now().plusMonths(n).atDay(dayOfMonth);
	}

	/** Lets the main looper run and polls until ready, for at most 15 seconds. */
	protected void waitFor(String what, BooleanSupplier ready) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ready.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the step while the server answers the path with an empty body, as a failed fetch reads. */
	protected void withEmptyAnswer(String path, Runnable step) {
		SchoolServer.Handler old = server.on(path, r -> "");
		try {
			step.run();
		} finally {
			server.on(path, old);
		}
	}

	/** Waits until the latest dialog, such as a screen's loading dialog, is no longer showing. */
	protected void waitForDialogClosed() {
		waitFor("the dialog to close", () -> ShadowDialog.getLatestDialog() == null
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** All text of the latest dialog, or "" when none was shown. */
	protected String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || d.getWindow() == null ? "" : text(d.getWindow().getDecorView());
	}

	/** All text of the activity's visible TextViews. */
	protected String screenText(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	protected Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				b.append(text(g.getChildAt(i)));
			}
		}
		return b.toString();
	}
}
