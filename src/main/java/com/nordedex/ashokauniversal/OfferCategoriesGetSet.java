package com.nordedex.ashokauniversal;

/**
 * One offer category: the server's id and name as raw strings.
 */
public class OfferCategoriesGetSet {

	public String Cat_id, Cat_name;
	public OfferCategoriesGetSet(String cat_id, String cat_name) {
		this.Cat_id = cat_id;
		this.Cat_name = cat_name;
	}

	public String getCat_id() {
		return Cat_id;
	}

	public String getCat_name() {
		return Cat_name;
	}

}
