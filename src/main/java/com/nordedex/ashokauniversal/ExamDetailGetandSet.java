/*
 * Holds one exam row's date, subject, time, passing mark and total, all as strings. The values are
 * set together by the constructor and can be read through the public fields or the getters and
 * setters.
 */
package com.nordedex.ashokauniversal;

public class ExamDetailGetandSet {
	public String EDate;
	public String Subject;
	public String ETime;
	public String EPassing;
	
	public String ETotal;

	/**
	 * Arguments follow the field order, and each is stored as given with no parsing or null check.
	 */
	public ExamDetailGetandSet(String Edate,String Subject,
			String Etime,String Epassing,String Etotal ) {
		super();
		this.EDate = Edate;
		this.Subject = Subject;
		this.ETime = Etime;
		this.EPassing = Epassing;		
		this.ETotal = Etotal;


	}
	public String getETotal() {
		return ETotal;
	}
	public void setETotal(String eTotal) {
		ETotal = eTotal;
	}
	public String getEDate() {
		return EDate;
	}
	public void setEDate(String eDate) {
		EDate = eDate;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getETime() {
		return ETime;
	}
	public void setETime(String eTime) {
		ETime = eTime;
	}
	public String getEPassing() {
		return EPassing;
	}
	public void setEPassing(String ePassing) {
		EPassing = ePassing;
	}

}
