package com.nordedex.ashokauniversal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * The schedule tab of ExamTabActivity: the same exam list as the results tab (ExamResultActivity),
 * whose rows open the timetable (ExamSchduleDetails) of a tapped exam instead of its result.
 */
public class ExamScheduleList extends ExamResultActivity {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		no_Records.setText("No Record Found.");

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The timetable screen reads the exam through AppConstant statics.
				AppConstant.top_label = list_data.get(arg2).getTitle();
				AppConstant.Exam_id = list_data.get(arg2).getId();
				startActivity(detail_call);
			}
		});

		return rootView;
	}
}
