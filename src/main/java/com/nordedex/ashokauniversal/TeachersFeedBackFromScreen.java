/*
 * Shows a feedback graph for the current student in a WebView and lets the user pick an exam and a
 * feedback parameter from dialog lists. On creation it sends the school and class ids to the exam
 * endpoint. SyncMethod then fills the exam list, selects the first exam and chains into
 * SyncMethod_One, which loads the academic year and the parameter list (with a leading "All"
 * entry) and then loads the graph once by itself. Picking another exam reruns the parameter
 * request through SyncMethod_One_Extra, while picking a parameter only changes subject_id; the go
 * button rebuilds the graph URL from the selected ids. The SyncMethod variants fetch on background
 * threads and return the text through Handlers to the UI thread, and one shared ProgressDialog
 * covers requests and page loads.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.FeedBackExamGetSet;
import com.GetSet.FeedBackSubjectGetSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachersFeedBackFromScreen extends Fragment{

	Context mcontext;
	GetAllStuff all_stuff;
	//All Adapters
	SubjectAdapter sadapter;
	ExamAdapter eadapter;
	
	//All TextView
	TextView sub_txt,exam_txt,no_records;
	
	//All Button
	ImageView send_btn,go_btn;
	
	//All Classes
	SettingsApp mSettings;
	
	//All ProgressDialog
	ProgressDialog loading;
	
	//All WebView Use
	WebView browser;
	
	//All LinearLayout
	LinearLayout add_view;
	
	//All LayoutInflater Use
	LayoutInflater inflater_c, inflater_p;
	
	/**
	 * Stays 0 until the go button is first pressed. While it is 0, SyncMethod_One loads the graph
	 * itself once the parameter list arrives; after that, only the go button loads graphs.
	 */
	int call_first = 0;

	//String
	String subject_id = "0",acad_id = "",parent_id = "0",exam_id = "0";
	
	//URl
	String url_call = "";
	
	//ArrayList
	ArrayList<FeedBackExamGetSet> list_data_exam = new ArrayList<FeedBackExamGetSet>();
	/**
	 * Replaced by a new list on each parameter response, with the "All" entry (id "0") at index 0,
	 * so dialog row positions index straight into it.
	 */
	ArrayList<FeedBackSubjectGetSet> list_data_subject = new ArrayList<FeedBackSubjectGetSet>();
	
	//JSONArray
	JSONArray json_array=new JSONArray();
	/**
	 * Reused to build the one-element array sent to the exam endpoint in onCreateView.
	 */
	JSONObject js_obj=new JSONObject();
	/**
	 * get_res keeps the last exam array and get_res_subject the last "parameter_listing" array;
	 * the handlers read the first exam and the parameters from them.
	 */
	JSONArray get_res = new JSONArray(), get_res_subject = new JSONArray();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.teacherfeedbackfromscreen,container, false);
		
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);
		//Inflater
		inflater_p = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		inflater_c = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		loading = new ProgressDialog(mcontext);
		no_records = (TextView) rootView.findViewById(R.id.no_records);
		
		// The graph page renders here with JavaScript, zoom and wide-viewport overview mode
		// enabled, so it is scaled to fit the screen width.
		browser = (WebView)rootView.findViewById(R.id.alldata);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setSupportZoom(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setBuiltInZoomControls(true);
		
		exam_txt = (TextView) rootView.findViewById(R.id.exam_txt);
		sub_txt = (TextView) rootView.findViewById(R.id.sub_txt);
		
		send_btn = (ImageView) rootView.findViewById(R.id.send_btn);
		go_btn = (ImageView) rootView.findViewById(R.id.go_btn);
		
		//LinearLayout
		add_view = (LinearLayout) rootView.findViewById(R.id.add_view);
		
		//SetOnClicklistener when Button is Clicked.
		go_btn.setOnClickListener(
		new OnClickListener(){
		public void onClick(View v) {
			// Set first, so that a parameter response arriving later no longer replaces the graph
			// the user asked for.
			call_first = 1;
			all_stuff.Get_Both_id(mcontext);
			try{
			// Both lists are filled only after the exam and parameter responses have been handled;
			// before that no URL is loaded.
			if (list_data_exam.size() > 0 && list_data_subject.size() > 0) {


                String url_graph;
                // "0" is the "All" entry, so the parameter is left out; with subject_id "12" the
                // same string instead ends in "&parameter_id=12".
                if(subject_id.equalsIgnoreCase("0")){
                    url_graph = "school_id="+ AppConstant.School_id+"&api_key=YOUR_API_KEY&academic_year_id="+acad_id+"&parent_id="+parent_id+"&student_id="+ AppConstant.Student_id+"&exam_id="+exam_id;

                }else{
                    url_graph = "school_id="+AppConstant.School_id+"&api_key=YOUR_API_KEY&academic_year_id="+acad_id+"&parent_id="+parent_id+"&student_id="+AppConstant.Student_id+"&exam_id="+exam_id+"&parameter_id="+subject_id;
                }

				// The query is appended directly to the graph URL, with no separator added here.
				String url_para = mSettings.getGraphUrl() + url_graph;

                if(all_stuff.isNetworkAvailable(mcontext)) {
                    browser.loadUrl(url_para);
                    // From here on this client shows and closes the loading dialog for page loads
                    // and sends link taps to other apps.
                    browser.setWebViewClient(new MyWebViewClient());
                }else{
                    all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
                }
                
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		});
		
		
		
		
		try {
			// Login data is a JSON object whose "id" becomes parent_id for every graph URL; if it
			// cannot be parsed, the exam request is not sent.
			JSONObject get_str = new JSONObject(all_stuff.Get_LoginData(mcontext));
			parent_id = get_str.getString("id");
			all_stuff.Get_Both_id(mcontext);
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			json_array.put(js_obj);
			// The exam endpoint takes its ids as a one-element JSON array appended to the URL,
			// shaped like [{"school_id":...,"class_id":...}].
			url_call=mSettings.getTeacher_Feedback_Exam()+json_array.toString();

			if(all_stuff.isNetworkAvailable(mcontext)){
				// The dialog cannot be dismissed by the user; the SyncMethod handler or its
				// failure paths close it.
				loading.setMessage("	Loading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}else{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		exam_txt.setOnClickListener(
		new OnClickListener(){
		public void onClick(View v) {
			// Before the exam response arrives, tapping does nothing.
			if(list_data_exam.size()>0){
				DailogExam(mcontext,list_data_exam);
			}
		}
		});
		
		sub_txt.setOnClickListener(
				new OnClickListener(){
				public void onClick(View v) {
					// The list always holds at least the "All" entry once a parameter response has
					// been handled.
					if(list_data_subject.size()>0){
						DailogSubject(mcontext,list_data_subject);
					}
				}
				});
		
		
		// Sends the school, parent and student ids as a one-element JSON array to the bubble count
		// URL through GetAllStuff. This runs apart from the exam and parameter chain, and a
		// failure here affects nothing else.
		try{
			JSONArray final_send1=new JSONArray();
			JSONObject final_obj1=new JSONObject();
			JSONObject get_value = new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id_count = get_value.getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext,final_send1,url_bubble);	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	/**
	 * Fetches the exam list from GetUrl off the UI thread. "0" shows the no-records text, "2"
	 * changes nothing, and any other text is parsed as the exam array, the first exam is selected,
	 * and its parameter request is started.
	 */
	public void SyncMethod(final String GetUrl){
		Thread background = new Thread(new Runnable() {
			// Built while the Runnable is constructed on the calling thread, so messages are
			// handled on that thread's looper and the views are touched only there.
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					// Cancelled before parsing, so the dialog closes even when the response is
					// malformed.
					loading.cancel();
					try {
						if (aResponse.equalsIgnoreCase("0")) {
							no_records.setVisibility(View.VISIBLE);
							browser.setVisibility(View.GONE);
						} else if (aResponse.equalsIgnoreCase("2")) {

						} else {
							no_records.setVisibility(View.GONE);
							browser.setVisibility(View.VISIBLE);
							get_res = new JSONArray(aResponse);
							 list_data_exam = new ArrayList<FeedBackExamGetSet>();
							// Each element needs "id", "exam_name" and "is_grading"; a missing key
							// throws and ends the handling.
							for(int aa=0;aa<get_res.length();aa++){
								list_data_exam.add(new FeedBackExamGetSet(get_res.getJSONObject(aa).getString("id"), get_res.getJSONObject(aa).getString("exam_name"), get_res.getJSONObject(aa).getString("is_grading")));
							}

							// The first exam becomes the default selection; an empty array throws
							// here, so no parameter request is sent.
							exam_txt.setText(get_res.getJSONObject(0).getString("exam_name"));
							exam_id = get_res.getJSONObject(0).getString("id");

                            all_stuff.Get_Both_id(mcontext);

                            JSONArray js = new JSONArray();
                            JSONObject jo = new JSONObject();
                            // For a first exam {"id":"5",...}, this sends
                            // [{"exam_id":"5","school_id":...,"student_id":...,"class_id":...}].
                            jo.put("exam_id", get_res.getJSONObject(0).getString("id"));
                            jo.put("school_id", AppConstant.School_id);
                            jo.put("student_id", AppConstant.Student_id);
                            jo.put("class_id",AppConstant.Class_id );
                            js.put(jo);

                            String url_call_1 = mSettings.getFeedbackFromStudentPara()+js.toString();

                            // The dialog is already closed at this point, so the parameter request
                            // runs without it.
                            SyncMethod_One(url_call_1);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			public void run() {
				try {
					String SetServerString = "";
					String url = GetUrl;
					url = url.trim();
					SetServerString = all_stuff.fetchResult(url);
					// Thread Handler
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			// An empty response sends no message, so the handler does not run and the views stay
			// as they were; the dialog is cancelled here instead.
			private void threadMsg(String msg) {
				// A null result makes this call throw, and the catch in run then cancels the
				// dialog.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
				}
			}
		});
		background.start();
	}

    /**
     * Fetches the parameter list for the selected exam. On success it stores the academic year,
     * rebuilds the subject list, selects "All", and loads the graph while call_first is still 0.
     * It never touches the loading dialog.
     */
    public void SyncMethod_One(final String GetUrl) {
        Thread background = new Thread(new Runnable() {
            private final Handler handler11 = new Handler() {
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    try {

                        if (aResponse.equalsIgnoreCase("0")) {
                            no_records.setVisibility(View.VISIBLE);
                            browser.setVisibility(View.GONE);
                        } else if (aResponse.equalsIgnoreCase("2")) {

                        } else {
                            no_records.setVisibility(View.GONE);
                            browser.setVisibility(View.VISIBLE);

                            JSONObject all_result = new JSONObject(aResponse);
                            // Expects an object holding "academic_year_id" and a
                            // "parameter_listing" array; acad_id is needed by every graph URL.
                            acad_id = all_result.getString("academic_year_id");
                            get_res_subject = new JSONArray();
                            get_res_subject = all_result.getJSONArray("parameter_listing");

                            list_data_subject = new ArrayList<FeedBackSubjectGetSet>();

                            // With a listing of two parameters the list has three rows, and row 2
                            // is the second parameter.
                            list_data_subject.add(new FeedBackSubjectGetSet("0", "All", "0"));
                            for(int aa=0;aa<get_res_subject.length();aa++){
                                // "parameter_id" fills both the first and the third constructor
                                // argument.
                                list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(aa).getString("parameter_id"), get_res_subject.getJSONObject(aa).getString("parameters"), get_res_subject.getJSONObject(aa).getString("parameter_id")));
                            }

                            sub_txt.setText(list_data_subject.get(0).getSName());
                            subject_id = list_data_subject.get(0).getSid();

                            if(call_first == 0) {
                                try {

                                    all_stuff.Get_Both_id(mcontext);

                                    // No parameter_id is added because the selection was just
                                    // reset to "All".
                                    String url_graph = "school_id=" + AppConstant.School_id + "&api_key=YOUR_API_KEY&academic_year_id=" + acad_id + "&parent_id=" + parent_id + "&student_id=" + AppConstant.Student_id + "&exam_id=" + exam_id;

                                    String url_first = mSettings.getGraphUrl() + url_graph;

                                    if (all_stuff.isNetworkAvailable(mcontext)) {
                                        browser.loadUrl(url_first);
                                        browser.setWebViewClient(new MyWebViewClient());
                                    } else {
                                        all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            public void run() {
                try {
                    String SetServerString = "";
                    String url = GetUrl;
                    url = url.trim();
                    SetServerString = all_stuff.fetchResult1(url);
                    // Thread Handler
                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    Log.e("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {
                // Empty or null results end here without a message, so the views keep their state.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler11.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler11.sendMessage(msgObj);
                }
            }
        });
        background.start();
    }

    /**
     * Runs after an exam is picked. It parses the parameter list the same way SyncMethod_One does,
     * but it never loads the graph or changes view visibility. It closes the dialog that
     * DailogExam opened, and for "0" and "2" it does nothing else.
     */
    public void SyncMethod_One_Extra(final String GetUrl){
        Thread background = new Thread(new Runnable() {
            private final Handler handler11 = new Handler() {
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    loading.cancel();
                    try {
                        if (aResponse.equalsIgnoreCase("0")) {

                        } else if (aResponse.equalsIgnoreCase("2")) {

                        } else {
                            JSONObject all_result = new JSONObject(aResponse);
                            acad_id = all_result.getString("academic_year_id");
                            get_res_subject = new JSONArray();
                            get_res_subject = all_result.getJSONArray("parameter_listing");

                            list_data_subject = new ArrayList<FeedBackSubjectGetSet>();

                            list_data_subject.add(new FeedBackSubjectGetSet("0", "All", "0"));
                            for(int aa=0;aa<get_res_subject.length();aa++){
                                list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(aa).getString("parameter_id"), get_res_subject.getJSONObject(aa).getString("parameters"), get_res_subject.getJSONObject(aa).getString("parameter_id")));
                            }

                            sub_txt.setText(list_data_subject.get(0).getSName());
                            // The selection goes back to "All", so a parameter picked for the
                            // earlier exam is dropped.
                            subject_id = list_data_subject.get(0).getSid();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            public void run() {
                try {
                    String SetServerString = "";
                    String url =GetUrl;
                    url = url.trim();
                    SetServerString = all_stuff.fetchResult1(url);
                    //Thread Handler
                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    loading.cancel();
                    Log.e("Animation", "Thread  exception " + t);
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
                    loading.cancel();
                }
            }
        });
        background.start();
    }
	
	/**
	 * Fetches text from GetUrl and puts it into the WebView; "0" only closes the dialog.
	 */
	public void SyncMethod_SetData(final String GetUrl){
		Thread background = new Thread(new Runnable() {
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						if (aResponse.equalsIgnoreCase("0")) {
						  
						} else{
							 if(aResponse!=null){
	                             // Html.fromHtml followed by toString drops the markup, and that
	                             // text is what loadData then receives as text/html.
	                             Spanned sp = Html.fromHtml(aResponse);
	                             browser.loadData(sp.toString(), "text/html", "UTF-8");
					 		}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			public void run() {
				try {
					String SetServerString = "";
					String url =GetUrl;
					url = url.trim();
					SetServerString = all_stuff.fetchResult1(url);
					//Thread Handler
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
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
					loading.cancel();
				}
			}
		});
		background.start();
	}

	/**
	 * Shows the exam picker. Tapping a row updates the label and exam_id, opens the loading dialog
	 * and requests that exam's parameters; the picker then closes.
	 */
	public void DailogExam(Context mcontext,final ArrayList<FeedBackExamGetSet> data_get) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbackexam_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// set to the Title
			TextView title_lbl = (TextView) dialog.findViewById(R.id.title_lbl);
			title_lbl.setText("Select Exam");
			// Button canel or Ok
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(
					new OnClickListener(){
					public void onClick(View v) {
						dialog.cancel();
					}
					});
			
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
			eadapter = new ExamAdapter(mcontext, data_get);
			listview_mon.setAdapter(eadapter);
			eadapter.notifyDataSetChanged();
			
			
			listview_mon.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
					try{
					// Positions index list_data_exam, the same list that the exam_txt click passes
					// in as data_get.
					exam_txt.setText(list_data_exam.get(arg2).getName());

                        JSONArray js1 = new JSONArray();
                        JSONObject jo1 = new JSONObject();
                    exam_id = list_data_exam.get(arg2).getId();
                        jo1.put("exam_id", list_data_exam.get(arg2).getId());
                        jo1.put("school_id", AppConstant.School_id);
                        jo1.put("student_id", AppConstant.Student_id);
                        jo1.put("class_id", AppConstant.Class_id);
                        js1.put(jo1);
                        String url_call_1 = mSettings.getFeedbackFromStudentPara() + js1.toString();

                        loading.setMessage("	Loading...");
                        loading.setCanceledOnTouchOutside(false);
                        loading.setCancelable(false);
                        loading.show();

                        SyncMethod_One_Extra(url_call_1);
					}catch(Exception e){
						e.printStackTrace();
					}
					// The picker closes even when building the request failed.
					dialog.cancel();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the parameter picker. A tap only updates sub_txt and subject_id; the graph reloads on
	 * the next go button press.
	 */
	public void DailogSubject(Context mcontext,final ArrayList<FeedBackSubjectGetSet> data_get) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbacksubject_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// set to the Title
			TextView title_lbl = (TextView) dialog.findViewById(R.id.title_lbl);
			title_lbl.setText("Select Feedback");
			// Button canel or Ok
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(
					new OnClickListener(){
					public void onClick(View v) {
						dialog.cancel();
					}
					});
			
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
			sadapter = new SubjectAdapter(mcontext, data_get);
			listview_mon.setAdapter(sadapter);
			sadapter.notifyDataSetChanged();
			
			
			
			listview_mon.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
					sub_txt.setText(list_data_subject.get(arg2).getSName());
					subject_id = list_data_subject.get(arg2).getSid();

					dialog.cancel();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists exam names in the month_list_row layout. getItem returns null and getItemId returns 0,
	 * so click handlers look rows up by position in their own lists.
	 */
	public class ExamAdapter extends BaseAdapter {
		Intent msg;
	    Context context;
	    ArrayList<FeedBackExamGetSet> Items;

	    private LayoutInflater mInflater;

	    public ExamAdapter(Context context, ArrayList<FeedBackExamGetSet> Items) {
	        this.context = context;
	        this.Items = Items;
	        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	    }

	    @SuppressLint("NewApi")
	    @Override
	    public int getCount() {
	        return Items.size();
	    }

	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View rowView = convertView;
	        // New rows are inflated and get their holder as a tag; recycled rows reuse the holder
	        // from their tag.
	        if (convertView == null) {
                rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
                setViewHolder(rowView);
	        } 

	        final ViewHolder vh = (ViewHolder) rowView.getTag();
	        try{
	        vh.header_title.setText(Items.get(position).getName());
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        return rowView;
	    }

	    private void setViewHolder(View rowView){
	        ViewHolder vh = new ViewHolder();
	        vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
	        vh.icon = (ImageView) rowView.findViewById(R.id.icon);
	        rowView.setTag(vh);
	    }
	    
	    private class ViewHolder{
	        public TextView header_title;
	        public ImageView icon;
	    }
	}
	
	/**
	 * Same row handling as ExamAdapter, showing parameter names from getSName.
	 */
	public class SubjectAdapter extends BaseAdapter {
		Intent msg;
	    Context context;
	    ArrayList<FeedBackSubjectGetSet> Items;

	    private LayoutInflater mInflater;

	    public SubjectAdapter(Context context, ArrayList<FeedBackSubjectGetSet> Items) {
	        this.context = context;
	        this.Items = Items;
	        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	    }

	    @SuppressLint("NewApi")
	    @Override
	    public int getCount() {
	        return Items.size();
	    }

	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View rowView = convertView;
	        if (convertView == null) {
                rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
                setViewHolder(rowView);
	        } 

	        final ViewHolder vh = (ViewHolder) rowView.getTag();
	        try{
	        vh.header_title.setText(Items.get(position).getSName());
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        return rowView;
	    }

	    private void setViewHolder(View rowView){
	        ViewHolder vh = new ViewHolder();
	        vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
	        vh.icon = (ImageView) rowView.findViewById(R.id.icon);
	        rowView.setTag(vh);
	    }
	    
	    private class ViewHolder{
	        public TextView header_title;
	        public ImageView icon;
	    }
	}
	
	private class MyWebViewClient extends WebViewClient {
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Link taps go to another app through an ACTION_VIEW intent; returning false also lets
	        // the WebView load the URL itself.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        startActivity(intent);
	        return false;
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	        // Each page load reopens the shared dialog, and onPageFinished closes it.
	        loading.setMessage("	Loading...");
	        loading.setCanceledOnTouchOutside(false);
	        loading.setCancelable(false);
	        loading.show();
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        loading.cancel();
	        // A loaded page hides the no-records text that a "0" response may have shown.
	        no_records.setVisibility(View.GONE);
	    }
	}

}
