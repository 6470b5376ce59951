/*
 * Holds one notice as four strings, in the same order that NoticeScreen reads them from the reply:
 * subject, image name, date and flag. NoticeAdapter hides the image when the name is empty and
 * highlights the row when the flag is "1".
 */
package com.nordedex.ashokauniversal;

public class NoticeSetGet {

	public String Notice_Subject, Img_name, NoticeDate,Flag;
	public NoticeSetGet(String Notice_Subject, String img_name, String notice_date,String flag) {
		this.Notice_Subject = Notice_Subject;
		this.Img_name = img_name;
		this.NoticeDate = notice_date;
		this.Flag = flag;
	}

	public String getSubject() {
		return Notice_Subject;
	}

	public void setSubject(String Notice_subject) {
		this.Notice_Subject = Notice_subject;
	}

	public String getimgname() {
		return Img_name;
	}

	public void setimgname(String img_name) {
		this.Img_name = img_name;
	}

	public String getNDate() {
		return NoticeDate;
	}

	public void setNDate(String notice_date) {
		this.NoticeDate = notice_date;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		this.Flag = flag;
	}

}
