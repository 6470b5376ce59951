/*
 * Holds one offer as four strings: description, start date, end date and status. The fields are
 * public and also have getters and setters, and getSubject returns the description, so the
 * description can be read through either route.
 */
package com.nordedex.ashokauniversal;

public class OfferListGetSet {

	public String Offer_desc,  Start_date, End_date,OfferStatus;
	public OfferListGetSet(String offer_desc, String start_date, String end_date,String offer_status) {
		this.Offer_desc = offer_desc;
		this.Start_date = start_date;
		this.End_date = end_date;
		this.OfferStatus = offer_status;

	}

	public String getSubject() {
		return Offer_desc;
	}

	public void setSubject(String offer_desc) {
		this.Offer_desc = offer_desc;
	}


	public String getStartDate() {
		return Start_date;
	}

	public void setStartDate(String start_date) {
		this.Start_date = start_date;
	}

	public String getEndDate() {
		return End_date;
	}

	public void setEndDate(String end_date) {
		this.End_date = end_date;
	}

	public String getOfferstatus() {
		return OfferStatus;
	}

	public void setOfferstatus(String offer_status) {
		this.OfferStatus = offer_status;
	}

}
