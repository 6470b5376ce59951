package com.GetSet;

/** One picture of a gallery: its index and its URL as the server sent it. */
public class EventGellaryGetSet {
	String Id, Url;

	public EventGellaryGetSet(String id, String url) {
		this.Id = id;
		this.Url = url;
	}

	public String getUrl() {
		return Url;
	}
}
