/*
 * Holds one student row for the information list: ids, display name, photo path and offer fields,
 * all strings that default to empty. InformationScreen builds one per element of the server array
 * and reads the ids back when a row is tapped.
 */
package com.nordedex.ashokauniversal;

public class InformationGetandSet {
	public String Student_Id="";
	public String School_Id="";
	public String Name="";
	public String photo="";
	public String Offer_school_id = "";
	public String Offer_status = "";
	
	/**
	 * Every argument is a String, so the order must be kept: student id, school id, name, photo,
	 * offer school id, offer status. A swap compiles but files values under the wrong field.
	 */
	public InformationGetandSet(String Student_id,String school_id,String name,String photo_s,String offer_school_id_s,String offer_status_s)
	{
		Student_Id = Student_id;
		School_Id = school_id;
		Name = name;
		photo = photo_s;
		Offer_school_id = offer_school_id_s;
		Offer_status = offer_status_s;
	}

	public String getStudent_Id() {
		return Student_Id;
	}

	public void setStudent_Id(String student_Id) {
		Student_Id = student_Id;
	}

	public String getSchool_Id() {
		return School_Id;
	}

	public void setSchool_Id(String school_Id) {
		School_Id = school_Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getOffer_school_id() {
		return Offer_school_id;
	}

	public void setOffer_school_id(String offer_school_id) {
		Offer_school_id = offer_school_id;
	}

	public String getOffer_status() {
		return Offer_status;
	}

	public void setOffer_status(String offer_status) {
		Offer_status = offer_status;
	}
	
}
