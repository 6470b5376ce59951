package com.GetSet;

/**
 * One subject of the school resources picker: its id as sent to the server and its name as shown.
 */
public class SchoolResourcesSubjectGetSet {

	public String SubjectId, SubjectName;
	public SchoolResourcesSubjectGetSet(String subject_id, String subject_name) {
		this.SubjectId = subject_id;
		this.SubjectName = subject_name;
	}

	public String getSubjectid() {
		return SubjectId;
	}

	public String getSubjectName() {
		return SubjectName;
	}

}
