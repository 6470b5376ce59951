/*
 * Holds a month's display name, year, month number and a separate month-only string, each a plain
 * string with its own getter and setter. Nothing is parsed or checked, and no field is derived
 * from another.
 */
package com.nordedex.ashokauniversal;

public class FromMonthDataDetail {
	
	/**
	 * The fields are public, so they can be read or changed directly as well as through the
	 * accessors.
	 */
	public String Month_Name, Year, Month_No,OnlyMonth;
	
	public FromMonthDataDetail(String monthname,String year, String month_no,String only_month){
		Month_Name = monthname;
		Year = year;
		Month_No = month_no;
		OnlyMonth=only_month;
	}
	public String getOnlyMonth() {
		return OnlyMonth;
	}

	public void setOnlyMonth(String onlyMonth) {
		OnlyMonth = onlyMonth;
	}

	public String getMonth_No() {
		return Month_No;
	}

	public void setMonth_No(String month_No) {
		Month_No = month_No;
	}

	public String getMonth_Name() {
		return Month_Name;
	}

	public void setMonth_Name(String month_Name) {
		Month_Name = month_Name;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

		
}
