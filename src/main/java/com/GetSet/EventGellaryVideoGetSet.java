package com.GetSet;

/** One video row: its index, its link and its title (TVname). */
public class EventGellaryVideoGetSet {
	String Id, Url;
	public String TVname;

	public EventGellaryVideoGetSet(String id, String url, String title) {
		this.Id = id;
		this.Url = url;
		this.TVname = title;
	}

	public String getUrl() {
		return Url;
	}

	public String getTVname() {
		return TVname;
	}
}
