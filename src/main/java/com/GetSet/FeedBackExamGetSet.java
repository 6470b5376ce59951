package com.GetSet;

/**
 * One exam of the teacher-feedback exam list: its id, its name and whether it is graded.
 */
public class FeedBackExamGetSet {

	public String Id, Name, Is_grading;

	public FeedBackExamGetSet(String id, String name, String is_grading) {
		Id = id;
		Name = name;
		Is_grading = is_grading;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
