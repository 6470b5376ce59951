/*
 * Holds one dashboard message's text and its type as an Item; isSection always returns false, so
 * every instance is a non-section entry.
 */
package com.nordedex.ashokauniversal;

public class DashboardGetAndSet implements  Item
{
	public String description,Type_msg;
	
	public DashboardGetAndSet(String description,String type)
	{
		this.description = description;
		this.Type_msg = type;
	}

	@Override
	public boolean isSection() {
		return false;
	}
	
	public String getType_msg() {
		return Type_msg;
	}

	public void setType_msg(String type_msg) {
		Type_msg = type_msg;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
