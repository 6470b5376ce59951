package com.nordedex.ashokauniversal;

/**
 * One row of the grading table: the percentage range, both ends inclusive, and its grade.
 */
public class ExamGradeGetSet {
	public String RangeFrom;
	public String RangeTo;
	public String Grade;

	public ExamGradeGetSet(String rangefrom,String rangeto,String grade) {
		super();
		this.RangeFrom = rangefrom;
		this.RangeTo = rangeto;
		this.Grade = grade;
	}
	public String getRangeFrom() {
		return RangeFrom;
	}
	public String getRangeTo() {
		return RangeTo;
	}
	public String getGrade() {
		return Grade;
	}
}
