package com.GetSet;

/**
 * One entry of the compose screen's "To" picker: the user id, the kind ("Principal" or "Teacher")
 * and the name shown.
 */
public class ComToTypeGetSet {

	public String Id, Ctype, Tname;

	public ComToTypeGetSet(String id, String ctype, String tname) {
		Id = id;
		Ctype = ctype;
		Tname = tname;
	}

	public String getId() {
		return Id;
	}

	public String getCtype() {
		return Ctype;
	}

	public String getTname() {
		return Tname;
	}
}
