/*
 * Holds one result row as five strings (title, out-of, passing, actual and grade), all set
 * together by the constructor. The fields are public and are also reachable through matching
 * getters and setters, with no conversion or validation.
 */
package com.nordedex.ashokauniversal;

public class ExamResultSecGetandSet {
	
	public String Title;
	public String outof;
	public String passing;
	public String actual;
	public String grade;
	
	 public ExamResultSecGetandSet(String ti,String out,String pass,String act,String gra)
	  {
		  this.Title = ti;
		  this.outof = out;
		  this.passing = pass;
		  this.actual = act;
		  this.grade=gra;
	  }
	
	 public String getGrade() {
			return grade;
		}
		 
		public void setGrade(String grade) {
			this.grade = grade;
		}
	 
	 public String getOutof() {
		return outof;
	}
	 
	public void setOutof(String outof) {
		this.outof = outof;
	}
	 
	public String getPassing() {
		return passing;
	}
	 
	public void setPassing(String passing) {
		this.passing = passing;
	}
	 
	public String getActual() {
		return actual;
	}
	 
	public void setActual(String actual) {
		this.actual = actual;
	}
	 
	public String getTitle() {
		return Title;
	}
	 
	public void setTitle(String title) {
		Title = title;
	}

}
