package com.nordedex.ashokauniversal;

/**
 * The filter popup's copy of an offer category: the server's id and name as raw strings.
 */
public class OfferCategoriesGetSet2 {

	public String Cat_id, Cat_name;
	public OfferCategoriesGetSet2(String cat_id, String cat_name) {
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
