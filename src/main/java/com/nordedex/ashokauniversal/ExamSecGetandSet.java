package com.nordedex.ashokauniversal;

import org.json.JSONObject;

/**
 * One exam of the exam lists: its id, name, dates already shown as dd-MMM-yyyy, grading flag and
 * the show_Result flag ("0" while teacher feedback for the exam is still owed).
 */
public class ExamSecGetandSet {
	public String Id;
	public String Title;
	public String FromDate;
	public String ToDate;
	public JSONObject Row;
	public String Grading;
	public String Show_result;

	public ExamSecGetandSet(String id,String title,String fromdate,String todate,
			JSONObject row,String grading,String show_result) {
		super();
		this.Id = id;
		this.Title = title;
		this.FromDate = fromdate;
		this.ToDate = todate;
		this.Row = row;
		this.Grading = grading;
		this.Show_result = show_result;
	}
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public String getFromDate() {
		return FromDate;
	}
	public String getToDate() {
		return ToDate;
	}
	public String getGrading() {
		return Grading;
	}
	public String getShow_result() {
		return Show_result;
	}
	public String getClickShow() {
		return Show_result;
	}
}
