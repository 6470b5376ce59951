/*
 * Shows a form where the logged-in user rates each subject's teacher on a set of parameters for a
 * chosen exam, then sends the ratings. On view creation it requests the class's exam list
 * (SyncMethod). That handler picks the first exam and requests its subjects (SyncMethod_One), and
 * until Go is tapped that reply goes on to request the rating rows (SyncMethod_SetData); SetUpView
 * then builds one button per subject and parameter. Each request calls GetAllStuff's fetch on a
 * new thread and passes the text to a Handler created on the calling thread, so all view work
 * happens there. Picks from the rating dialog collect in data_view, and Send submits them only
 * when every unrated row has one, under the exam the rows were loaded for, while exam and subject
 * picks take effect on the next Go.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.GetSet.FeedBackExamGetSet;
import com.GetSet.FeedBackSubjectGetSet;
import com.GetSet.SpinGetSet;
import com.GetSet.SpinRankGetSet;
import com.GetSet.SpinShowGetSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachersFeedBackScreen extends Fragment
{
	/**
	 * Holds the rating rows that SetUpView builds; emptied when a reply reports no records or the
	 * rows are rebuilt.
	 */
	LinearLayout add_view;
	TextView no_records;

	Act_TabBar atb;
	GetAllStuff all_stuff;
	
	ScrollView scrol_all;
	ListView listview;
	
	String server_resp;
	LayoutInflater inflater_p,inflater_c;
	int id_p_to_c = 0;
	final ArrayList<String> id_p = new ArrayList<String>();
	ArrayList<String> id_c = new ArrayList<String>();
	ArrayList<String> point = new ArrayList<String>();
	/**
	 * Ratings picked in the current rows, at most one entry per row index. SetUpView replaces it,
	 * so picks never carry over to a new load, and Send compares its size with total_all.
	 */
	ArrayList<SpinGetSet> data_view = new ArrayList<SpinGetSet>();
	Context mcontext;
	SettingsApp mSettings;
	ImageView send_btn,go_btn;
	RankShowAdapter rank_adapter;
	/**
	 * Body of the exam-list request built in onCreateView.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	TextView currentSelection,exam_txt,sub_txt;
	/**
	 * Parsed exam list from SyncMethod; its first object supplies the default exam.
	 */
	JSONArray get_res = new JSONArray();
	/**
	 * Parsed subject list from the last subject reply.
	 */
	JSONArray get_res_subject = new JSONArray();
	/**
	 * Exams shown by the exam dialog, in server order, so a dialog pick at position n takes the
	 * nth exam.
	 */
	ArrayList<FeedBackExamGetSet> list_data_exam = new ArrayList<FeedBackExamGetSet>();
	/**
	 * Subjects for the subject dialog; once filled, position 0 is the entry added here with both
	 * ids "0", followed by the server's subjects in order.
	 */
	ArrayList<FeedBackSubjectGetSet> list_data_subject = new ArrayList<FeedBackSubjectGetSet>();
	/**
	 * Exam chosen in the picker: set from the first exam on load and from the exam dialog, and
	 * read by Go and the automatic row load.
	 */
	String exam_id = "0";
	/**
	 * The id of the exam whose rows are shown, set when they are built. Send rates under it, since
	 * exam_id already changes when another exam is picked, before Go loads its rows.
	 */
	String rows_exam_id = "0";
	/**
	 * Subject filter sent with the row request; reset from the first list entry each time a
	 * subject list arrives, and set by the subject dialog.
	 */
	String subject_id = "0";
	/**
	 * Row-request body, rebuilt from scratch on every Go or automatic load.
	 */
	JSONArray array_para = new JSONArray();
	JSONObject obj_para = new JSONObject();
	/**
	 * One progress dialog shared by every request; each handler or failure path that ends a wait
	 * calls cancel on it.
	 */
	ProgressDialog loading;
	/**
	 * subject_listing and parameter_listing from the last row reply.
	 */
	JSONArray subject_array_temp = new JSONArray();
	JSONArray param_array_temp = new JSONArray();
	/**
	 * One entry per rating row in subject-major order, so the row for subject p and parameter c
	 * sits at p × parameter count + c. Each carries teacher, subject and parameter ids plus the
	 * rating on record ("0" if none).
	 */
	ArrayList<SpinShowGetSet> show_data = new ArrayList<SpinShowGetSet>();
	/**
	 * Rating choices from rating_listing in server order; the rating dialog lists them, and a pick
	 * at position n takes the nth.
	 */
	ArrayList<SpinRankGetSet> show_rank_data = new ArrayList<SpinRankGetSet>();
	int pos = 0;
	/**
	 * Row index of the rating button last tapped.
	 */
	int pos_select = 0;
	/**
	 * 0 until Go is tapped; while 0, the first subject list to arrive also loads the rating rows.
	 */
	int call_first= 0;
	/**
	 * Rows still needing a rating after the last build: rows built minus rows already rated. Send
	 * requires data_view to hold exactly this many picks.
	 */
	int total_all = 0;
	int all_visible = 0;
	int all_invisible = 0;
	ExamAdapter eadapter;
	TextView class_txt,division_txt;
	
	SubjectAdapter sadapter;
	
	String url_call;
	String url_call_1;
	String url_para;
	String url_submit;
    
	/**
	 * Binds the views and wires the buttons and pickers, then starts the exam-list request and the
	 * bubble-count request; it returns the view without waiting for either reply.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.teachersfeedbackscreen, container, false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		mSettings = new SettingsApp(mcontext);
		
		inflater_p = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater_c = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		loading = new ProgressDialog(mcontext);
		
		no_records = (TextView)rootView.findViewById(R.id.no_records);
		scrol_all = (ScrollView)rootView.findViewById(R.id.scrol_all);
		
		exam_txt = (TextView)rootView.findViewById(R.id.exam_txt);
		sub_txt = (TextView)rootView.findViewById(R.id.sub_txt);
		
		send_btn = (ImageView)rootView.findViewById(R.id.send_btn);
		go_btn = (ImageView)rootView.findViewById(R.id.go_btn);
		
		add_view = (LinearLayout)rootView.findViewById(R.id.add_view);
		
		class_txt = (TextView)rootView.findViewById(R.id.class_txt);
		division_txt = (TextView)rootView.findViewById(R.id.division_txt);
		
		// Send builds one submit request from data_view. Example: 2 subjects × 3 parameters with 2
		// rows already rated gives total_all 4, so Send goes ahead only after four distinct rows
		// have picks; with three it shows the prompt to rate all.
		send_btn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				try
				{
					if(data_view.size() > 0)
					{
						if(data_view.size() == total_all)
						{
							JSONArray final_send = new JSONArray();
							JSONObject final_obj = new JSONObject();
							JSONArray send_rating = new JSONArray();
							JSONObject send_obj = new JSONObject();
							
							// The id in the stored login JSON is sent as parent_id.
							JSONObject home_son = new JSONObject(all_stuff.Get_LoginData(mcontext));
							String parent_id = home_son.getString("id");
							final_obj.put("school_id", AppConstant.School_id);
							final_obj.put("exam_id", rows_exam_id);
							final_obj.put("parent_id",parent_id);
							// One object per pick, carrying the row's parameter, subject and
							// teacher ids and the chosen rating id.
							for(int g =0;g<data_view.size();g++)
							{
								send_obj = new JSONObject();
								send_obj.put("parameter_id",data_view.get(g).getPara_id());
								send_obj.put("rating_id", data_view.get(g).getIdC());
								send_obj.put("subject_id",data_view.get(g).getSubject_id());
								send_obj.put("teacher_id",data_view.get(g).getTeacher_id());
								
								send_rating.put(send_obj);
							}
							final_obj.put("rating_values",send_rating);
							
							// The body is a one-element array wrapping the object, and its JSON
							// text follows the submit endpoint string to form the request.
							final_send.put(final_obj);
							url_submit = mSettings.getTeacher_feedback_Submit() + final_send.toString();
							if(all_stuff.isNetworkAvailable(mcontext))
							{
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod_Submit(url_submit);
							}
							else
							{
								all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
							}
						}
						else
						{
							all_stuff.DailogShow("Error!", "Please provide feedback for all parameters.", mcontext);
						}
					}
					else
					{
						// With no picks the prompt appears only if some row needs a rating; when
						// every row was already rated, Send does nothing.
						if(total_all > 0)
						{
							all_stuff.DailogShow("Error!", "Please provide feedback for all parameters.", mcontext);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		// Go loads rating rows for the exam and subject now chosen. call_first is set first, so a
		// subject list that arrives later will not start a second load; nothing is requested until
		// both the exam and subject lists are filled.
		go_btn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				call_first = 1;
				try
				{
					if(list_data_exam.size() > 0 && list_data_subject.size() > 0)
					{
						JSONObject home_son = new JSONObject(all_stuff.Get_LoginData(mcontext));
						String parent_id_count = home_son.getString("id");
						all_stuff.Get_Both_id(mcontext);
						
						array_para = new JSONArray();
						obj_para = new JSONObject();
						
						obj_para.put("school_id",AppConstant.School_id);
						obj_para.put("student_id",AppConstant.Student_id);
						obj_para.put("class_id", AppConstant.Class_id);
						obj_para.put("division_id", AppConstant.Division_id);
						obj_para.put("parent_id", parent_id_count);
						obj_para.put("subject_id", subject_id);
						obj_para.put("exam_id", exam_id);
						
						array_para.put(obj_para);
						
						url_para = mSettings.getTeacher_Feedback_Parameter() + array_para.toString();
						if(all_stuff.isNetworkAvailable(mcontext))
						{
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							// The dialog cannot be dismissed by the user, so it stays until a
							// handler or failure path cancels it.
							loading.show();
							SyncMethod_SetData(url_para);
						}
						else
						{
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		try
		{
			all_stuff.Get_Both_id(mcontext);
			class_txt.setText("" + AppConstant.Standard);
			division_txt.setText("" + AppConstant.Division_Show);
			
			// The exam list is requested by school and class only; its handler chains on to the
			// subject request.
			json_array = new JSONArray();
			js_obj = new JSONObject();
			
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			
			json_array.put(js_obj);
			
			url_call = mSettings.getTeacher_Feedback_Exam() + json_array.toString();
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}
			else
			{
				// When offline nothing is requested, so the exam and subject lists stay empty, and
				// both pickers and Go do nothing.
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The pickers open only once their lists hold data.
		exam_txt.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				if(list_data_exam.size() > 0)
				{
					DailogExam(mcontext, list_data_exam);
				}
			}
		});
		
		sub_txt.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				if(list_data_subject.size() > 0)
				{
					DailogSubject(mcontext, list_data_subject);
				}
			}
		});
		
		// bubble sync
		
		try
		{
			// Separately, a bubble-count request with school, parent and student ids is handed to
			// GetAllStuff; its result is not handled in this class.
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			
			JSONObject student_son = new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id_count = student_son.getString("id");
			all_stuff.Get_Both_id(mcontext);
			
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id",parent_id_count);
			final_obj.put("student_id",AppConstant.Student_id);
			
			final_send.put(final_obj);
			
			// Url
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send, url_bubble);
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		return rootView;
	}
	
	/**
	 * Fetches the exam list on a new thread with fetchResult and, back on the calling thread,
	 * fills the exam picker, selects the first exam and requests its subjects.
	 */
	public void SyncMethod(
			final String GetUrl)
		{
			Thread background = new Thread(new Runnable() 
			{

				public void run() 
				{
					// Any Throwable from the fetch or from posting the reply ends the wait by
					// cancelling the dialog.
					try 
					{
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff
								.fetchResult(url);
						threadMsg(SetServerString);

					} catch (Throwable t) 
					{
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}

				}

				private void threadMsg(String msg) 
				{

					// An empty response posts no message, so the handler does not run for it; the
					// dialog is cancelled here instead.
					if (!msg.equals(null) && !msg.equals("")) 
					{
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
					else
					{
						loading.cancel();
					}
				}

				// Built when the Runnable is constructed inside SyncMethod, so the no-argument
				// Handler binds to the calling thread's Looper and handleMessage runs there rather
				// than on the worker thread.
				private final Handler handler11 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						String aResponse = msg.getData().getString(
								"message");
						Log.e("responce", "screen>>" + aResponse);
						loading.cancel();

						try 
						{
							// A reply of "0" means no records: the form is hidden and any rows are
							// cleared. "2" leaves the screen as it is. Anything else must be a
							// JSON array of exams.
							if (aResponse.equalsIgnoreCase("0"))
							{
								scrol_all.setVisibility(View.GONE);
								send_btn.setVisibility(View.GONE);
								no_records.setVisibility(View.VISIBLE);
								
								add_view.removeAllViews();
							} 
							else if (aResponse.equalsIgnoreCase("2"))
							{
								
							} 
							else 
							{
								scrol_all.setVisibility(View.VISIBLE);
								send_btn.setVisibility(View.VISIBLE);
								no_records.setVisibility(View.GONE);
								
								// Each exam object needs id, exam_name and is_grading; a missing
								// key throws into the catch below, leaving list_data_exam filled
								// only up to that exam.
								get_res = new JSONArray(aResponse);
								
								list_data_exam = new ArrayList<FeedBackExamGetSet>();
								
								for(int i=0;i<get_res.length();i++)
								{
									list_data_exam.add(new FeedBackExamGetSet(get_res.getJSONObject(i).getString("id"),
										get_res.getJSONObject(i).getString("exam_name"),get_res.getJSONObject(i).getString("is_grading")));
								}
								
								// An empty array makes getJSONObject(0) throw here, so no exam is
								// selected and no subject request is made.
								exam_txt.setText(get_res.getJSONObject(0).getString("exam_name"));
								
								JSONArray js1 = new JSONArray();
								JSONObject jo1 = new JSONObject();
								
								// The first exam becomes the selection and its id goes into the
								// subject request; the dialog was already cancelled above, so the
								// subject fetch runs without it.
								exam_id = get_res.getJSONObject(0).getString("id");
								
								jo1.put("exam_id", get_res.getJSONObject(0).getString("id"));
								jo1.put("school_id", AppConstant.School_id);
								jo1.put("student_id", AppConstant.Student_id);
								
								js1.put(jo1);
								
								url_call_1 = mSettings.getTeacher_Feedback_Subject() + js1.toString();
								SyncMethod_One(url_call_1);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Fetches the subjects for the first exam with fetchResult1. It neither shows nor cancels the
	 * progress dialog itself; the dialog appears only if its handler starts the row load.
	 */
	public void SyncMethod_One(
			final String GetUrl)
		{
			Thread background = new Thread(new Runnable() 
			{

				public void run() 
				{
					// A failure here is only logged; the dialog is left alone, since this request
					// did not show it.
					try 
					{
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff
								.fetchResult1(url);
						threadMsg(SetServerString);

					} catch (Throwable t) 
					{
						Log.e("Animation", "Thread  exception " + t);
					}

				}

				private void threadMsg(String msg) 
				{

					// An empty reply is dropped, leaving the subject picker empty, so Go stays
					// inactive.
					if (!msg.equals(null) && !msg.equals("")) 
					{
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
				}

				private final Handler handler11 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						String aResponse = msg.getData().getString(
								"message");

						try 
						{
							if (aResponse.equalsIgnoreCase("0"))
							{
								send_btn.setVisibility(View.GONE);
								no_records.setVisibility(View.VISIBLE);
								scrol_all.setVisibility(View.GONE);
								
								add_view.removeAllViews();
							} 
							else if (aResponse.equalsIgnoreCase("2"))
							{
								
							} 
							else 
							{
								scrol_all.setVisibility(View.VISIBLE);
								send_btn.setVisibility(View.VISIBLE);
								no_records.setVisibility(View.GONE);
								get_res_subject = new JSONArray(aResponse);
								
								list_data_subject = new ArrayList<FeedBackSubjectGetSet>();
								
								// An entry with both ids "0" is put first, ahead of the server's
								// subjects.
								list_data_subject.add(new FeedBackSubjectGetSet("0","All","0"));
								
								for(int i=0;i<get_res_subject.length();i++)
								{
									list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(i).getString("id"),
										get_res_subject.getJSONObject(i).getString("subject"),get_res_subject.getJSONObject(i).getString("subject_id")));
								}
								
								sub_txt.setText(list_data_subject.get(0).getSName());
								
								// subject_id is reset from the first entry on every subject list,
								// dropping any earlier subject pick.
								subject_id = list_data_subject.get(0).getSid();
								
								// Only before Go has been tapped does this reply go on to load the
								// rows for the default exam and subject, with the same body Go
								// sends.
								if(call_first == 0)
								{
									try 
									{
										JSONObject home_son = new JSONObject(all_stuff.Get_LoginData(mcontext));
										String parent_id_count = home_son.getString("id");
										all_stuff.Get_Both_id(mcontext);
										
										array_para = new JSONArray();
										obj_para = new JSONObject();
										
										obj_para.put("school_id",AppConstant.School_id);
										obj_para.put("student_id",AppConstant.Student_id);
										obj_para.put("class_id", AppConstant.Class_id);
										obj_para.put("division_id", AppConstant.Division_id);
										obj_para.put("subject_id", subject_id);
										obj_para.put("exam_id", exam_id);
										obj_para.put("parent_id", parent_id_count);
										
										array_para.put(obj_para);
										
										url_para = mSettings.getTeacher_Feedback_Parameter() + array_para.toString();
										if(all_stuff.isNetworkAvailable(mcontext))
										{
											loading.setMessage("\tLoading...");
											loading.setCanceledOnTouchOutside(false);
											loading.setCancelable(false);
											loading.show();
											SyncMethod_SetData(url_para);
										}
										else
										{
											all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
										}
									} 
									catch (Exception e) 
									{
										e.printStackTrace();
									}
								}
							}
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Refetches subjects after an exam is picked in the dialog. Unlike SyncMethod_One it cancels
	 * the dialog that DailogExam showed, leaves the screen and the old subject list untouched on
	 * "0", and never loads rows, so the new exam's rows appear only after Go.
	 */
	public void SyncMethod_One_Extra(
			final String GetUrl)
		{
			Thread background = new Thread(new Runnable() 
			{

				public void run() 
				{
					try 
					{
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff
								.fetchResult1(url);
						threadMsg(SetServerString);

					} catch (Throwable t) 
					{
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}

				}

				private void threadMsg(String msg) 
				{

					if (!msg.equals(null) && !msg.equals("")) 
					{
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
					else
					{
						loading.cancel();
					}
				}

				private final Handler handler11 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						String aResponse = msg.getData().getString(
								"message");
						loading.cancel();

						try 
						{
							if (aResponse.equalsIgnoreCase("0"))
							{
								
							} 
							else if (aResponse.equalsIgnoreCase("2"))
							{
								
							} 
							else 
							{
								// A non-JSON reply throws here and is caught, keeping the previous
								// subject list and subject_id.
								get_res_subject = new JSONArray(aResponse);
								
								list_data_subject = new ArrayList<FeedBackSubjectGetSet>();
								
								list_data_subject.add(new FeedBackSubjectGetSet("0","All","0"));
								
								for(int i=0;i<get_res_subject.length();i++)
								{
									list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(i).getString("id"),
										get_res_subject.getJSONObject(i).getString("subject"),get_res_subject.getJSONObject(i).getString("subject_id")));
								}
								
								sub_txt.setText(list_data_subject.get(0).getSName());
								
								subject_id = list_data_subject.get(0).getSid();
							}
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Fetches the rating rows for the current exam and subject and, on the calling thread, turns
	 * the reply into show_rank_data and show_data, then has SetUpView build the rows.
	 */
	public void SyncMethod_SetData(
			final String GetUrl)
		{
			// The exam these rows are asked for, as exam_id holds it now.
			final String rows_exam = exam_id;
			Thread background = new Thread(new Runnable() 
			{

				public void run() 
				{
					try 
					{
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff
								.fetchResult1(url);
						threadMsg(SetServerString);

					} catch (Throwable t) 
					{
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}

				}

				private void threadMsg(String msg) 
				{

					if (!msg.equals(null) && !msg.equals("")) 
					{
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
					else
					{
						loading.cancel();
					}
				}

				private final Handler handler11 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						String aResponse = msg.getData().getString(
								"message");
						loading.cancel();

						try 
						{
							// Only "0" is treated as a code here; any other text is parsed as a
							// JSON object, so a reply such as "2" throws into the outer catch,
							// which shows the no-records state.
							if (aResponse.equalsIgnoreCase("0"))
							{
								send_btn.setVisibility(View.GONE);
								no_records.setVisibility(View.VISIBLE);
								scrol_all.setVisibility(View.GONE);
								
								add_view.removeAllViews();
							} 
							else 
							{
								scrol_all.setVisibility(View.VISIBLE);
								send_btn.setVisibility(View.VISIBLE);
								no_records.setVisibility(View.GONE);
								JSONObject result_data = new JSONObject(aResponse);
								show_data = new ArrayList<SpinShowGetSet>();
								show_rank_data = new ArrayList<SpinRankGetSet>();

								JSONArray newdata = new JSONArray();
								// The reply needs rating_listing, subject_listing and
								// parameter_listing; a missing one throws into the outer catch.
								JSONArray rat_data = result_data
										.getJSONArray("rating_listing");
								
								subject_array_temp = new JSONArray();
								param_array_temp = new JSONArray();
								
								String sub_id,teach_id;
								
								subject_array_temp = result_data
										.getJSONArray("subject_listing");
								param_array_temp = result_data
										.getJSONArray("parameter_listing");

								try
								{
									// Choices are copied in order, so position n in the rating
									// dialog is the nth entry of rating_listing.
									for (int r = 0; r < rat_data.length(); r++)
									{
										show_rank_data.add(new SpinRankGetSet(rat_data
												.getJSONObject(r).getString(
														"rating_id"), rat_data
												.getJSONObject(r).getString(
														"rating_name"), rat_data
												.getJSONObject(r).getString(
														"rating_value")));
									}
									// Rows are built subject by subject from each subject's
									// rating_values; every row starts with the first listed rating
									// as its default and keeps the entry's rating_id as the rating
									// on record. If any rating_values exist while rating_listing
									// is empty, getJSONObject(0) throws, SetUpView is skipped and
									// rows_exam_id stays as it was.
									for(int cc=0;cc<subject_array_temp.length();cc++)
									{
										newdata = new JSONArray();
										newdata = subject_array_temp.getJSONObject(cc).getJSONArray("rating_values");
										sub_id = subject_array_temp.getJSONObject(cc).getString("subject_id");
										teach_id = subject_array_temp.getJSONObject(cc).getString("teacher_id");
										for (int r = 0; r < newdata.length(); r++)
										{
											show_data.add(new SpinShowGetSet(
													rat_data.getJSONObject(0).getString("rating_id"),
													rat_data.getJSONObject(0).getString("rating_name"),
													rat_data.getJSONObject(0).getString("rating_value"),
													teach_id,newdata.getJSONObject(r).getString("parameter_id"),sub_id,
													newdata.getJSONObject(r).getString("rating_id")));
										}
									}
									all_visible = show_data.size();
									
									// SetUpView reads show_data by a running row counter in
									// subject × parameter order, so each subject's rating_values
									// must list one entry per parameter, in parameter_listing
									// order, for buttons to match their entries.
									SetUpView(result_data.getJSONArray("subject_listing"),result_data.getJSONArray("parameter_listing"),rat_data);
									// Set only after SetUpView returns, so Send keeps using the
									// earlier exam's id until this exam's rows have been built.
									rows_exam_id = rows_exam;
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						} 
						catch (Exception e)
						{
							// Any parse failure hides Send, shows the no-records label and clears
							// the rows.
							send_btn.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
							add_view.removeAllViews();
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Sends the ratings. A reply of "0" or an empty reply only closes the dialog, leaving the form
	 * as filled; any other reply opens ExamTabActivity and finishes the host activity.
	 */
	public void SyncMethod_Submit(
			final String GetUrl)
		{
			Thread background = new Thread(new Runnable() 
			{

				public void run() 
				{
					try 
					{
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff
								.fetchResult1(url);
						threadMsg(SetServerString);

					} catch (Throwable t) 
					{
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}

				}

				private void threadMsg(String msg) 
				{

					if (!msg.equals(null) && !msg.equals("")) 
					{
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
					else
					{
						loading.cancel();
					}
				}

				private final Handler handler11 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						String aResponse = msg.getData().getString(
								"message");

						try 
						{
							if (aResponse.equalsIgnoreCase("0"))
							{
								loading.cancel();
							} 
							else 
							{
								loading.cancel();
								
								// FLAG_ACTIVITY_CLEAR_TOP brings an existing ExamTabActivity
								// forward by closing the activities above it; Which_data "2" is
								// passed along as an extra.
								Intent intent = new Intent(
										mcontext,
										ExamTabActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("Which_data", "2");
								startActivity(intent);
								getActivity().finish();
							}
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Rebuilds the form: one block per subject with its name and teacher, holding one rating
	 * button per parameter. Each button's id and tag is its global row index, counted across
	 * subjects, which points into show_data; rows already rated show their rating and are locked,
	 * the rest show Select. It also resets data_view and recomputes total_all.
	 */
	public void SetUpView(JSONArray subject_list,JSONArray para_list,JSONArray ratdata)
	{
		// incr counts every rating row built; incr_final counts those whose rating on record
		// matched a listed rating.
		int incr  = 0;
		int incr_final = 0;
		try
		{
			
			add_view.removeAllViews();
			
			// Earlier picks are discarded, since their row indexes belong to the old rows.
			data_view = new ArrayList<SpinGetSet>();
			
			LinearLayout ll_to_show = new LinearLayout(mcontext);
			ll_to_show.setOrientation(LinearLayout.VERTICAL);
			
			for (int p = 0; p < subject_list.length(); p++)
			{
				final View parentView = inflater_p.inflate(
						R.layout.teacher_feedback_row, null, true);
				LinearLayout main_view = (LinearLayout) parentView
						.findViewById(R.id.main_view);
				
				// Subject-level views take the subject position p as id and tag, so views in
				// different blocks can share an id; the views in each parameter row take c or the
				// global row index instead.
				main_view.setId(p);
				main_view.setTag(p);
				
				LinearLayout parent_view = (LinearLayout) parentView
						.findViewById(R.id.parent_view);
				

				parent_view.setId(p);
				parent_view.setTag(p);

				TextView title = (TextView) parentView
						.findViewById(R.id.title_txt);

				title.setTag(p);
				title.setId(p);
				
				title.setText(subject_list.getJSONObject(p).optString("subject"));
				
				TextView t_name = (TextView) parentView
						.findViewById(R.id.t_name);

				t_name.setTag(p);
				t_name.setId(p);
				
				t_name.setText(subject_list.getJSONObject(p).optString("teacher_name"));

				final LinearLayout child_view = (LinearLayout) parentView
						.findViewById(R.id.child_view);

				child_view.setId(p);
				child_view.setTag(p);
				
				pos = p;
				
				LinearLayout ll_to_show1 = new LinearLayout(mcontext);
				ll_to_show1.setOrientation(LinearLayout.VERTICAL);
				
				for(int c = 0; c < para_list.length(); c++)
				{
					incr ++;
					
					final View childView_ll = inflater_c.inflate(
							R.layout.teacher_feedback_row_child, null, true);
					LinearLayout child_l = (LinearLayout) childView_ll
							.findViewById(R.id.child_main_view);

					child_l.setId(c);
					child_l.setTag(c);

					TextView name_txt = (TextView) childView_ll
							.findViewById(R.id.name_txt);

					name_txt.setTag(c);
					name_txt.setId(c);
					
					name_txt.setText(para_list.getJSONObject(c).optString("parameters"));
					
					final LinearLayout ll_bg = (LinearLayout) childView_ll
							.findViewById(R.id.ll_bg);

					// Example: with 3 parameters, subject 1's parameter 2 is the sixth row built,
					// so incr is 6 and its views get index 5, matching show_data position 5 (1 × 3
					// + 2).
					ll_bg.setId(incr-1);
					ll_bg.setTag(incr-1);
					
					ImageView img_arrow = (ImageView) childView_ll.findViewById(R.id.img_arrow);
					
					img_arrow.setTag(incr-1);
					img_arrow.setId(incr-1);
					
					final TextView rank_spin = (TextView) childView_ll.findViewById(R.id.spin_c);

					rank_spin.setTag(incr-1);
					rank_spin.setId(incr-1);
					
					// A rating on record of "0" means not yet rated: the button shows Select with
					// the outlined background and arrow.
					if(show_data.get((incr-1)).getRatChack_id().equalsIgnoreCase("0"))
					{
						rank_spin.setText("Select");
						ll_bg.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.layout_line));
						img_arrow.setVisibility(View.VISIBLE);
					}
					else
					{
						// Otherwise the stored id is looked up in rating_listing; on a match the
						// button shows that rating's name, its show_data entry takes that rating,
						// and the row counts toward incr_final. An id with no match sets nothing
						// and is not counted.
						for(int ss=0;ss<ratdata.length();ss++)
						{
							if(show_data.get((incr-1)).getRatChack_id().equalsIgnoreCase(ratdata.getJSONObject(ss).getString("rating_id")))
							{
								rank_spin.setText(ratdata.getJSONObject(ss).getString("rating_name"));
								
								show_data.get((incr-1)).setRat_id(ratdata.getJSONObject(ss).getString("rating_id"));
								show_data.get((incr-1)).setRat_name(ratdata.getJSONObject(ss).getString("rating_name"));
								show_data.get((incr-1)).setRat_value(ratdata.getJSONObject(ss).getString("rating_value"));
								
								incr_final++;
								
								ll_bg.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.layout_line_white));
								img_arrow.setVisibility(View.GONE);
							}
						}
					}
					
					// Tag and id both hold the row index, so tt_p and tt_c are equal. Only rows
					// whose rating on record is "0" open the rating dialog, so rows already rated
					// cannot be changed here.
					rank_spin.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v) 
						{
							try 
							{
								int tt_p = (Integer) rank_spin.getTag();
								int tt_c = rank_spin.getId();
								pos_select = tt_c;

								if (show_data.get(pos_select).getRatChack_id()
										.equalsIgnoreCase("0")) 
								{
									ShowSpinTemp(rank_spin, tt_p, tt_c);
								}
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					});
					
					ll_to_show1.addView(childView_ll,c);
				}
				child_view.addView(ll_to_show1);
				ll_to_show.addView(parentView);
			} 
			add_view.addView(ll_to_show);
			
			// Example: 2 subjects × 3 parameters with 2 rows already rated gives incr 6,
			// incr_final 2, total_all 4. If an exception stops the build, the new rows are not
			// attached and total_all keeps its earlier value.
			total_all = incr-incr_final;
			
			all_invisible = total_all;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Send is shown only when some row still needs a rating.
		if(total_all == 0)
		{
			send_btn.setVisibility(View.GONE);
		}
		else
		{
			send_btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens a dialog of the rating choices for one row; a pick records the rating in data_view
	 * under the row index and shows its name on the button v.
	 */
	public void ShowSpinTemp(final View v,final int tt_p,final int tt_c) 
	{
		try
		{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.spinrank_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
	
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					dialog.cancel();
				}
			});
	
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
			rank_adapter = new RankShowAdapter(mcontext, show_rank_data);
			listview_mon.setAdapter(rank_adapter);
			rank_adapter.notifyDataSetChanged();
			listview_mon.setOnItemClickListener(new OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3)
				{
					try 
					{
						// data_view is searched for an entry with the same tt_p and tt_c, so
						// picking again for a row replaces its rating instead of adding a second
						// entry. That keeps data_view.size() equal to the number of distinct rows
						// picked, which Send compares with total_all.
						if (data_view.size() > 0) 
						{
							int cc = 0;
							for (int g = 0; g < data_view.size(); g++) 
							{
								if (data_view.get(g).getIdP()
										.equalsIgnoreCase("" + tt_p)
										&& data_view.get(g).getPositionC()
												.equalsIgnoreCase("" + tt_c)) 
								{
									cc = 1;
	
									data_view.get(g).setIdC(show_rank_data.get(arg2).getRat_id());
	
									currentSelection = ((TextView) (v));
									currentSelection.setText(show_rank_data.get(arg2).getRat_name());
								}
							}
							if (cc == 0) 
							{
								try 
								{
								// A new entry copies the row's teacher, parameter and subject ids
								// from show_data at tt_c, the row index.
								data_view.add( new SpinGetSet("" + tt_p,
												show_rank_data.get(arg2).getRat_id(),"" + tt_c,show_data.get(tt_c).getTeacher_id(),
												show_data.get(tt_c).getParam_id(),show_data.get(tt_c).getSubject_id()));
									
									currentSelection = ((TextView) (v));
									currentSelection.setText(show_rank_data
											.get(arg2).getRat_name());
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						} 
						else 
						{
							// With data_view empty, the first pick is added the same way.
							try 
							{
								data_view.add(new SpinGetSet("" + tt_p,
										show_rank_data.get(arg2).getRat_id(),"" + tt_c,show_data.get(tt_c).getTeacher_id(),
										show_data.get(tt_c).getParam_id(),show_data.get(tt_c).getSubject_id()));
									
								currentSelection = ((TextView) (v));
								currentSelection.setText(show_rank_data
										.get(arg2).getRat_name());
							} catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
	
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// The dialog closes after any pick, even one whose handling threw.
					dialog.cancel();
				}
			});
			dialog.show();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the exams in a dialog; a pick sets the label and exam_id and starts
	 * SyncMethod_One_Extra under the progress dialog to refresh the subjects. The rows on screen
	 * and rows_exam_id stay on the old exam until Go loads the new one.
	 */
	public void DailogExam(Context mcontext,final ArrayList<FeedBackExamGetSet> data_get)
	{
		try
		{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbackexam_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			view.setText("Select Exam");
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					dialog.cancel();
				}
			});

			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);

			eadapter = new ExamAdapter(mcontext, data_get);

			listview_mon.setAdapter(eadapter);
			eadapter.notifyDataSetChanged();
			listview_mon.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) 
				{
					try
					{
					// Positions index list_data_exam, the same list the adapter shows when opened
					// from the exam label.
					exam_txt.setText(list_data_exam.get(arg2).getName());
					
					JSONArray js1 = new JSONArray();
					JSONObject jo1 = new JSONObject();
					
					exam_id = list_data_exam.get(arg2).getId();
					
					jo1.put("exam_id", list_data_exam.get(arg2).getId());
					jo1.put("school_id", AppConstant.School_id);
					jo1.put("student_id", AppConstant.Student_id);
					
					js1.put(jo1);
					
					url_call_1 = mSettings.getTeacher_Feedback_Subject() + js1.toString();
					
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod_One_Extra(url_call_1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					dialog.cancel();
				}
			});	
			dialog.show();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the subjects in a dialog; a pick only updates the label and subject_id, and no request
	 * is made until Go.
	 */
	public void DailogSubject(Context mcontext,final ArrayList<FeedBackSubjectGetSet> data_get)
	{
		try
		{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbacksubject_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			view.setText("Select Subject");
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					dialog.cancel();
				}
			});

			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);

			sadapter = new SubjectAdapter(mcontext, data_get);

			listview_mon.setAdapter(sadapter);
			sadapter.notifyDataSetChanged();
			listview_mon.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) 
				{
					sub_txt.setText(list_data_subject.get(arg2).getSName());
					
					subject_id = list_data_subject.get(arg2).getSid();
					dialog.cancel();
				}
			});	
			dialog.show();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists rating names in the rating dialog with the month_list_row layout; a recycled row
	 * reuses the ViewHolder kept in its tag.
	 */
	public class RankShowAdapter extends BaseAdapter 
	{
		Context context;
		ArrayList<SpinRankGetSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public RankShowAdapter(Context context, ArrayList<SpinRankGetSet> Items)
		{
			this.context = context;
			this.Items = Items;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public int getCount() 
		{
			return Items.size();
		}

		/**
		 * getItem and getItemId return fixed values; the dialog's click listener works from the
		 * position alone.
		 */
		@Override
		public Object getItem(int arg0) 
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Rows are inflated without attaching, leaving that to the ListView; only newly inflated
		 * rows get a ViewHolder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View rowView = convertView;
			if (rowView == null)
			{
				rowView = mInflater.inflate(R.layout.month_list_row, parent,false);
				setViewHolder(rowView);
			}
			ViewHolder vh =(ViewHolder) rowView.getTag();

			try 
			{
				vh.header_title.setText(Items.get(position).getRat_name());
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return rowView;
		}

		/**
		 * Stores the row's views in its tag once, so getView can skip the lookups on reuse.
		 */
		private void setViewHolder(View rowView) 
		{
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(vh);

		}

		private class ViewHolder 
		{
			public TextView header_title;
			public ImageView icon;
		}
	}
	
	/**
	 * Same pattern as RankShowAdapter, showing exam names in the exam dialog.
	 */
	public class ExamAdapter extends BaseAdapter 
	{
		Context context;
		ArrayList<FeedBackExamGetSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public ExamAdapter(Context context, ArrayList<FeedBackExamGetSet> Items)
		{
			this.context = context;
			this.Items = Items;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public int getCount() 
		{
			return Items.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View rowView = convertView;
			if (rowView == null) 
			{
				rowView = mInflater.inflate(R.layout.month_list_row, parent,false);

				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try 
			{
				vh.header_title.setText(Items.get(position).getName());
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) 
		{
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(vh);
		}

		private class ViewHolder 
		{
			public TextView header_title;
			public ImageView icon;
		}
	}
	
	/**
	 * Same pattern, showing subject names in the subject dialog; position 0 is the entry added
	 * with both ids "0".
	 */
	public class SubjectAdapter extends BaseAdapter 
	{
		Context context;
		ArrayList<FeedBackSubjectGetSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public SubjectAdapter(Context context, ArrayList<FeedBackSubjectGetSet> Items)
		{
			this.context = context;
			this.Items = Items;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public int getCount() 
		{
			return Items.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View rowView = convertView;
			if (rowView == null) 
			{
				rowView = mInflater.inflate(R.layout.month_list_row, parent,false);

				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try 
			{
				vh.header_title.setText(Items.get(position).getSName());
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) 
		{
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(vh);
		}

		private class ViewHolder 
		{
			public TextView header_title;
			public ImageView icon;
		}
	}
	
}
