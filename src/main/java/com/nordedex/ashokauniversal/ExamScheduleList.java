package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The schedule tab of ExamTabActivity: lists the current student's exams and opens the timetable
 * (ExamSchduleDetails) of a tapped one.
 */
public class ExamScheduleList extends Fragment{

	SettingsApp mSettings;
	GetAllStuff all_stuff;
	Context mcontext;
	TextView no_Records;
	ProgressDialog loading;
	String url_call;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	ArrayList<ExamSecGetandSet> list_data = new ArrayList<ExamSecGetandSet>();
	ListView listview;
	ExamScheduleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.examsecscreen, container, false);

		mcontext=getActivity();
		mSettings = new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);

		no_Records=(TextView)rootView.findViewById(R.id.no_records);
		listview = (ListView)rootView.findViewById(R.id.list_data);

		try {
			all_stuff.Get_Both_id(mcontext);
			String parent_id = (new JSONObject(all_stuff.Get_LoginData(mcontext))).getString("id");

			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("parent_id", parent_id);
			json_array.put(js_obj);

			url_call = ""+mSettings.getExamScheduleApi()+json_array.toString();
			if (all_stuff.isNetworkAvailable(mcontext)==true)
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The timetable screen reads the exam through AppConstant statics.
				AppConstant.top_label = list_data.get(arg2).getTitle();
				AppConstant.Exam_id = list_data.get(arg2).getId();
				Intent detail_call = new Intent(mcontext, ExamSchduleDetails.class);
				startActivity(detail_call);
			}
		});

		return rootView;
	}

	public void SyncMethod(final String GetUrl)
	{
		Thread background = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				}
				catch (Throwable t)
				{
					loading.cancel();
				}
			};

			private void threadMsg(String msg)
			{
				if (!msg.equals(null) && !msg.equals(""))
				{
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message",msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}
			}

			private final Handler handler11 = new Handler()
			{
				public void handleMessage(Message msg)
				{
					String aResponse = msg.getData().getString("message");
					Log.e("Response schedule", ">>"+aResponse);
					loading.cancel();
					try
					{
						if(aResponse.equalsIgnoreCase("0"))
						{
							list_data = new ArrayList<ExamSecGetandSet>();
							adapter = new ExamScheduleAdapter(mcontext,list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							no_Records.setVisibility(View.VISIBLE);
						}
						else if(!aResponse.equalsIgnoreCase("2"))
						{
							JSONArray get_res = new JSONArray(aResponse);
							list_data = new ArrayList<ExamSecGetandSet>();
							if(get_res.length()>0){
								no_Records.setVisibility(View.GONE);
							}else{
								no_Records.setVisibility(View.VISIBLE);
							}
							for(int aa=0;aa<get_res.length();aa++) {
								String todate_get="";
								// With no to_date the exam ends on its from_date.
								if( (!(get_res.getJSONObject(aa).getString("to_date")).equalsIgnoreCase("")) && (!(get_res.getJSONObject(aa).getString("to_date")).equalsIgnoreCase("null"))){
									todate_get=changeDateFormat(get_res.getJSONObject(aa).getString("to_date"));
								}else{
									todate_get=changeDateFormat(get_res.getJSONObject(aa).getString("from_date"));
								}
								list_data.add(new ExamSecGetandSet(get_res.getJSONObject(aa).getString("id"),
										get_res.getJSONObject(aa).getString("exam_name"),
										changeDateFormat(get_res.getJSONObject(aa).getString("from_date")),
										todate_get,
										get_res.getJSONObject(aa),
										get_res.getJSONObject(aa).getString("is_grading"),
										get_res.getJSONObject(aa).getString("show_Result")
										));
							}
							adapter = new ExamScheduleAdapter(mcontext,list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	public class ExamScheduleAdapter extends ArrayAdapter<ExamSecGetandSet>
	{
		Context context;
		ArrayList<ExamSecGetandSet> Items;
		private LayoutInflater mInflater;

		public ExamScheduleAdapter(Context context, ArrayList<ExamSecGetandSet> resource) {
			super(context, R.layout.exam_sec_list_row, resource);
			this.context = context;
			this.Items = resource;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private class ViewHolder
		{
			public TextView header_title;
			public TextView from_txt;
			public TextView to_txt;
		}

		private void setViewHolder(View rowView)
		{
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.from_txt = (TextView) rowView.findViewById(R.id.from_value);
			vh.to_txt = (TextView) rowView.findViewById(R.id.to_value);
			rowView.setTag(vh);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null)
			{
				rowView = mInflater.inflate(R.layout.exam_sec_list_row, parent, false);
				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try{
				vh.header_title.setText(Items.get(position).getTitle());
				vh.from_txt.setText(Items.get(position).getFromDate());
				vh.to_txt.setText(Items.get(position).getToDate());
			}catch(Exception e){
				e.printStackTrace();
			}
			return rowView;
		}
	}

	/**
	 * Turns yyyy-MM-dd into dd-MMM-yyyy; "" if the text cannot be parsed.
	 */
	public String changeDateFormat(String oldDate)
	{
		String newDate = "";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			Date date = date_format.parse(oldDate);
			date_format = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format.format(date);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return newDate;
	}
}
