package com.GetSet;

/**
 * One extra-curricular activity row: its title, its date as shown and whether the student took
 * part ("0" = no).
 */
public class ExtraCurriGetSet {

	public String Title, ShowDate, Pshow;

	public ExtraCurriGetSet(String title, String showDate, String pshow) {
		Title = title;
		ShowDate = showDate;
		Pshow = pshow;
	}

	public String getTitle() {
		return Title;
	}

	public String getShowDate() {
		return ShowDate;
	}

	public String getPshow() {
		return Pshow;
	}
}
