package com.GetSet;

/**
 * One feedback row as the server sent it: the current rating, the teacher, parameter and subject,
 * and RatChack_id, the rating already saved ("0" when not rated yet).
 */
public class SpinShowGetSet {

	public String Rat_id, Rat_name, Rat_value, Teacher_id, Param_id, Subject_id, RatChack_id;

	public SpinShowGetSet(String rat_id, String rat_name, String rat_value, String teacher_id,
			String param_id, String subject_id, String ratChack_id) {
		Rat_id = rat_id;
		Rat_name = rat_name;
		Rat_value = rat_value;
		Teacher_id = teacher_id;
		Param_id = param_id;
		Subject_id = subject_id;
		RatChack_id = ratChack_id;
	}

	public void setRat_id(String rat_id) {
		Rat_id = rat_id;
	}

	public void setRat_name(String rat_name) {
		Rat_name = rat_name;
	}

	public void setRat_value(String rat_value) {
		Rat_value = rat_value;
	}

	public String getTeacher_id() {
		return Teacher_id;
	}

	public String getParam_id() {
		return Param_id;
	}

	public String getSubject_id() {
		return Subject_id;
	}

	public String getRatChack_id() {
		return RatChack_id;
	}
}
