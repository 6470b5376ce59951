/*
 * Holds one month's attendance summary as strings: month name, percentage, present and absent
 * totals and year. Values are set through the constructor and read or replaced through getters and
 * setters; the fields are also public, and year has a getter but no setter.
 */
package com.nordedex.ashokauniversal;

public class AttendanceGetandSet {

	public   String Month_Name,Month_Percen,Present_total,Absent_total,year;

	/**
	 * Arguments come in the order name, percentage, present total, absent total, year.
	 */
	public AttendanceGetandSet(String monthname,String monthperc,String present_total,String absent_total, String year){
		this.Month_Name = monthname;
		this.Month_Percen = monthperc;
		this.Present_total = present_total;
		this.Absent_total = absent_total;
		this.year = year;
	}

	public String getMonth_Name() {
		return Month_Name;
	}
	public String getYear() {
		return year;
	}

	public String getPresent_total() {
		return Present_total;
	}

	public void setPresent_total(String present_total) {
		Present_total = present_total;
	}

	public String getAbsent_total() {
		return Absent_total;
	}

	public void setAbsent_total(String absent_total) {
		Absent_total = absent_total;
	}

	public void setMonth_Name(String month_Name) {
		Month_Name = month_Name;
	}

	public String getMonth_Percen() {
		return Month_Percen;
	}

	public void setMonth_Percen(String month_Percen) {
		Month_Percen = month_Percen;
	}
}
