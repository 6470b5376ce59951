package com.GetSet;

/**
 * A rating picked for one feedback row: the row (IdP and PositionC), the chosen rating (IdC) and
 * the teacher, parameter and subject the rating is for.
 */
public class SpinGetSet {

	public String IdP, IdC, PositionC, Teacher_id, Para_id, Subject_id;

	public SpinGetSet(String idP, String idC, String positionC, String teacher_id, String para_id,
			String subject_id) {
		IdP = idP;
		IdC = idC;
		PositionC = positionC;
		Teacher_id = teacher_id;
		Para_id = para_id;
		Subject_id = subject_id;
	}

	public String getIdP() {
		return IdP;
	}

	public String getIdC() {
		return IdC;
	}

	public void setIdC(String idC) {
		IdC = idC;
	}

	public String getPositionC() {
		return PositionC;
	}

	public String getTeacher_id() {
		return Teacher_id;
	}

	public String getPara_id() {
		return Para_id;
	}

	public String getSubject_id() {
		return Subject_id;
	}
}
