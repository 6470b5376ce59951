package com.GetSet;

/**
 * One school resource row, every field kept as the raw server string.
 */
public class SchoolResourcesListing {

	public String Docs_Count, Title, Document_id, Docs_date;
	public SchoolResourcesListing(String doc_count, String document_title, String document_id, String document_date) {
		this.Docs_Count = doc_count;
		this.Title = document_title;
		this.Document_id = document_id;
		this.Docs_date = document_date;
	}

	public String getDocs_Count() {
		return Docs_Count;
	}

	public String getTitle() {
		return Title;
	}

	public String getDocs_date() {
		return Docs_date;
	}

}
