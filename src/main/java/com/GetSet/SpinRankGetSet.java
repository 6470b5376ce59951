package com.GetSet;

/**
 * One rating choice of the picker: its id, its name and its value.
 */
public class SpinRankGetSet {

	public String Rat_id, Rat_name, Rat_value;

	public SpinRankGetSet(String rat_id, String rat_name, String rat_value) {
		Rat_id = rat_id;
		Rat_name = rat_name;
		Rat_value = rat_value;
	}

	public String getRat_id() {
		return Rat_id;
	}

	public String getRat_name() {
		return Rat_name;
	}
}
