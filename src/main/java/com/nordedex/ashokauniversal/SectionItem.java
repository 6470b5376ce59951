package com.nordedex.ashokauniversal;

/**
 * A section header in the dashboard list: its title is the server's "type" of the items below it.
 */
public class SectionItem implements Item {

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSection() {
		return true;
	}
}
