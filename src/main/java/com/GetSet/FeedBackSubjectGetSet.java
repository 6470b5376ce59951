package com.GetSet;

/**
 * One entry of a feedback picker: the row id, the name shown and the subject (or parameter) id
 * that is sent.
 */
public class FeedBackSubjectGetSet {

	public String Id, SName, Sid;

	public FeedBackSubjectGetSet(String id, String sname, String sid) {
		Id = id;
		SName = sname;
		Sid = sid;
	}

	public String getSName() {
		return SName;
	}

	public String getSid() {
		return Sid;
	}
}
