/*
 * Logs a user in with an email or a 10-digit mobile number plus a password, sending them as
 * URL-encoded JSON in a GET query to the server chosen by a radio group. On success it stores the
 * returned ids, registers the device for GCM push and then checks the app version before opening
 * InformationScreen. Each network call runs fetchResult on a new background thread and posts the
 * raw text to a Handler built on the UI thread, where it is parsed and dialogs or navigation
 * happen. The version check only runs after the device registration returns 200. A forgot-password
 * dialog uses the same thread-and-handler pattern and moves on to EnterVerificationCode.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreen extends Activity {
	Context mcontext;
	EditText Username, Password;
	ImageView Login_btn;
	/**
	 * Holds the push-registration task only while it runs; onPostExecute sets it back to null.
	 */
	AsyncTask<Void, Integer, Integer> mRegisterTask;
	GetAllStuff all_stuff;
	boolean isKeyboardShown = false;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	/**
	 * Static, so the ids from the last successful login outlive this activity instance; both start
	 * as "0" until a login response is parsed.
	 */
	public static String parent_id = "0";
	public static String School_id = "0";
	JSONObject getdata = new JSONObject();
	ProgressDialog loading;
	/**
	 * Kept as a field so the registration task's onPostExecute can parse the same login response
	 * again after the handler has returned.
	 */
	String aResponse = "";
	Boolean ver_code_check = false;
	String url_call;
	TextView Forgot_password, lbl_link;
	private RadioGroup radioGroup;
	SettingsApp mSettings;
	RadioButton rbWadala, rbChandi, rb_sinaar;
	ScrollView scroll_ll;
	CheckBox mCbShowPwd;
	/**
	 * Set by the version-check handler to false only when the server demands an update (flag "1")
	 * and the installed name or code differs.
	 */
	Boolean versioncheck = true;

	// == exit on backpress ==//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen through a HOME intent, then still passes the key
		// on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be looked up after setContentView, and mcontext, mSettings, all_stuff and
		// loading are set first because every listener below uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		// =========Dynamic Allocation==========//
		Username = (EditText) findViewById(R.id.username);
		Password = (EditText) findViewById(R.id.password);
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		rbWadala = (RadioButton) findViewById(R.id.rb_wadala);
		rbChandi = (RadioButton) findViewById(R.id.rb_chandsi);
		rb_sinaar = (RadioButton) findViewById(R.id.rb_sinaar);
		mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);

		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html
				.fromHtml("<a href=\"http://vendor.example\">Sample Software</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
		// The first option is checked before the group listener is attached, so the listener does
		// not fire for it. The explicit setApiType call with the WADALA constants just below
		// matches that default.
		rbWadala.setChecked(true);
		rbChandi.setChecked(false);
		rb_sinaar.setChecked(false);
		mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switching the transformation method moves the cursor back to the start, so each
				// branch puts the selection back at the end of the text.
				if (!isChecked) {
					Password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					Password.setSelection(Password.getText().length());
				} else {
					Password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					Password.setSelection(Password.getText().length());
				}
			}
		});
		// ===Radio button====//
		mSettings.setApiType(AppConstant.WADALA_BASE_URL,
				AppConstant.WADALA_BASE_URL1,
				AppConstant.WADALA_VERSION_BASE_URL);
		// Each option passes its base URL, second base URL and version URL to SettingsApp, which
		// builds the login, forgot-password and version URLs later.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_wadala) {
					mSettings.setApiType(AppConstant.WADALA_BASE_URL,
							AppConstant.WADALA_BASE_URL1,
							AppConstant.WADALA_VERSION_BASE_URL);
				} else if (checkedId == R.id.rb_chandsi) {
					mSettings.setApiType(AppConstant.CHANDSI_BASE_URL,
							AppConstant.CHANDSI_BASE_URL1,
							AppConstant.CHANDSI_VERSION_BASE_URL);
				} else if (checkedId == R.id.rb_sinaar) {
					mSettings.setApiType(AppConstant.SINNAR_BASE_URL,
							AppConstant.SINNAR_BASE_URL1,
							AppConstant.SINNAR_VERSION_BASE_URL);
				}

			}

		});

		scroll_ll = (ScrollView) findViewById(R.id.scroll_ll);
		Login_btn = (ImageView) findViewById(R.id.login_btn);
		Login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// email_no records the kind of username: 0 means invalid (a dialog was shown), 1
				// means mobile number and 2 means email address.
				int email_no = 0;
				String usernameget = "";
				// Values are trimmed before the empty checks, so input made only of spaces counts
				// as empty; both fields empty gives one combined message.
				if (Username.getText().toString().trim()
						.equalsIgnoreCase("")
						&& Password.getText().toString().trim()
								.equalsIgnoreCase("")) {
					all_stuff.DailogShow("Error!",
							"Please enter all required fields.", mcontext);

				} else if (Username.getText().toString().trim()
						.equalsIgnoreCase("")) {
					all_stuff.DailogShow("Error!",
							"Please enter a valid username.", mcontext);
				} else if (Password.getText().toString().trim()
						.equalsIgnoreCase("")) {
					all_stuff.DailogShow("Error!",
							"Please enter a valid password.", mcontext);
				} else {
					// ======validation email or mobile

					if (Username.getText().toString().trim().contains("@")) {
						if (isEmailValid(Username.getText().toString().trim())) {
							email_no = 2;
							usernameget = Username.getText().toString().trim();

						} else {
							all_stuff.DailogShow("Error!",
									"Please enter a valid Email Address.",
									mcontext);
						}
					} else {
						String number = Username.getText().toString().trim();
						// Must be exactly ten digits after trimming: "9876543210" passes, while
						// "98765 43210" or a "+91" prefix fails.
						if (number != null
								&& number.matches("[0-9]{10}")) {
							email_no = 1;
							usernameget = Username.getText().toString().trim();
							
						} else {
							all_stuff.DailogShow("Error!",
									"Please enter a valid Username.", mcontext);
						}
					}
					// A request is only made when one of the two branches above accepted the
					// username.
					if (email_no > 0) {
						if (all_stuff.isNetworkAvailable(mcontext)) {
							try {
								// New objects on each click, so a second attempt never carries
								// keys left over from the first.
								json_array = new JSONArray();
								js_obj = new JSONObject();
								if (email_no == 1) {
									js_obj.put("mobile", usernameget);
									js_obj.put("email", "");
								} else {
									js_obj.put("email", usernameget);
									js_obj.put("mobile", "");
								}

								js_obj.put("password", Password.getText()
										.toString().trim());
								json_array.put(js_obj);
								// The JSON array is URL-encoded because it is appended directly to
								// the login API URL as a query value, for example
								// [{"mobile":"9876543210","email":"","password":"x"}].
								String url_json = URLEncoder.encode(json_array
										.toString());
								url_call = mSettings.getLogInApi() + url_json;
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								// The dialog cannot be cancelled by the user; only the response
								// handlers or the catch blocks dismiss it.
								loading.show();
								SyncMethod(url_call, json_array);
							} catch (Exception e) {
								loading.cancel();
								e.printStackTrace();
							}

						} else {
							all_stuff.DailogShow("Error!",
									"The Internet connection appears to be offline.",
									mcontext);
						}
					}

				}
			}
		});
		Forgot_password = (TextView) findViewById(R.id.forget_password);
		Forgot_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DailogForgot(mcontext);
			}
		});

	}

	/**
	 * Starts one background thread that fetches GetUrl and hands the text to handler11. The
	 * dataget argument is not read here.
	 */
	public void SyncMethod(final String GetUrl, final JSONArray dataget) {

		Thread background = new Thread(new Runnable() {
			// Built when the Runnable is constructed, on the thread that calls SyncMethod (the UI
			// thread from the click), so handleMessage runs on that thread's looper and may touch
			// views and dialogs.
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					aResponse = msg.getData().getString("message");
					Log.e("Response login", ">>" + aResponse);
					loading.cancel();
					try {
						// The server signals failures with bare strings: "0" is shown as a
						// connection error and "2" as bad credentials. Any other text must be a
						// JSON object, and if parsing or a missing key throws, the outer catch
						// shows "Connection Error.".
						if (aResponse.equalsIgnoreCase("0")) {
							loading.cancel();
							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);
						} else if (aResponse.equalsIgnoreCase("2")) {
							loading.cancel();
							all_stuff.DailogShow("Error!",
									"Username or Password not valid.", mcontext);
						} else {
							JSONObject temp_data = new JSONObject(aResponse);
							parent_id = temp_data.getString("id");
							School_id = temp_data.getString("school_id");
							// The school id is written to three places: the static field here,
							// AppConstant.School_id and the "MyPref" preferences below.
							AppConstant.School_id = temp_data
									.getString("school_id");
							SharedPreferences pref = getApplicationContext()
									.getSharedPreferences("MyPref",
											MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("School_id", School_id);
							// Clears any student id stored by an earlier session at the moment of
							// a new login.
							editor.putString("temp_Student_id", "");
							editor.commit();
							if (all_stuff.isNetworkAvailable(mcontext)) {

								// checkDevice and checkManifest come first because the GCM library
								// requires a supported device and a correctly set-up manifest
								// before registration.
								GCMRegistrar.checkDevice(mcontext);

								GCMRegistrar.checkManifest(mcontext);
								final String regid = GCMRegistrar
										.getRegistrationId(mcontext);
								Log.e("Regid first", ">>" + regid);
								// An empty id means the device has not registered yet, so
								// registration is started; the id itself arrives later through the
								// GCM callbacks.
								if (regid.equals("")) {
									GCMRegistrar.register(mcontext,
											CommonUtilities.SENDER_ID);
								} else {
									GCMRegistrar.isRegisteredOnServer(mcontext);
								}
								mRegisterTask = new AsyncTask<Void, Integer, Integer>() {
									@Override
									protected Integer doInBackground(
											Void... params) {
										// Reads the registration id again on the background
										// thread. If it is still empty, no server call is made and
										// the result stays 0, which leads to the network-error
										// dialog.
										String regId_get1 = GCMRegistrar
												.getRegistrationId(mcontext);
										Log.e("regId_get1", ">>" + regId_get1);
										int get_resp = 0;
										// With an id, the parent id, school id and registration id
										// are sent to the app server through ServerUtilities, and
										// the id is saved locally.
										if (!regId_get1.equals("")) {
											get_resp = ServerUtilities.register(
													mcontext, parent_id,
													School_id, regId_get1);
											all_stuff.Save_Gcm_string(mcontext,
													regId_get1);
										}
										return get_resp;
									}

									@Override
									protected void onPostExecute(
											Integer result) {
										loading.cancel();
										mRegisterTask = null;
										// Only an HTTP-style 200 from the server registration
										// continues the login; any other value, including the 0
										// above, shows the network-error dialog.
										if (result == 200) {
											try {
												all_stuff.Save_Gcm(mcontext);

												// The login response is parsed again here. Its
												// school id is saved in SettingsApp and the whole
												// object is passed to Save_LoginData.
												getdata = new JSONObject(
														aResponse);
												mSettings.saveSchoolId(getdata
														.getString("school_id"));
												all_stuff.Save_LoginData(
														getdata, mcontext);
												try {
													JSONArray version_array = new JSONArray();
													JSONObject version_obj = new JSONObject();
													version_obj
															.put("school_id",
																	""
																			+ mSettings
																					.getSchooolId());
													version_array
															.put(version_obj);
													Log.e("ApiVersion", ""
															+ mSettings
																	.getApiTypeVersion());
													// A version API type of "0" skips the version check
													// entirely. The user then stays on this screen,
													// because only the version handler navigates onward.
													if (!mSettings
															.getApiTypeVersion()
															.equalsIgnoreCase(
																	"0")) {
														// The version request URL is the version API base
														// followed by the unencoded JSON array, for example
														// [{"school_id":"12"}].
														String url_version = mSettings
																.getVersionApiType()
																+ version_array
																		.toString();

														ver_code_check = SyncMethod_chkversion(url_version);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} catch (Exception e) {
												Log.e("error", "" + e);

												all_stuff
														.DailogShow("Error!",
																"Network error! Please try again.",
																mcontext);

											}

										} else {
											all_stuff
													.DailogShow("Error!",
															"Network error! Please try again.",
															mcontext);
										}
									}
								};
								mRegisterTask.execute(null, null, null);
							} else {
								loading.cancel();
								all_stuff
										.DailogShow(
												"Error!",
												"The Internet connection appears to be offline.",
												mcontext);
							}
						}
					} catch (Exception e) {
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);
						e.printStackTrace();
					}

				}
			};

			// Runs off the UI thread. Any Throwable just dismisses the loading dialog, with no
			// message to the user.
			public void run() {

				try {

					String url = GetUrl;
					url = url.trim();
					String SetServerString = fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
				}

			}

			// Only a non-empty response is posted to the handler. An empty one, which is what
			// fetchResult returns after a failed request, takes the connection-error branch.
			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {

					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);

				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.",
							mcontext);

				}
			}
		});
		background.start();
	}

	/**
	 * Performs a GET through URLConnection and joins all lines with no separators. Any exception
	 * is swallowed, so the caller gets whatever was read before the failure, often "".
	 */
	public String fetchResult(String urlString) {

		StringBuilder response = new StringBuilder();

		try {
			URL url = new URL(urlString);
			URLConnection yc;
			yc = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					yc.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);

			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response.toString();
	}

	/**
	 * Builds the forgot-password dialog, with its own server choice and a mobile-number field, and
	 * starts ForgotSyncMethod when Continue is pressed.
	 */
	public void DailogForgot(Context mcontext) {
		try {

			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.forgotpassword);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			final EditText title = (EditText) dialog.findViewById(R.id.title);

			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			RadioGroup   radioGroup = (RadioGroup) dialog.findViewById(R.id.rg);
			final RadioButton rbWadala  =(RadioButton) dialog.findViewById(R.id.rb_wadala);
			final RadioButton rbChandsi  =(RadioButton) dialog.findViewById(R.id.rb_chandsi);
			final RadioButton rbsinaar  =(RadioButton) dialog.findViewById(R.id.rb_sinaar);
			// The default checks are overwritten by the next line, which copies the option
			// currently checked on the main screen.
			rbWadala.setChecked(true);
			rbChandsi.setChecked(false);
			rbsinaar.setChecked(false);
			radioGroup.check(LoginScreen.this.radioGroup.getCheckedRadioButtonId());
			// .. Implement RadioGroup Listener ....//
			
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Sets the same three URLs as the main screen's listener, so the
					// forgot-password request goes to the server picked here.
					if(checkedId==R.id.rb_wadala){
						mSettings.setApiType(AppConstant.WADALA_BASE_URL, AppConstant.WADALA_BASE_URL1, AppConstant.WADALA_VERSION_BASE_URL);
					}else if(checkedId==R.id.rb_chandsi){
						mSettings.setApiType(AppConstant.CHANDSI_BASE_URL, AppConstant.CHANDSI_BASE_URL1,AppConstant.CHANDSI_VERSION_BASE_URL);
					}
					else if(checkedId==R.id.rb_sinaar){
						mSettings.setApiType(AppConstant.SINNAR_BASE_URL, AppConstant.SINNAR_BASE_URL1,AppConstant.SINNAR_VERSION_BASE_URL);
					}
					// Mirrors the choice back to the main screen's group; that also fires the main
					// listener, which calls setApiType again with the same values.
					LoginScreen.this.radioGroup.check(checkedId);
					
				}
			});
			
			cancellbl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only emptiness is checked here; unlike login, the number is not required to
					// have ten digits.
					if (title.getText().toString().trim()
							.equalsIgnoreCase("")) {
						all_stuff.DailogShow("Error!",
								"Please enter a valid mobile number.", mcontext);
					} else {
						if (all_stuff.isNetworkAvailable(mcontext)) {
							String mobile_number = title.getText().toString()
									.trim();
							try {
								// The input dialog is closed before the request starts, so a
								// failed request leaves the user on the login screen.
								dialog.cancel();
								json_array = new JSONArray();
								js_obj = new JSONObject();
								js_obj.put("usermobile", mobile_number);
								json_array.put(js_obj);
								// The JSON array is appended as raw text, for example
								// [{"usermobile":"9876543210"}].
								url_call= mSettings.getForgotUrl()+json_array.toString();
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								ForgotSyncMethod(url_call, json_array);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							all_stuff
									.DailogShow(
											"Error!",
											"The Internet connection appears to be offline.",
											mcontext);
						}
					}
				}
			});
			dialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Same thread and handler pattern as SyncMethod, but the handler reads a status from a JSON
	 * array. The dataget argument is not read.
	 */
	public void ForgotSyncMethod(final String GetUrl, final JSONArray dataget) {
		Thread background = new Thread(new Runnable() {

			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						// Expects a JSON array and uses only its first object; a parse error is
						// printed and the user sees no dialog.
						JSONArray json_array = new JSONArray(aResponse);
						JSONObject getdata = json_array.getJSONObject(0);
						// Status "0" means the number is invalid, "2" that the daily limit was
						// reached and "3" a retry. Any other value, including a missing one,
						// counts as success.
						String status = getdata.optString("status");
						if (status.equalsIgnoreCase("0")) {
							all_stuff.DailogShow("Alert!",
									"Mobile number is invalid.", mcontext);
						} else if (status.equalsIgnoreCase("2")) {
							all_stuff.DailogShow("Alert!",
									"You have exceeded the limit for the day",
									mcontext);
						} else if (status.equalsIgnoreCase("3")) {
							all_stuff.DailogShow("Error!", "Please try again.",
									mcontext);
						} else {
							String user_id = getdata.optString("user_id");
							Intent i = new Intent(LoginScreen.this,
									EnterVerificationCode.class);
							i.putExtra("user_id", user_id);
							startActivity(i);
							// This screen is finished after EnterVerificationCode starts with the
							// user_id, so back from there does not return here.
							finish();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			public void run() {

				try {

					String url = GetUrl;
					url = url.trim();

					Log.e("Url", "" + url);
					String SetServerString = fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {

					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);

				} else {
					// An empty forgot-password response only dismisses the loading dialog, with no
					// message.
					loading.cancel();
				}
			}
		});
		background.start();
	}

	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	// ====Version control code========//
	public Boolean SyncMethod_chkversion(final String url) {
		// Called from the registration task's onPostExecute on the UI thread, so handler11 is
		// bound to the main looper. The versioncheck returned is the field's value at the moment
		// the thread starts.
		Thread background = new Thread(new Runnable() {

			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Response Version", ">>" + aResponse);
					try {
						JSONObject vdata = new JSONObject(aResponse);
						String vname = vdata.getString("version_name");
						String vcode = vdata.getString("version_code");
						vdata.getString("school_id");
						String flagget = vdata.getString("flag");
						// Flag "0" always opens InformationScreen. AppConstant.version_flag is
						// false only when both the name and the code equal the installed ones, and
						// true otherwise.
						if (flagget.equalsIgnoreCase("0")) {
							if (all_stuff.getVersionName(mcontext)
									.equalsIgnoreCase(vname) && all_stuff
									.getVersionCode(mcontext)
									.equalsIgnoreCase(vcode)) {
								AppConstant.version_flag = false;
								Intent dash = new Intent(mcontext,
										InformationScreen.class);
								dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dash);
								finish();
							} else {
								AppConstant.version_flag = true;
								Intent dash = new Intent(mcontext,
										InformationScreen.class);
								dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dash);
								finish();
							}
							versioncheck = true;
						} else if (flagget.equalsIgnoreCase("1")) {
							if (all_stuff.getVersionName(mcontext)
									.equalsIgnoreCase(vname)
									&& all_stuff.getVersionCode(mcontext)
											.equalsIgnoreCase(vcode)) {

								versioncheck = true;
								Log.e("Verson my", ">>versioncheck true");
								Intent dash = new Intent(mcontext,
										InformationScreen.class);
								dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dash);
								finish();
							} else {
								// On a mismatch under flag "1", no navigation happens.
								// DailogShowPlaystore gets this activity as well as the context.
								versioncheck = false;
								Log.e("Verson my", ">>versioncheck false");

								all_stuff
										.DailogShowPlaystore(
												"Alert!",
												"The app version is too old. Please update the app to proceed.",
												mcontext, LoginScreen.this);
							}
						}

					} catch (Exception e1) {
						e1.printStackTrace();
						all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					}

				}
			};

			// The URL is not trimmed here, unlike the other two fetches. A Throwable is only
			// logged, and the user sees no message.
			public void run() {
				try {
					String SetServerString = fetchResult(url);

					threadMsg(SetServerString);
				} catch (Throwable t) {
					Log.e("Animation", "Thread  exception " + t);
				}

			}

			// As in the other fetches, only a non-empty response reaches the handler; an empty one
			// shows "Connection Error.".
			private void threadMsg(String Str) {
				if (!Str.equals(null) && !Str.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", Str);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);

				} else {
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

		});
		background.start();
		return versioncheck;
	}
}
