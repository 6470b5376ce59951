package com.GetSet;

/** One audio row of an event: its index, its link and its title (Tname). */
public class EventGellaryAudioGetSet {
	String Id, Url;
	public String Tname;

	public EventGellaryAudioGetSet(String id, String url, String title) {
		this.Id = id;
		this.Url = url;
		this.Tname = title;
	}

	public String getUrl() {
		return Url;
	}
}
