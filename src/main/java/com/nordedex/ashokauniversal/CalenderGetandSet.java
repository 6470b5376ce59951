/*
 * Holds one calendar entry as plain strings set together by the constructor, with a getter and
 * setter for each, plus a selection flag kept apart from the entry data. The description and event
 * date fields are reached through getcal_descr/setcal_descr and getevent_date/setevent_date, whose
 * names follow the constructor arguments rather than the fields.
 */
package com.nordedex.ashokauniversal;

public class CalenderGetandSet
{
	public String Date_No,Day_Name,Event_title,Time_Event,Is_Holiday,Description,EventDate;
	/**
	 * The constructor never sets this, so every new entry starts unselected (false) until
	 * setSelected is called.
	 */
	private boolean selected;
	
	public CalenderGetandSet(String date_No,String day_Name,String event_title,
			String time_Event,String is_Holiday, String cal_descr,String event_date)
	{
		super();
		this.Date_No = date_No;
		this.Day_Name = day_Name;
		this.Event_title = event_title;
		this.Time_Event = time_Event;
		this.Is_Holiday = is_Holiday;
		this.Description = cal_descr;
		this.EventDate = event_date;
		
	}
	
	public String getDate_No() {
		return Date_No;
	}
	public void setDate_No(String date_No) {
		Date_No = date_No;
	}
	public String getDay_Name() {
		return Day_Name;
	}
	public void setDay_Name(String day_Name) {
		Day_Name = day_Name;
	}
	public String getEvent_title() {
		return Event_title;
	}
	public void setEvent_title(String event_title) {
		Event_title = event_title;
	}
	public String getTime_Event() {
		return Time_Event;
	}
	public void setTime_Event(String time_Event) {
		Time_Event = time_Event;
	}
	public String getIs_Holiday() {
		return Is_Holiday;
	}
	public void setIs_Holiday(String is_Holiday) {
		Is_Holiday = is_Holiday;
	}
	/**
	 * Reads and writes the Description field, which the constructor fills from its cal_descr
	 * argument.
	 */
	public String getcal_descr() {
		return Description;
	}
	public void setcal_descr(String cal_descr) {
		Description = cal_descr;
	}
	/**
	 * Reads and writes EventDate, which the constructor fills from its event_date argument.
	 */
	public String getevent_date() {
		return EventDate;
	}
	public void setevent_date(String event_date) {
		EventDate = event_date;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
