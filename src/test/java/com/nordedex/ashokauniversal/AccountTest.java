/*
 * Robolectric tests of the splash, login, forgot-password, child-list, side-menu, change-password
 * and logout flows, run through AppTest against the shared local school server. Each test drives
 * real screens by setting EditText fields and performing clicks. It then checks the dialog text
 * through shows(), the next started Intent through started() or nextStarted(), SharedPreferences,
 * and the server's "accounts" data. Tests that edit that data, such as a school's version or a
 * parent's password, put the old value back in a finally block because the server is static and
 * shared by every test. offline() saves the active NetworkInfo in a field so online() can restore
 * it later in the same test.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.simonvt.menudrawer.MenuDrawer;

/** The start and the account jobs: splash, login, forgot password, child list, side menu, passwords, logout. */
public class AccountTest extends AppTest {

	/**
	 * Dialog text the screens show when no active network is found; shared by every offline check.
	 */
	private static final String OFFLINE = "The Internet connection appears to be offline.";

	// ---- splash and version check

	@Test
	public void splashWithoutLoginOpensLoginAndOfflineStays() {
		// With nothing stored yet, the splash goes on to LoginScreen.
		assertEquals(LoginScreen.class.getName(), className(afterSplash()));

		offline();
		// Going offline first, the splash shows the offline message and starts no screen.
		MainActivity splash = open(MainActivity.class);
		// Advancing the main looper's clock 5 seconds lets the splash delay run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shows(OFFLINE);
		assertNull(nextStarted(splash));
	}

	@Test
	public void splashWithLoginChecksVersionAndOpensChildList() throws Exception {
		// A real login leaves saved login data, so the splash now leads to the child list.
		logIn(R.id.rb_wadala, "9876500011", "secret11");
		assertEquals(InformationScreen.class.getName(), className(afterSplash()));

		// Raising school 1's version_name to 1.1 makes the splash report the app as too old; its
		// continue button must open the market link and finish the splash.
		JSONObject school = school("1");
		try {
			school.put("version_name", "1.1");
			MainActivity splash = open(MainActivity.class);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			shows("The app version is too old. Please update the app to proceed.");
			ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
			assertEquals("market://details?id=com.nordedex.ashokauniversal",
					nextStarted(splash).getDataString());
			assertTrue(splash.isFinishing());
		} finally {
			// Restored in finally because the server data is static and read by later tests.
			school.put("version_name", "1.0");
		}

		// With school id 9 stored, the splash is expected to end in Connection Error; id 1 is
		// stored again right after so the rest of the test uses the real school.
		new SettingsApp(context()).saveSchoolId("9");
		open(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shows("Connection Error.");
		new SettingsApp(context()).saveSchoolId("1");

		// Emptying the stored GCM string makes the splash treat the user as logged out: it opens
		// LoginScreen and the saved login data reads "0".
		new GetAllStuff().Save_Gcm_string(context(), "");
		assertEquals(LoginScreen.class.getName(), className(afterSplash()));
		assertEquals("0", new GetAllStuff().Get_LoginData(context()));
	}

	@Test
	public void softUpdateOffersUpdateActivityOnceADay() throws Exception {
		// Soft update: a higher version_code for school 2 sends the splash to UpdateActivity
		// instead of the child list.
		logIn(R.id.rb_chandsi, "sunil@example.com", "secret12");
		JSONObject school = school("2");
		try {
			school.put("version_code", "2");
			Intent update = afterSplash();
			assertEquals(UpdateActivity.class.getName(), className(update));

			// Each button finishes the activity, so the same intent is opened twice, once per
			// button.
			UpdateActivity later = open(update);
			later.findViewById(R.id.btn_cancel).performClick();
			Intent list = nextStarted(later);
			assertEquals(InformationScreen.class.getName(), className(list));
			UpdateActivity now = open(update);
			now.findViewById(R.id.btn_update).performClick();
			assertEquals("https://play.google.com/store/apps/details?id=com.nordedex.ashokauniversal",
					nextStarted(now).getDataString());

			// The child list started by 'later' shows the version strip, and a second splash the
			// same day skips the prompt and goes straight to the child list.
			InformationScreen children = open(list);
			assertEquals(View.VISIBLE, children.findViewById(R.id.ll_version).getVisibility());
			assertEquals(InformationScreen.class.getName(), className(afterSplash()));
		} finally {
			// Puts school 2's version_code back for later tests.
			school.put("version_code", "1");
		}
	}

	// ---- login

	@Test
	public void logInByMobileOrEmailOnEachSchoolChoice() throws Exception {
		// Wadala by mobile number, then Chandsi by email; each login saves the parent's JSON and
		// sends the device's GCM string to the server's parent record.
		logIn(R.id.rb_wadala, "9876500011", "secret11");
		GetAllStuff all_stuff = new GetAllStuff();
		JSONObject saved = new JSONObject(all_stuff.Get_LoginData(context()));
		assertEquals("11", saved.getString("id"));
		assertEquals("Rekha Patil", saved.getString("parent_name"));
		assertEquals(all_stuff.Get_Gcm_string(context()), parent("11").getString("gcm_id"));

		logIn(R.id.rb_chandsi, "sunil@example.com", "secret12");
		assertEquals("12", new JSONObject(all_stuff.Get_LoginData(context())).getString("id"));
		assertEquals(all_stuff.Get_Gcm_string(context()), parent("12").getString("gcm_id"));

		// Wadala credentials tried on the Sinaar choice are refused and no screen starts, so the
		// school choice decides which accounts are checked.
		LoginScreen login = loginAs(R.id.rb_sinaar, "9876500011", "secret11");
		shows("Username or Password not valid.");
		assertNull(nextStarted(login));
	}

	@Test
	public void loginRefusals() {
		LoginScreen login = open(LoginScreen.class);
		// One screen takes the cases in turn; each submit replaces both fields, and shows() waits
		// for the newest dialog's text.
		submit(login, R.id.rb_wadala, "9876500011", "wrong11");
		shows("Username or Password not valid.");
		submit(login, R.id.rb_wadala, "", "");
		shows("Please enter all required fields.");
		submit(login, R.id.rb_wadala, "", "secret11");
		shows("Please enter a valid username.");
		submit(login, R.id.rb_wadala, "9876500011", " ");
		shows("Please enter a valid password.");
		// 'rekha@example' contains @ and is refused as an email; '98765' is refused as a username,
		// with a capital U unlike the empty-username message.
		submit(login, R.id.rb_wadala, "rekha@example", "secret11");
		shows("Please enter a valid Email Address.");
		submit(login, R.id.rb_wadala, "98765", "secret11");
		shows("Please enter a valid Username.");
		// The email of the Wadala parent is refused on the Chandsi choice.
		submit(login, R.id.rb_chandsi, "rekha@example.com", "secret11");
		shows("Username or Password not valid.");
		// Offline comes last because it stays in force for the rest of the test.
		offline();
		submit(login, R.id.rb_wadala, "9876500011", "secret11");
		shows(OFFLINE);
		assertNull(nextStarted(login));
	}

	// ---- forgot password

	@Test
	public void forgotDialogShowsAndKeepsTheScreensSchool() {
		LoginScreen login = open(LoginScreen.class);
		// The screen is set to Chandsi before the dialog opens, and the dialog's own radio must
		// start on the same school.
		login.findViewById(R.id.rb_chandsi).performClick();
		login.findViewById(R.id.forget_password).performClick();
		// Idling the looper lets the dialog show so getLatestDialog returns it.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(((RadioButton) dialog.findViewById(R.id.rb_chandsi)).isChecked());
		dialog.findViewById(R.id.rb_sinaar).performClick();
		// Choosing Sinaar in the dialog and then cancelling must not break a following Chandsi
		// login.
		dialog.findViewById(R.id.cancelbtn).performClick();
		submit(login, R.id.rb_chandsi, "sunil@example.com", "secret12");
		assertEquals(InformationScreen.class.getName(), className(started(login, "the child list")));
	}

	@Test
	public void forgotPasswordSetsANewPassword() throws Exception {
		JSONObject rekha = parent("11");
		try {
			LoginScreen login = open(LoginScreen.class);
			// Rekha's mobile opens the code screen, with her id 11 passed as the user_id extra.
			forgot(login, "9876500011");
			Intent code = started(login, "the code screen");
			assertEquals(EnterVerificationCode.class.getName(), className(code));
			assertEquals("11", code.getStringExtra("user_id"));

			EnterVerificationCode verify = open(code);
			// Three tries in order: empty code, the wrong code 0000, then the v_code the server
			// holds for parent 11.
			verify.findViewById(R.id.btn_ok).performClick();
			shows("Please enter verification code.");
			type(verify, R.id.verif_code, "0000");
			verify.findViewById(R.id.btn_ok).performClick();
			shows("Entered Verification Code is wrong..");
			type(verify, R.id.verif_code, rekha.getString("v_code"));
			verify.findViewById(R.id.btn_ok).performClick();
			Intent next = started(verify, "the new password screen");
			assertEquals(NewPassword.class.getName(), className(next));

			NewPassword reset = open(next);
			newPassword(reset, "", "");
			shows("Please enter both fields.");
			// '  abcd  ' is 8 characters with its spaces yet is refused for being under 6, so the
			// spaces do not count.
			newPassword(reset, "  abcd  ", "  abcd  ");
			shows("Password should have minimum 6 character.");
			newPassword(reset, "newpass11", "newpass12");
			shows("New Password and Confirm Password should be same.");
			// The + and # must reach the server intact; the login below with the same password
			// shows they were encoded.
			newPassword(reset, "new+pass#11", "new+pass#11");
			assertEquals(LoginScreen.class.getName(), className(started(reset, "the login screen")));
			assertEquals("Password Reset sucessfully.", ShadowToast.getTextOfLatestToast());

			assertEquals(InformationScreen.class.getName(),
					className(started(loginAs(R.id.rb_wadala, "9876500011", "new+pass#11"), "the child list")));
		} finally {
			// Resets the server's password so later tests can log in with secret11.
			rekha.put("password", "secret11");
		}
	}

	@Test
	public void forgotPasswordRefusals() throws Exception {
		LoginScreen login = open(LoginScreen.class);
		// An empty mobile and an unknown one get different messages.
		forgot(login, "");
		shows("Please enter a valid mobile number.");
		forgot(login, "9000000000");
		shows("Mobile number is invalid.");
		JSONObject rekha = parent("11");
		// optInt gives 0 when the field is absent; the value is saved so it can be put back
		// afterwards.
		int sent = rekha.optInt("codes_today");
		try {
			// Setting today's count to the server's daily limit makes the next request refused.
			rekha.put("codes_today", server.data("accounts").getInt("forgot_limit_per_day"));
			forgot(login, "9876500011");
			shows("You have exceeded the limit for the day");
		} finally {
			rekha.put("codes_today", sent);
		}
		// None of the refusals starts the code screen.
		assertNull(nextStarted(login));
	}

	// ---- child list

	@Test
	public void childListShowsChildrenAndTapStoresTheChild() throws Exception {
		// signIn stores the Wadala login directly, without LoginScreen; without READ_PHONE_STATE
		// the child list first asks for that permission.
		signIn(1, "9876500011", "secret11");
		open(InformationScreen.class);
		shows("Allow application to access the Phone State.");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The granted permission and a shadowed device id let the screen read the id and upload
		// it.
		shadowOf(context().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		InformationScreen children = open(InformationScreen.class);
		final ListView list = (ListView) children.findViewById(R.id.dash_list);
		// Rows, photos and the device-id upload arrive asynchronously, so each is polled with
		// waitFor.
		waitFor("both children", () -> list.getChildCount() == 2);
		String text = screenText(children);
		assertTrue(text, text.contains("Welcome, Rekha Patil"));
		// The expected names hold two spaces between first and last name, as the screen shows
		// them.
		assertTrue(text, text.contains("Aarav  Patil") && text.contains("Diya  Patil"));
		waitFor("the photos", () -> photo(list, 0) != null && photo(list, 1) != null);
		waitFor("the device id on the server",
				() -> "356938035643809".equals(parent("11").optString("imeino")));
		assertEquals(new GetAllStuff().Get_Gcm_string(context()), parent("11").optString("gcm_id"));

		// Tapping the second row (position 1) picks student 102, whose class, offer status and
		// division are stored in MyPref and AppConstant before DashboardScreen starts with
		// CLEAR_TOP.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent dash = nextStarted(children);
		assertEquals(DashboardScreen.class.getName(), className(dash));
		assertTrue((dash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		SharedPreferences pref = context().getSharedPreferences("MyPref", 0);
		assertEquals("102", pref.getString("Student_id", ""));
		assertEquals("102", pref.getString("temp_Student_id", ""));
		assertEquals("Active", pref.getString("offer_status", ""));
		assertEquals("8", pref.getString("Class_id", ""));
		assertEquals("B", AppConstant.Division_Show);
		assertEquals("Diya  Patil", AppConstant.Student_name);

		// Offline, reopening the list shows the offline message instead of loading.
		offline();
		open(InformationScreen.class);
		shows(OFFLINE);
	}

	// ---- side menu

	@Test
	public void sideMenuShowsParentHighlightsTabAndOpensRows() throws Exception {
		signIn(1, "9876500011", "secret11");
		// pickChild taps the child but returns nothing, so the dashboard intent is taken from the
		// application's started queue.
		pickChild("101");
		DashboardScreen board = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		SharedPreferences bubble = context().getSharedPreferences("buublecount", 0);
		// The dashboard stores the unread count in the buublecount prefs; waiting for it ensures
		// the side menu has a value to show.
		waitFor("the unread count", () -> bubble.contains("bubble"));
		// The expected count is fetched straight from the server with the same school, parent and
		// student ids, then compared after the ' - ' prefix.
		String unread = new GetAllStuff().fetchResult(new SettingsApp(context()).getBubbleCount()
				+ "[{\"school_id\":\"1\",\"parent_id\":\"11\",\"student_id\":\"101\"}]");
		board.findViewById(R.id.changepwdll).performClick();
		ChangePasswordActivity screen = open(started(board, "the change password screen"));
		// Empties the queue of intents started during setup, so each row check below sees only its
		// own start.
		while (nextStarted(screen) != null) {
			// drops the screens started before this one
		}
		assertEquals("Rekha Patil", text(screen, R.id.username_lbl));
		assertEquals(" - " + unread, text(screen, R.id.communi_count));
		// The current tab's label is white and the others are not.
		assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.changepwd_txt)).getCurrentTextColor());
		assertFalse(Color.WHITE == ((TextView) screen.findViewById(R.id.one_txt)).getCurrentTextColor());
		// The offers row is shown for school 1 and, as checked below, hidden for school 2.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.offersll).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tvssoffer).getVisibility());

		MenuDrawer drawer = find(screen.getWindow().getDecorView(), MenuDrawer.class);
		// The drawer animates open, so a simulated second passes before checking it.
		screen.findViewById(R.id.menuclick).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.isMenuVisible());

		// Each menu row id is paired with the screen it must start; every click is followed by a
		// check of exactly that start.
		Object[][] rows = { { R.id.one, DashboardScreen.class }, { R.id.two, NoticeTabActivity.class },
				{ R.id.five, SchoolCalendarScreen.class }, { R.id.six, AttendanceScreen.class },
				{ R.id.eight, ExamTabActivity.class }, { R.id.nine, FeebackTabActivity.class },
				{ R.id.ten, EventsScreen.class }, { R.id.communi, InBoxScreen.class },
				{ R.id.welcome_ll, InformationScreen.class }, { R.id.curri, ExtraCurriScreen.class },
				{ R.id.gdoc, GenralDocumentScreen.class }, { R.id.aboutusll, EdunetTabActivity.class },
				{ R.id.offersll, OffersCategory.class }, { R.id.resources_ll, SchoolResources.class } };
		for (Object[] row : rows) {
			screen.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), className(nextStarted(screen)));
		}
		// The change-password row starts nothing when already on that screen.
		screen.findViewById(R.id.changepwdll).performClick();
		assertNull(nextStarted(screen));

		// Switching to the Chandsi parent changes the shown name and hides both offer views.
		signIn(2, "9876500012", "secret12");
		pickChild("201");
		ChangePasswordActivity other = open(ChangePasswordActivity.class);
		assertEquals("Sunil Rao", text(other, R.id.username_lbl));
		assertEquals(View.GONE, other.findViewById(R.id.offersll).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.tvssoffer).getVisibility());
	}

	// ---- change password

	@Test
	public void changePasswordRulesAndSuccess() throws Exception {
		JSONObject rekha = parent("11");
		try {
			signIn(1, "9876500011", "secret11");
			ChangePasswordActivity screen = open(ChangePasswordActivity.class);
			// Checks run in order: missing current, new or confirm password, length under 6,
			// mismatch, then the server's old-password check.
			change(screen, "", "newpass11", "newpass11");
			shows("Please enter current password.");
			change(screen, "secret11", "", "newpass11");
			shows("Please enter new password.");
			change(screen, "secret11", "newpass11", "");
			shows("Please enter confirm password.");
			change(screen, "secret11", "abc", "abc");
			shows("Password should have minimum 6 character.");
			change(screen, "secret11", "newpass11", "newpass12");
			shows("Your password and confirmation password do not match.");
			change(screen, "wrong11", "newpass11", "newpass11");
			shows("Old password is wrong.");
			// A wrong old password leaves the server's password unchanged.
			assertEquals("secret11", rekha.getString("password"));

			change(screen, "secret11", "new+pass#11", "new+pass#11");
			// Success restarts this same screen and reports through a toast rather than a dialog.
			assertEquals(ChangePasswordActivity.class.getName(), className(started(screen, "the screen again")));
			assertEquals("Password Changed Successfully.", ShadowToast.getTextOfLatestToast());
			assertEquals("new+pass#11", rekha.getString("password"));
		} finally {
			// Restored for later tests whatever the outcome.
			rekha.put("password", "secret11");
		}
	}

	// ---- logout

	@Test
	public void logoutClearsLoginAndSplashThenAsksToLogIn() throws Exception {
		logIn(R.id.rb_wadala, "9876500011", "secret11");
		ChangePasswordActivity screen = open(ChangePasswordActivity.class);

		// Offline, logout stops at the offline message; online() then puts back the NetworkInfo
		// saved by offline().
		offline();
		screen.findViewById(R.id.seven_ll).performClick();
		shows(OFFLINE);
		online();

		// Online logout returns to LoginScreen, resets the stored login to "0" and removes gcm_id
		// from the server's parent record, so the splash then asks to log in.
		screen.findViewById(R.id.seven_ll).performClick();
		assertEquals(LoginScreen.class.getName(), className(started(screen, "the login screen")));
		assertEquals("0", new GetAllStuff().Get_LoginData(context()));
		assertFalse(parent("11").has("gcm_id"));
		assertEquals(LoginScreen.class.getName(), className(afterSplash()));

		// A stored login for parent 99 gets 'Please try again.' from logout, and the user stays on
		// the screen.
		new GetAllStuff().Save_LoginData(new JSONObject().put("id", "99").put("parent_name", "Nobody"), context());
		ChangePasswordActivity stranger = open(ChangePasswordActivity.class);
		stranger.findViewById(R.id.seven_ll).performClick();
		shows("Please try again.");
		assertNull(nextStarted(stranger));
	}

	// ---- empty answers

	@Test
	public void emptyAnswersCloseTheLoadingDialogOrTellTheError() throws Exception {
		logIn(R.id.rb_wadala, "9876500011", "secret11");
		// With getVersion.php answering an empty body, both the splash and the login end in
		// Connection Error, so the login also runs the version check.
		withEmptyAnswer("getVersion.php", () -> {
			open(MainActivity.class);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			shows("Connection Error.");
			loginAs(R.id.rb_wadala, "9876500011", "secret11");
			shows("Connection Error.");
		});

		LoginScreen login = open(LoginScreen.class);
		// For these paths the test only requires the loading dialog to close on an empty answer.
		withEmptyAnswer("forgot_pwd_new.php", () -> {
			forgot(login, "9876500011");
			waitForDialogClosed();
		});
		// Real answers again, to reach the code screen and then the new password screen.
		forgot(login, "9876500011");
		EnterVerificationCode verify = open(started(login, "the code screen"));
		type(verify, R.id.verif_code, "0000");
		withEmptyAnswer("check_varificationcode.php", () -> {
			verify.findViewById(R.id.btn_ok).performClick();
			waitForDialogClosed();
		});
		type(verify, R.id.verif_code, parent("11").getString("v_code"));
		verify.findViewById(R.id.btn_ok).performClick();
		NewPassword reset = open(started(verify, "the new password screen"));
		withEmptyAnswer("resetpassword.php", () -> {
			newPassword(reset, "newpass11", "newpass11");
			waitForDialogClosed();
		});

		ChangePasswordActivity screen = open(ChangePasswordActivity.class);
		withEmptyAnswer("change_password.php", () -> {
			change(screen, "secret11", "newpass11", "newpass11");
			waitForDialogClosed();
		});
		withEmptyAnswer("clear_gcm.php", () -> {
			screen.findViewById(R.id.seven_ll).performClick();
			waitForDialogClosed();
		});
		// Reset and change both got empty answers, so the server password is still secret11 and no
		// restore is needed.
		assertEquals("secret11", parent("11").getString("password"));
	}

	// ---- helpers

	/** Logs in through LoginScreen and waits for it to open the child list. */
	private void logIn(int school, String user, String password) {
		// Fails unless the child list starts within waitFor's limit.
		LoginScreen login = loginAs(school, user, password);
		assertEquals(InformationScreen.class.getName(), className(started(login, "the child list")));
	}

	/**
	 * Returns the screen so callers can check its dialog or that nothing started.
	 */
	private LoginScreen loginAs(int school, String user, String password) {
		LoginScreen login = open(LoginScreen.class);
		submit(login, school, user, password);
		return login;
	}

	private void submit(LoginScreen login, int school, String user, String password) {
		// The school radio is clicked first because it picks which campus the login is sent to.
		login.findViewById(school).performClick();
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	private void forgot(LoginScreen login, String mobile) {
		// R.id.title in the forgot dialog is the mobile field; contbtn submits it.
		login.findViewById(R.id.forget_password).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.title)).setText(mobile);
		dialog.findViewById(R.id.contbtn).performClick();
	}

	private void newPassword(NewPassword screen, String first, String second) {
		type(screen, R.id.Edit_newpwd, first);
		type(screen, R.id.Edit_confirmpwd, second);
		screen.findViewById(R.id.btn_fok).performClick();
	}

	private void change(ChangePasswordActivity screen, String old, String first, String second) {
		type(screen, R.id.password, old);
		type(screen, R.id.new_password, first);
		type(screen, R.id.confirm_password, second);
		screen.findViewById(R.id.btn_submit).performClick();
	}

	/** Starts the app at its splash, lets the 5 s pass and returns the screen it goes on to. */
	private Intent afterSplash() {
		MainActivity splash = open(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return started(splash, "the screen after the splash");
	}

	private Intent started(Activity a, String what) {
		// peekNextStartedActivity leaves the intent queued, so nextStarted then takes it off.
		waitFor(what, () -> shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a);
	}

	private void shows(String message) {
		// Matches text in the newest dialog only, polling for up to waitFor's 15 seconds.
		waitFor("\"" + message + "\"", () -> dialogText().contains(message));
	}

	/**
	 * Set by offline() and read by online(); null until offline() runs.
	 */
	private NetworkInfo network;

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		network = cm.getActiveNetworkInfo();
		// A null active network is what the screens read as no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private void online() {
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(network);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String className(Intent i) {
		// Null-safe, so a missing start compares as null in assertEquals rather than throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	private static Object photo(ListView list, int row) {
		// Null until the row's photo has loaded.
		return ((ImageView) list.getChildAt(row).findViewById(R.id.img_student)).getDrawable();
	}

	/**
	 * Depth-first search of the view tree; returns the first match in child order, or null.
	 */
	private static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static JSONObject parent(String id) {
		return byKey("parents", "id", id);
	}

	private static JSONObject school(String id) {
		return byKey("schools", "school_id", id);
	}

	/**
	 * Linear search of the server's accounts list for the first object whose key equals value;
	 * JSON errors and a missing match both fail the test with AssertionError.
	 */
	private static JSONObject byKey(String list, String key, String value) {
		try {
			JSONArray a = server.data("accounts").getJSONArray(list);
			for (int i = 0; i < a.length(); i++) {
				if (a.getJSONObject(i).getString(key).equals(value)) {
					return a.getJSONObject(i);
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no " + value + " in " + list);
	}
}
