package com.GetSet;

/**
 * One document row: id, file name on the device, title, URL relative to the site root, type,
 * size in bytes as sent, and 1 when the file is already on the device at that size, else 0.
 */
public class Product {
	int Id;
	String Name, Ftitle, Url, Type, Size;
	int Available;

	public Product(int id, String name, String ftitle, String url, String type, String size, int available) {
		this.Id = id;
		this.Name = name;
		this.Ftitle = ftitle;
		this.Url = url;
		this.Type = type;
		this.Size = size;
		this.Available = available;
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getFtitle() {
		return Ftitle;
	}

	public String getUrl() {
		return Url;
	}

	public String getSize() {
		return Size;
	}

	public int getAvailable() {
		return Available;
	}

	public void setAvailable(int available) {
		this.Available = available;
	}
}
