/*
 * Lets a parent compose and send a message to the school principal or to the teachers of chosen
 * subjects. onCreate wires the fields and then starts a chain of background requests. First come
 * the subject and teacher listing, then the communication types, and later, from the send button,
 * the message submission. All of them share one progress dialog. Each request runs fetchResult1 on
 * a new thread and hands the reply string to a Handler on the main thread, which parses the JSON
 * into the lists the pick dialogs show. The dialogs write the user's picks into shared fields
 * (user_id, final_id, check_id, selection_type), which the send button reads to build its JSON
 * payload.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GetSet.ComToTypeGetSet;
import com.GetSet.ComTypeGetSet;
import com.GetSet.CommunicationSubjectGetSet;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunicationScreen extends Activity{
	Context mcontext;
	GetAllStuff all_stuff;
	/**
	 * Shared by all three requests. It is shown before the subject fetch and before submission,
	 * and cancelled by the type and submit handlers or when a fetch throws or returns empty.
	 */
	ProgressDialog loading;
	ImageView send_btn,back_click;
	ImageView backbtn;
	SettingsApp mSettings;
	EditText msg_txt,subject_txt;
	TextView to_txt,pepole_txt,type_txt,sub_txt,sb_lbl;
	 /**
	  * Each handler replaces these lists with new ones instead of clearing them, so a dialog that
	  * is already open keeps the list it was given.
	  */
	 ArrayList<ComTypeGetSet> com_type_list=new ArrayList<>();
	 ArrayList<CommunicationSubjectGetSet> list_data_subject=new ArrayList<>();
	 ArrayList<ComToTypeGetSet> com_to_type_list=new ArrayList<>();
	SubjectAdapter sadapter;CTypeAdapter ctadapter;CToTypeAdapter cttadapter;
	/**
	 * The types URL is built in onCreate next to the subject URL and kept here, so the subject
	 * handler can start the types request once the subjects are in.
	 */
	String url_ctype="";
	int p_t=-1;
	/**
	 * Recipient ids sent as to_user_id. The To dialog sets it to the principal's id; the subject
	 * dialog fills it from the confirmed subjects. Sending is refused while it is empty.
	 */
	ArrayList<String> user_id=new ArrayList<String>();
	/**
	 * Subject ids confirmed with OK in the subject dialog.
	 */
	ArrayList<String> final_id=new ArrayList<String>();
	/**
	 * Working copy of final_id that the subject rows tick and untick. It becomes final_id only on
	 * OK, so Cancel drops the changes.
	 */
	ArrayList<String> check_id=new ArrayList<String>();
	/**
	 * Names collected from the confirmed subjects, joined into name_teacher for the people line.
	 */
	ArrayList<String> tea_name=new ArrayList<String>();
	/**
	 * Id of the chosen communication type. The empty start value blocks sending until a type is
	 * picked.
	 */
	String name_teacher,selection_type="";
	
	/**
	 * The back key opens the inbox screen and finishes this one before the default key handling
	 * runs.
	 */
	public boolean onKeyDown(int i, KeyEvent k) {
		if (i == KeyEvent.KEYCODE_BACK) {
			Intent tt =new Intent(mcontext,InBoxScreen.class);
			startActivity(tt);
			finish();
		}
		return super.onKeyDown(i, k);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.communicationscreen);
		
		mcontext=this;
		all_stuff=new GetAllStuff();
		loading=new ProgressDialog(mcontext);
		mSettings=new SettingsApp(mcontext);
		
		send_btn=(ImageView) findViewById(R.id.send_btn);
		subject_txt=(EditText) findViewById(R.id.subject_txt);
		msg_txt=(EditText) findViewById(R.id.msg_txt);
		sb_lbl=(TextView) findViewById(R.id.sb_lbl);
		
		to_txt=(TextView) findViewById(R.id.to_txt);
		// Placeholder until the subject reply arrives and its handler shows the Teacher entry's
		// label.
		to_txt.setText("Select");
		to_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DailogToType(mcontext,com_to_type_list);
			}
		});
		sub_txt=(TextView) findViewById(R.id.sub_txt);
		sub_txt.setText("Select");
		sub_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the confirmed ids into a fresh check_id before opening the dialog, so its
				// ticks start from the last confirmed choice and edits touch only the copy.
				if(final_id.size()>0)
				{
					check_id=new ArrayList<String>();
					for(int ss=0;ss<final_id.size();ss++)
					{
						check_id.add(final_id.get(ss));
					}
				}
				else
				{
					check_id=new ArrayList<String>();
				}
				
				DailogSubject(mcontext,list_data_subject);
			}
		});
		
		back_click=(ImageView) findViewById(R.id.back_click);
		back_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent tt =new Intent(mcontext,InBoxScreen.class);
				startActivity(tt);
				finish();
			}
		});
		
		// The people line shows "-" until recipients are picked.
		pepole_txt=(TextView) findViewById(R.id.pepople_txt);pepole_txt.setText("-");
		type_txt=(TextView) findViewById(R.id.type_txt);type_txt.setText("Select");
	
		type_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DailogCType(mcontext,com_type_list);
				
			}
		});
		send_btn.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					// Checks run in the order subject, message, type, recipients, and only the
					// first failure is shown. trim makes whitespace-only text count as empty.
					if(subject_txt.getText().toString().trim().equalsIgnoreCase(""))
					{
						all_stuff.DailogShow("Error!", "Please enter subject.",mcontext);
					}
					else if(msg_txt.getText().toString().trim().equalsIgnoreCase(""))
					{
						all_stuff.DailogShow("Error!", "Please enter Message Description.",mcontext);
					}else if(selection_type.equalsIgnoreCase(""))
					{
						all_stuff.DailogShow("Error!", "Communication type should not be blank.",mcontext);
					}else
					{
						if(user_id.size()>0)
						{
							JSONArray user_get_id=new JSONArray();
							final JSONArray final_send=new JSONArray();
							JSONObject final_obj=new JSONObject();
								
							// The sender id comes from the stored login JSON. If that is not JSON
							// or has no id, the exception lands in the catch below: nothing is
							// sent and the user sees no message.
							String parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
							all_stuff.Get_Both_id(mcontext);
							
							for(int uu=0;uu<user_id.size();uu++)
							{
								user_get_id.put(user_id.get(uu));
							}
							
							// Only the two texts are URL-encoded, using the platform default
							// charset; for example "Hi there & bye" becomes "Hi+there+%26+bye".
							// What is sent is the untrimmed text.
							String mss=URLEncoder.encode(msg_txt.getText().toString());
							String ss=URLEncoder.encode(subject_txt.getText().toString());

							final_obj.put("parent_id", parent_id);
							final_obj.put("school_id", AppConstant.School_id);
							final_obj.put("to_user_id", user_get_id);
							final_obj.put("message", mss);
							final_obj.put("subject", ss);
							final_obj.put("student_id", AppConstant.Student_id);
							final_obj.put("communication_type_id", selection_type);
							// The request body is a one-element JSON array holding this object.
							final_send.put(final_obj);
							
							
							// The JSON text is appended to the create-message URL as is, so the
							// request carries its data in the URL.
							String url_submit=mSettings.getCreateMsg()+final_send.toString();
							Log.e("Final sub", ""+url_submit);
							// Offline, the progress dialog is never shown, so there is nothing to
							// cancel.
							if(all_stuff.isNetworkAvailable(mcontext))
							{
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod_SubmitData(url_submit);
							}
							else
							{
								all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
							}
						}
						else
						{
							all_stuff.DailogShow("Error!", "Please select subject for parameters.",mcontext);
						}
						
					}
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		});
		
		// Builds one query, a one-element array holding class_id, school_id and division_id, and
		// appends its text to both the subject URL and the type URL.
		try {
			
			
			final JSONArray final_send=new JSONArray();
			JSONObject final_obj=new JSONObject();
			
			
			// The parsed id is not kept. The line still throws if the login data is not JSON with
			// an id, and that skips both requests.
			new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj.put("class_id", AppConstant.Class_id);
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("division_id", AppConstant.Division_id);
			final_send.put(final_obj);
			
			Log.e("Final del", ""+final_send);
			
			String url_sub=mSettings.getSubjectTeacher()+final_send.toString();
			url_ctype=mSettings.getCommunication_Type()+final_send.toString();
			
			Log.e("Final del", ""+url_sub);
			// Only the subject request starts here. The type request follows from its handler, so
			// the two never run at the same time.
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_Subject(url_sub);
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		      
	}
	
	/**
	 * Fetches the subjects and teachers on a new thread. The Handler below is a field of the
	 * Runnable, so it is created on the calling thread, which is the main thread when called from
	 * onCreate. handleMessage therefore runs on the main thread and may update views.
	 */
	public void SyncMethod_Subject(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
	        public void run() {
	            try {
	            	String url=GetUrl;
	            	url=url.trim();
	            	String SetServerString="";
	            	// fetchResult1 blocks this thread. Any Throwable from it or from threadMsg
	            	// cancels the progress dialog.
	            	SetServerString = all_stuff.fetchResult1(url);
	                threadMsg(SetServerString);
	            } catch (Throwable t) {
	                loading.cancel();
	                Log.e("Animation", "Thread  exception " + t);
	            }
	        }

	        // An empty result posts nothing, so handleMessage never runs, and the progress dialog is
	        // cancelled here. A null result throws in this check, and the catch in run cancels it.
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

			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) { 
					String aResponse = msg.getData().getString("message");
					Log.e("dele", "Result>>"+ aResponse);
					try {
						// A reply of "0" (compared ignoring case) counts as no data and leaves
						// every list as it was.
						if (!aResponse.equalsIgnoreCase("0")) {
							// Expected shape: an object with a subject_listing array, whose items
							// carry id, subject, teacher_id and teacherName, plus pricipal_id and
							// pricipal_name, with the keys spelled as read here.
							JSONObject result = new JSONObject(aResponse);
							JSONArray sub_data = new JSONArray(result.getJSONArray("subject_listing").toString());
							Log.e("sub_data", ">>"+sub_data);
							// The list is replaced before parsing, so a bad item partway through
							// keeps the earlier items and drops the rest.
							list_data_subject=new ArrayList<CommunicationSubjectGetSet>();
							for(int aa=0;aa<sub_data.length();aa++)
							{
								list_data_subject.add(new CommunicationSubjectGetSet(sub_data.getJSONObject(aa).getString("id"),sub_data.getJSONObject(aa).getString("subject"),sub_data.getJSONObject(aa).getString("teacher_id"),sub_data.getJSONObject(aa).getString("teacherName")));
							}
							
							// Rebuilds the To choices as two entries: one from the principal id
							// and name in the reply, and a fixed Teacher entry with id "2". If
							// either principal key is missing, the exception leaves this list
							// empty.
							com_to_type_list=new ArrayList<ComToTypeGetSet>();
							String p_id=result.getString("pricipal_id");
							String p_name=result.getString("pricipal_name");
							com_to_type_list.add(new ComToTypeGetSet(p_id ,"Principal",p_name));
							com_to_type_list.add(new ComToTypeGetSet("2" ,"Teacher","Teacher"));
							// The Teacher entry's label is shown by default, but user_id stays
							// empty, so a subject must still be picked before sending.
							to_txt.setText(com_to_type_list.get(1).getTname());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The types do not depend on the subjects, and their handler closes the
					// progress dialog, so they are fetched whatever this reply held.
					SyncMethod_ComType(url_ctype);
				}
			};
		});
		background.start();
	}
	
	
	
	/**
	 * Shows the subjects as a checklist bound to check_id. OK needs at least one tick: it copies
	 * check_id into final_id, then collects getTid into user_id and getTname into tea_name for
	 * each ticked subject, in list order. Cancel only closes the dialog, leaving the confirmed
	 * fields untouched.
	 */
	public void DailogSubject(Context mcontext,final ArrayList<CommunicationSubjectGetSet> data_get)
	{
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.communication_subject_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView view=(TextView) dialog.findViewById(R.id.title_lbl);
				
			TextView contbtn=(TextView) dialog.findViewById(R.id.contbtn);
			contbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("click", "ok click");
					if(check_id.size()>0)
					{
						user_id=new ArrayList<String>();
						tea_name=new ArrayList<String>();
						final_id=new ArrayList<String>();
						for(int ss=0;ss<check_id.size();ss++)
						{
							final_id.add(check_id.get(ss));
						}
						// user_id follows the subject list, so a teacher id on two ticked subjects
						// is added twice.
						for(int u=0;u<data_get.size();u++)
						{
							if(final_id.contains(data_get.get(u).getId()))
							{				
								user_id.add(data_get.get(u).getTid());
								tea_name.add(data_get.get(u).getTname());
							}
						}
						// The count is of matching subjects; for example, two ticked subjects give
						// "2 Selected".
						String tempdata=user_id.size()+" Selected";
						sub_txt.setText(tempdata);
						
						// Joins the names with ", ", so A and B give "A, B". The first name
						// replaces any earlier value.
						for(int uu=0;uu<tea_name.size();uu++)
						{
							if(uu==0)
							{
								name_teacher=tea_name.get(uu);
							}else
							{
								name_teacher=name_teacher+", "+tea_name.get(uu);
							}
						}
						

						Log.e("name all", ">>"+name_teacher);
						pepole_txt.setText(name_teacher);
						dialog.cancel();
					}
					else
					{
						Toast.makeText(mcontext, "Please select subject for parameters.", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			TextView cancellbl=(TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("click", "cancel click");
					dialog.cancel();
				}
			});
			
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1); 
			// The adapter reads data_get directly, and tick state lives in check_id, which the
			// sub_txt click rebuilt just before this dialog opened.
			sadapter = new SubjectAdapter(mcontext,data_get);
			listview_mon.setAdapter(sadapter);
			sadapter.notifyDataSetChanged();
			
			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
				}
				});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//all for comtype sync calling
		public void SyncMethod_ComType(final String GetUrl) {

			// Fetches the communication types. It is started from the subject handler on the main
			// thread, so its Handler also runs there, and this handler closes the progress dialog
			// that onCreate opened.
			Thread background = new Thread(new Runnable() {
		        public void run() {
		            try {
		            	String url=GetUrl;
		            	url=url.trim();
		            	String SetServerString="";
		            	SetServerString = all_stuff.fetchResult1(url);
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

				private final Handler handler11 = new Handler() {
					public void handleMessage(Message msg) { 
						String aResponse = msg.getData().getString("message");
						Log.e("type", "Result>>"+ aResponse);
						// Cancels first, so the dialog closes even if parsing fails.
						loading.cancel();
						try {
							if (!aResponse.equalsIgnoreCase("0")) {
								// Expected reply: a JSON array of objects with id and
								// communication_type. The list is replaced and then filled in
								// reply order.
								JSONArray result = new JSONArray(aResponse);
								com_type_list=new ArrayList<ComTypeGetSet>();
								for(int aa=0;aa<result.length();aa++)
								{
									com_type_list.add(new ComTypeGetSet(result.getJSONObject(aa).getString("id"),result.getJSONObject(aa).getString("communication_type")));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	
		/**
		 * Rows for the subject checklist. Each row's box toggles the subject id in check_id, and
		 * the box is redrawn from check_id on every bind.
		 */
		public class SubjectAdapter extends BaseAdapter {
			Intent msg;
			Context context;
			ArrayList<CommunicationSubjectGetSet> Items;
			private LayoutInflater mInflater;

			public SubjectAdapter(Context context,ArrayList<CommunicationSubjectGetSet> Items) {
				this.context = context;
				this.Items = Items;
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@SuppressLint("NewApi")
			@Override
			public int getCount() {
				  return Items.size();
			}

			/**
			 * No item or id is offered here; the dialogs index their own list by position instead.
			 */
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View rowView;
		           // Rows are reused. A new row stores its ViewHolder as its tag, and a recycled
		           // row takes it back from there.
		           if (convertView == null) {
		                rowView = mInflater.inflate(R.layout.subject_type_list_row, parent, false);  
		                setViewHolder(rowView);
		            } else {
		                rowView = convertView; // Get viewHolder back to get fast scrolling
		            }
		            final ViewHolder vh = (ViewHolder) rowView.getTag();
		            try 
		            {
		            	vh.header_title.setText(Items.get(position).getSName());
		            
		            	// The listener is set again on every bind, so it captures this row's
		            	// current position rather than the one the recycled view had before.
		            	vh.icon.setOnClickListener(new OnClickListener() {
							
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								
								// Toggle: if the id is present, remove its first match (compared
								// ignoring case) and show the empty box; otherwise add it and show
								// the ticked box. Adding only when absent keeps each id in
								// check_id once.
								if(check_id.contains(Items.get(position).getId()))
								{
									for(int u=0;u<check_id.size();u++)
									{
										if(check_id.get(u).equalsIgnoreCase(Items.get(position).getId()))
										{
											check_id.remove(u);
											vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
											break;
										}
									}
								}
								else
								{
									check_id.add(Items.get(position).getId());
									vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
								}
								
							}
						});
		            	
		            	// Reapplies the box from check_id, since a recycled row may still show
		            	// another subject's state.
		            	if(check_id.contains(Items.get(position).getId()))
		            	{
		            		vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
		            	}
		            	else
		            	{
		            		vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
		            	}
		            } catch (Exception e) 
		            {
		            	e.printStackTrace();
		            }
		            return rowView;
			}

			private void setViewHolder(View rowView) {
		        ViewHolder vh = new ViewHolder();
		        vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
		        vh.icon = (ImageView) rowView.findViewById(R.id.selection_img);
		        rowView.setTag(vh);
		    }

		    private class ViewHolder {
		        public TextView header_title;
		        public ImageView icon;
		    }
		}
		
		//dialog for communication type
		public void DailogCType(Context mcontext,final ArrayList<ComTypeGetSet> data_get)
		{
			// Lists the types. Tapping a row stores its id in selection_type, which the send check
			// requires, shows its label in the type field and closes the dialog.
			try {
				final Dialog dialog = new Dialog(mcontext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ctype_layout);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				TextView view=(TextView) dialog.findViewById(R.id.title_lbl);
					
				TextView cancelbtn_ctype=(TextView) dialog.findViewById(R.id.cancelbtn_ctype);
				cancelbtn_ctype.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				ListView listview_mon = (ListView) dialog.findViewById(R.id.listView_ctype); 
				ctadapter = new CTypeAdapter(mcontext,data_get);
				listview_mon.setAdapter(ctadapter);
				ctadapter.notifyDataSetChanged();
				
				listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						selection_type=data_get.get(position).getId();
						type_txt.setText(data_get.get(position).getCtype());
						dialog.cancel();
					}
					});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//dailog for to 
			public void DailogToType(Context mcontext,final ArrayList<ComToTypeGetSet> data_get)
			{
				// Lists the To choices using the type dialog's layout. A pick clears the recipient
				// state. A Principal pick makes the principal the only recipient and hides the
				// subject row; any other pick shows the subject row, where teachers are then
				// chosen.
				try {
					final Dialog dialog = new Dialog(mcontext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ctype_layout);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					TextView view=(TextView) dialog.findViewById(R.id.title_lbl);
						
					TextView cancelbtn_to=(TextView) dialog.findViewById(R.id.cancelbtn_ctype);
					cancelbtn_to.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					
					ListView listview_11 = (ListView) dialog.findViewById(R.id.listView_ctype); 
					cttadapter = new CToTypeAdapter(mcontext,data_get);
					listview_11.setAdapter(cttadapter);
					cttadapter.notifyDataSetChanged();
					
					listview_11.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
						{
							p_t=1;
							// final_id is not cleared, so reopening the subject dialog shows the
							// earlier ticks, yet user_id stays empty until OK is pressed again.
							check_id=new ArrayList<String>();
							user_id=new ArrayList<String>();
							tea_name=new ArrayList<String>();
							
							// Principal is matched by the entry's type label, ignoring case.
							if(data_get.get(position).getCtype().equalsIgnoreCase("Principal"))
							{
								user_id.add(data_get.get(position).getId());
								pepole_txt.setText(data_get.get(position).getTname());
								sb_lbl.setVisibility(View.GONE);
								sub_txt.setVisibility(View.GONE);
								tea_name.add(data_get.get(position).getCtype());
								to_txt.setText(data_get.get(position).getCtype());
								sub_txt.setText("Select");
							}
							else
							{
								// Resets the people line and the subject count; recipients now
								// come only from the subject dialog.
								sb_lbl.setVisibility(View.VISIBLE);
								sub_txt.setVisibility(View.VISIBLE);
								pepole_txt.setText("-");
								sub_txt.setText("Select");
								to_txt.setText(data_get.get(position).getTname());
							}
							dialog.cancel();
						}
						});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		
			/**
			 * Plain text rows showing each type's label.
			 */
			public class CTypeAdapter extends BaseAdapter {
				Intent msg;
				Context context;
				ArrayList<ComTypeGetSet> Items;
				private LayoutInflater mInflater;

				public CTypeAdapter(Context context,ArrayList<ComTypeGetSet> Items) {
					this.context = context;
					this.Items = Items;
					mInflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@SuppressLint("NewApi")
				@Override
				public int getCount() {
					  return Items.size();
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView;
			           if (convertView == null) {
			                rowView = mInflater.inflate(R.layout.month_list_row, parent, false);  
			                setViewHolder(rowView);
			            } else {
			                rowView = convertView; // Get viewHolder back to get fast scrolling
			            }
			            ViewHolder vh = (ViewHolder) rowView.getTag();
			            try 
			            {
			            	vh.header_title.setText(Items.get(position).getCtype());
			            } catch (Exception e) 
			            {
			            	e.printStackTrace();
			            }
			            return rowView;
				}

				private void setViewHolder(View rowView) {
			        ViewHolder vh = new ViewHolder();
			        vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			        rowView.setTag(vh);
			    }

			    private class ViewHolder {
			        public TextView header_title;
			        public ImageView icon;
			    }
			}
			
			/**
			 * Same row layout and binding as CTypeAdapter, over the To choices.
			 */
			public class CToTypeAdapter extends BaseAdapter {
				Intent msg;
				Context context;
				ArrayList<ComToTypeGetSet> Items;
				private LayoutInflater mInflater;

				public CToTypeAdapter(Context context,ArrayList<ComToTypeGetSet> Items) {
					this.context = context;
					this.Items = Items;
					mInflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@SuppressLint("NewApi")
				@Override
				public int getCount() {
					  return Items.size();
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView;
			           if (convertView == null) {
			                rowView = mInflater.inflate(R.layout.month_list_row, parent, false);  
			                setViewHolder(rowView);
			            } else {
			                rowView = convertView; // Get viewHolder back to get fast scrolling
			            }
			            ViewHolder vh = (ViewHolder) rowView.getTag();
			            try 
			            {
			            	vh.header_title.setText(Items.get(position).getCtype());
			            } catch (Exception e) 
			            {
			            	e.printStackTrace();
			            }
			            return rowView;
				}

				private void setViewHolder(View rowView) {
			        ViewHolder vh = new ViewHolder();
			        vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			        rowView.setTag(vh);
			    }

			    private class ViewHolder {
			        public TextView header_title;
			        public ImageView icon;
			    }
			}
		
			
			/**
			 * Posts the message. As with the other requests, the Handler is created on the calling
			 * thread, which is the main thread for the send click.
			 */
			public void SyncMethod_SubmitData(final String GetUrl) {

				Thread background = new Thread(new Runnable() {
			        public void run() {
			            try {
			            	String url=GetUrl;
			            	url=url.trim();
			            	String SetServerString="";
			            	SetServerString = all_stuff.fetchResult1(url);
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

					private final Handler handler11 = new Handler() {
						public void handleMessage(Message msg) { 
							String aResponse = msg.getData().getString("message");
							Log.e("submit", "Result>>"+ aResponse);
							// The progress dialog closes on any reply that reaches the handler.
							loading.cancel();
							try {
								// Any reply other than "0" counts as success. A "0" reply closes
								// the progress dialog and shows nothing.
								if (!aResponse.equalsIgnoreCase("0")) {
									DailogShowSubmit("Success!", "Message has been sent successfully.",mcontext);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				});
				background.start();
			}
			
			/**
			 * The first argument fills title_lbl and the second fills title; the submit handler
			 * passes the heading first.
			 */
			public void DailogShowSubmit(String msg,String titlemsg, final Context mcontext) {
				try {
						final Dialog dialog = new Dialog(mcontext);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dilogall_all);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						// Not cancelable, so the continue button is the only way out, and it
						// always goes to the inbox and finishes this screen.
						dialog.setCancelable(false);
						TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
						title_one.setText(msg);
						TextView title = (TextView) dialog.findViewById(R.id.title);
						title.setText(titlemsg);
						
						TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
						continuebtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mcontext, InBoxScreen.class));
								finish();
								dialog.cancel();
							}
						});
						
						// An exception while building the dialog is swallowed, leaving the user on
						// this screen with no confirmation.
						dialog.show();
				} catch (Exception e) { }
			}
	
}
