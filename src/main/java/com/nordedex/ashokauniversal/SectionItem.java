package com.nordedex.ashokauniversal;

public class SectionItem implements Item {
	public boolean isSection() {
		return true;
	}
}
