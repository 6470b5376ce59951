package com.GetSet;

/**
 * One communication type: its id (sent as communication_type_id) and its name.
 */
public class ComTypeGetSet {

	public String Id, Ctype;

	public ComTypeGetSet(String id, String communication_type) {
		Id = id;
		Ctype = communication_type;
	}

	public String getId() {
		return Id;
	}

	public String getCtype() {
		return Ctype;
	}
}
