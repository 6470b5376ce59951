package com.GetSet;

/**
 * One subject of the compose screen's subject picker with the teacher who teaches it.
 */
public class CommunicationSubjectGetSet {

	public String Id, SName, Tid, Tname;

	public CommunicationSubjectGetSet(String id, String subject, String teacher_id, String teacherName) {
		Id = id;
		SName = subject;
		Tid = teacher_id;
		Tname = teacherName;
	}

	public String getId() {
		return Id;
	}

	public String getSName() {
		return SName;
	}

	public String getTid() {
		return Tid;
	}

	public String getTname() {
		return Tname;
	}
}
