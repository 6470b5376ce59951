/*
 * Shows one student's result for one exam, using the student and exam ids held in AppConstant.
 * onCreate builds the request URL and SyncMethod fetches it on a worker thread. The reply goes
 * back as a string to a Handler on the main thread, which parses the JSON into list rows and the
 * totals shown at the bottom. AppConstant.Grading picks one of two layouts and adapters: grade
 * rows with a grading-scale dialog, or marks rows with a total and percentage. The get_grading
 * array from the last parsed reply is shared by the handler, GradeFind and DailogShowGrading.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSchduleResult extends Activity {
	ListView listview;
	ImageView back_btn;
	LinearLayout ll_full,without_grade,percentileLayout,with_grade,total_marks;
	Context mcontext;
	SettingsApp mSettings;
	TextView no_records,total_percentage,percentile_lbl,title_lbl,lbl_all,markes_value,grading_btn;
	ExanSecResultAdapter adapter;
	ExanSecResultGradeAdapter adapter_grade;
	ExamGradeSystem adapter_gsystem;
	/**
	 * Rows for whichever result adapter is in use. Each reply replaces the list rather than
	 * appending to it.
	 */
	ArrayList<ExamResultSecGetandSet> list_data=new ArrayList<ExamResultSecGetandSet>();
	/**
	 * Grade bands for the scale dialog, rebuilt each time the dialog opens.
	 */
	ArrayList<ExamGradeGetSet> list_data1=new ArrayList<ExamGradeGetSet>();
	ProgressDialog loading;
	GetAllStuff all_stuff;
	String url_call;
	FrameLayout bottom_per_avg;
	JSONArray json_array=new JSONArray();
	JSONObject js_obj=new JSONObject();
	/**
	 * Grading bands from the most recent parsed reply. Until a reply arrives it is empty, so the
	 * grading dialog lists nothing.
	 */
	JSONArray get_grading=new JSONArray();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examsecdetailscreen);
		mcontext=this;
		mSettings=new SettingsApp(mcontext);
		all_stuff=new GetAllStuff();
		loading=new ProgressDialog(mcontext);
		without_grade=(LinearLayout)findViewById(R.id.withot_grade);
		ll_full=(LinearLayout)findViewById(R.id.ll_full);
		no_records=(TextView)findViewById(R.id.no_records);
		grading_btn=(TextView)findViewById(R.id.grading_btn);
		percentileLayout=(LinearLayout)findViewById(R.id.percentile);
		with_grade=(LinearLayout)findViewById(R.id.with_grade);
		total_marks=(LinearLayout)findViewById(R.id.totalmarks);
		lbl_all=(TextView)findViewById(R.id.lbl_all);
		title_lbl=(TextView)findViewById(R.id.title_lbl);
		title_lbl.setText(AppConstant.top_label);

		markes_value=(TextView)findViewById(R.id.markes_value);
		total_percentage=(TextView)findViewById(R.id.total_percentage);
		listview=(ListView)findViewById(R.id.list_data);
		bottom_per_avg=(FrameLayout)findViewById(R.id.bottom_per_avg);
		back_btn=(ImageView)findViewById(R.id.back_btn);
		percentile_lbl=(TextView)findViewById(R.id.percentile_value);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try{
			all_stuff.Get_Both_id(mcontext);
			json_array=new JSONArray();
			js_obj=new JSONObject();
			// Grading "1" shows the grade layout and the grading button and hides the marks total.
			// Any other value shows the marks and percentage layout instead.
			if(AppConstant.Grading.equalsIgnoreCase("1")){
				without_grade.setVisibility(View.GONE);
				total_marks.setVisibility(View.GONE);
				with_grade.setVisibility(View.VISIBLE);
				percentileLayout.setVisibility(View.GONE);
				lbl_all.setText("Percentile");
				grading_btn.setVisibility(View.VISIBLE);
			}else{
				total_marks.setVisibility(View.VISIBLE);
				without_grade.setVisibility(View.VISIBLE);
				percentileLayout.setVisibility(View.VISIBLE);
				with_grade.setVisibility(View.GONE);
				lbl_all.setText("PERCENTAGE");
				grading_btn.setVisibility(View.GONE);
			}
			js_obj.put("student_id",AppConstant.Student_id);
			js_obj.put("exam_id",AppConstant.Exam_id);
			json_array.put(js_obj);
			// The request is the API base with the JSON array text appended, for example
			// [{"student_id":...,"exam_id":...}], so both ids travel in the URL.
			url_call =mSettings.getExamResultApi()+ ""+json_array.toString();
			// Offline, no request is made and the list stays as the layout defines it.
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}
			else {
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		}catch(Exception ee){
			ee.printStackTrace();
		}
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops an enclosing scroll container from taking the list's drag gestures.
				// Returning false still lets the list handle the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});
		grading_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DailogShowGrading(mcontext);
			}
		});
	}
	/**
	 * The network call runs on a new thread; all view updates go through handler11.
	 */
	public void SyncMethod(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String url = GetUrl;

					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					// Passes the raw reply text on to the main thread.
					threadMsg(SetServerString);

				} catch (Throwable t) {

					// Any failure in the fetch cancels the loading dialog so it does not stay on
					// screen.
					loading.cancel();
				}

			}

			// The Handler is built while the anonymous Runnable is constructed, which happens on
			// the thread that calls SyncMethod. Called from onCreate, it binds to the main looper,
			// so handleMessage may touch views.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Response exam", ">>" + aResponse);
					loading.cancel();
					try {
						// A reply of "0" clears the list and shows the no-records text. A reply of
						// "2" falls through both branches, so after the dialog is cancelled the
						// screen is left as it was.
						if(aResponse.equalsIgnoreCase("0")){
							list_data=new ArrayList<ExamResultSecGetandSet>();
							adapter=new ExanSecResultAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							ll_full.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
						}else if(!aResponse.equalsIgnoreCase("2")){
							no_records.setVisibility(View.GONE);
							ll_full.setVisibility(View.VISIBLE);
							try {
								JSONObject get_data=new JSONObject(aResponse);
								JSONArray get_res=new JSONArray();
							get_res=	get_data.getJSONArray("result");
							get_grading=new JSONArray();
							get_grading=	get_data.getJSONArray("grading");
							// Local total_marks shadows the layout field of the same name; it sums
							// out_of across rows, while get_marks sums marks.
							int total_marks=0,get_marks=0;

							// max_total and totalStudent must be integer strings. They are widened
							// to double so the ratio below is not truncated.
							double  percentile_value=Integer.parseInt(get_data.getString("max_total")),get_totalperson=Integer.parseInt(get_data.getString("totalStudent"));
							list_data=new ArrayList<ExamResultSecGetandSet>();
							list_data1=new ArrayList<ExamGradeGetSet>();
							// This mode test repeats the one in onCreate, so the adapter chosen
							// here matches the visible layout.
							if(AppConstant.Grading.equalsIgnoreCase("1")){
								if(get_data.getString("showpercent").equalsIgnoreCase("0")){
									bottom_per_avg.setVisibility(View.GONE);
								}else{
									bottom_per_avg.setVisibility(View.VISIBLE);
								}
								for(int aa=0; aa<get_res.length(); aa++){
									total_marks=total_marks+	Integer.parseInt(get_res.getJSONObject(aa).getString("out_of"));
									get_marks=get_marks+Integer.parseInt(get_res.getJSONObject(aa).getString("marks"));
								// Grade for this subject, worked out from its own marks and out_of
								// against the bands of this reply.
								String g_grade=	GradeFind(get_res.getJSONObject(aa).getString("marks"),get_res.getJSONObject(aa).getString("out_of"),get_grading);
								list_data.add(new ExamResultSecGetandSet(get_res.getJSONObject(aa).getString("subject"),get_res.getJSONObject(aa).getString("out_of"),get_res.getJSONObject(aa).getString("passing"),get_res.getJSONObject(aa).getString("marks"),g_grade));
									}
								adapter_grade=new ExanSecResultGradeAdapter(mcontext, list_data);
								listview.setAdapter(adapter_grade);
								adapter_grade.notifyDataSetChanged();
								// For example, max_total 30 and totalStudent 40 give 100*30/40 =
								// 75.00. A totalStudent of 0 gives infinity or NaN in the text
								// rather than an exception.
								double  persentais_val=((double)100*percentile_value)/get_totalperson;
								total_percentage.setText(""+String.format("%.2f",persentais_val));
							}else{
								// In marks mode showpercent "0" hides only the percentile row. The
								// bottom bar stays visible, and the percentile row is not shown
								// again here when showpercent is anything else.
								if(get_data.getString("showpercent").equalsIgnoreCase("0")){
									percentileLayout.setVisibility(View.GONE);
								}

								bottom_per_avg.setVisibility(View.VISIBLE);
								for(int aa=0; aa<get_res.length(); aa++){
									total_marks=total_marks+	Integer.parseInt(get_res.getJSONObject(aa).getString("out_of"));
									get_marks=get_marks+Integer.parseInt(get_res.getJSONObject(aa).getString("marks"));
									// Marks mode stores "0" as the grade, since its adapter never
									// shows one.
									list_data.add(new ExamResultSecGetandSet(get_res.getJSONObject(aa).getString("subject"),get_res.getJSONObject(aa).getString("out_of"),get_res.getJSONObject(aa).getString("passing"),get_res.getJSONObject(aa).getString("marks"),"0"));

								}
								adapter=new ExanSecResultAdapter(mcontext, list_data);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();

								// For example, marks 45+38 out of 50+50 shows "83 / 100".
								markes_value.setText(get_marks+" / "+ total_marks);
								// The cast applies to get_marks*100, so the division is done in
								// double: 83 of 100 gives 83.00%. A zero total gives NaN or
								// infinity rather than an exception.
								double percentage=(double)(get_marks*100)/total_marks;
								double persentais_val=((double)100*percentile_value)/get_totalperson;
								percentile_lbl.setText(""+String.format("%.2f",persentais_val));
								total_percentage.setText(String.format("%.2f",percentage)+"%");

							}


						}catch (Exception e11) {
							e11.printStackTrace();
						}
						}
					} catch (Exception ww) {
						ww.printStackTrace();

					}

				}

			};

			private void threadMsg(String msg) {

				// An empty response posts no message, so the handler never runs for it; the loading
				// dialog is cancelled here instead. A null response throws here and lands in the
				// catch in run().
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
	 * Returns the grade whose band holds the subject's whole-number percentage. It returns "-"
	 * when no band matches or when parsing or division fails, for example when out_of is "0".
	 */
	public String GradeFind(String gradevalue,String outof,JSONArray get_grading) {
		String get_grade="-";
		try {
			int mar=Integer.parseInt(gradevalue),outget=Integer.parseInt(outof),g_per;
			// Integer division truncates: 47 out of 60 gives 4700/60 = 78, not 78.33.
			g_per=(mar*100)/outget;
			for(int g=0;g<get_grading.length();g++){
				int f_r=Integer.parseInt(get_grading.getJSONObject(g).getString("from_range"));
				int t_r=Integer.parseInt(get_grading.getJSONObject(g).getString("to_range"));
	        	// Bounds are inclusive at both ends, and the loop does not stop at a match, so
	        	// with overlapping bands the last matching band wins.
	        	if (f_r <= g_per && t_r >= g_per) {
	        		get_grade=get_grading.getJSONObject(g).getString("grade");
	        	}
			}
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return get_grade;
	}
	/**
	 * Builds the scale rows from get_grading each time it is called, so it reflects the most
	 * recent reply. Any JSON error is caught and no dialog appears.
	 */
	public void DailogShowGrading(Context mcontext) {
		try {
			list_data1=new ArrayList<ExamGradeGetSet>();
			for(int ag=0;ag<get_grading.length();ag++){
				list_data1.add(new ExamGradeGetSet(get_grading.getJSONObject(ag).getString("from_range"),get_grading.getJSONObject(ag).getString("to_range"),get_grading.getJSONObject(ag).getString("grade")));
			}
			adapter_gsystem=new ExamGradeSystem(mcontext, list_data1);
		       final Dialog dialog = new Dialog(mcontext);
		       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		       dialog.setContentView(R.layout.gradesystemlayout);
		       dialog.getWindow().setGravity(Gravity.CENTER);
		       // Full width and content height, centred, on a transparent background so the layout
		       // draws its own frame.
		       dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		       dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		       ListView listview1= (ListView)dialog.findViewById(R.id.list_data1);
		       listview1.setAdapter(adapter_gsystem);
		       adapter_gsystem.notifyDataSetChanged();

		       TextView continuebtn= (TextView) dialog.findViewById(R.id.yesbtn);
		       continuebtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							dialog.cancel();
					}
				});
		       dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Marks-mode row binding: subject, out of, passing and obtained marks into
	 * exam_sec_detail_listrow.
	 */
	public class ExanSecResultAdapter extends ArrayAdapter<ExamResultSecGetandSet> {
		Context context;
		ArrayList<ExamResultSecGetandSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public ExanSecResultAdapter(Context context,
				ArrayList<ExamResultSecGetandSet> Items) {
			super(context, R.layout.exam_sec_detail_listrow, Items);

			this.context = context;

			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=null;

			// Only newly inflated rows get a holder. Recycled rows already carry theirs in the
			// tag, so getTag is never null here.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.exam_sec_detail_listrow, parent, false);
				setViewHolder(rowView);
			}else{
				rowView = convertView;
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText(Items.get(position).getTitle());
				vh.outof.setText(Items.get(position).getOutof());
				vh.passing.setText(Items.get(position).getPassing());
				vh.actual.setText(Items.get(position).getActual());
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			return rowView;
		}
		private class ViewHolder {
			public TextView header_title,outof,passing,actual;
		}
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
			vh.outof= (TextView) rowView.findViewById(R.id.outof_txt);
			vh.passing= (TextView) rowView.findViewById(R.id.passing_txt);
			vh.actual= (TextView) rowView.findViewById(R.id.actual_txt);
			rowView.setTag(vh);
		}
	}
	/**
	 * Grade-mode row binding: subject, out of and grade into exam_grade_listrow. Passing marks are
	 * held in the item but not shown.
	 */
	public class ExanSecResultGradeAdapter extends ArrayAdapter<ExamResultSecGetandSet> {
		Context context;
		ArrayList<ExamResultSecGetandSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public ExanSecResultGradeAdapter(Context context,
				ArrayList<ExamResultSecGetandSet> Items) {
			super(context, R.layout.exam_grade_listrow, Items);

			this.context = context;

			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=null;

			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.exam_grade_listrow, parent, false);
				setViewHolder(rowView);
			}else{
				rowView = convertView;
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText(Items.get(position).getTitle());
				vh.outof.setText(Items.get(position).getOutof());
				vh.actual.setText(Items.get(position).getGrade());
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			return rowView;
		}
		private class ViewHolder {
			public TextView header_title,outof,actual;
		}
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
			vh.outof= (TextView) rowView.findViewById(R.id.outof_txt);
			vh.actual= (TextView) rowView.findViewById(R.id.grade_txt);
			rowView.setTag(vh);
		}
	}
	/**
	 * Binds the grading-scale dialog rows: lower bound, upper bound and grade.
	 */
	public class ExamGradeSystem extends ArrayAdapter<ExamGradeGetSet> {
		Context context;
		ArrayList<ExamGradeGetSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public ExamGradeSystem(Context context,
				ArrayList<ExamGradeGetSet> Items) {
			super(context, R.layout.examgradesystem_listrow, Items);

			this.context = context;

			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=null;

			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.examgradesystem_listrow, parent, false);
				setViewHolder(rowView);
			}else{
				rowView = convertView;
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// The band bounds reuse the subject and out-of view ids of the row layout: the
				// lower bound goes in sub_txt and the upper bound in outof_txt.
				vh.header_title.setText(Items.get(position).getRangeFrom());
				vh.outof.setText(Items.get(position).getRangeTo());
				vh.actual.setText(Items.get(position).getGrade());
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			return rowView;
		}
		private class ViewHolder {
			public TextView header_title,outof,actual;
		}
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
			vh.outof= (TextView) rowView.findViewById(R.id.outof_txt);
			vh.actual= (TextView) rowView.findViewById(R.id.grade_txt);
			rowView.setTag(vh);
		}
	}
}
