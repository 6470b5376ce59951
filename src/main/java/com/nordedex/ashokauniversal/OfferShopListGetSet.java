/*
 * Holds one shop entry as three strings: id, name and image name. The fields are public, and each
 * also has a plain getter and setter that read or replace it.
 */
package com.nordedex.ashokauniversal;

public class OfferShopListGetSet {

	public String  Shop_id,  Shop_name, Shop_image;
	public OfferShopListGetSet(String shop_id, String shop_name, String img_name) {
		this.Shop_id = shop_id;
		this.Shop_name = shop_name;
		this.Shop_image = img_name;

	}

	public String getshop_id() {
		return Shop_id;
	}

	public void setshop_id(String shop_id) {
		this.Shop_id = shop_id;
	}


	public String getshop_name() {
		return Shop_name;
	}

	public void setshop_name(String shop_name) {
		this.Shop_name = shop_name;
	}

	public String getshop_image() {
		return Shop_image;
	}

	public void setshop_image(String shop_image) {
		this.Shop_image = shop_image;
	}


}
