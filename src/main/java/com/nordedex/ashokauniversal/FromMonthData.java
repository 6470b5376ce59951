/*
 * Holds a month's display name, year and month number as plain strings, with a getter and setter
 * for each field and no parsing or checking of the values.
 */
package com.nordedex.ashokauniversal;

public class FromMonthData {
	
	/**
	 * The fields are public, so callers can also change them directly without going through the
	 * setters.
	 */
	public String Month_Name, Year, Month_No;
	
	public FromMonthData(String monthname,String year, String month_no){
		Month_Name = monthname;
		Year = year;
		Month_No = month_no;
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
