/*
 * Holds the text of one attention message, which the list adapter shows as a row's subject.
 */
package com.nordedex.ashokauniversal;

public class AttentionSetGet {

    public String Notice_Subject;


    public AttentionSetGet(String Notice_Subject) {
        this.Notice_Subject = Notice_Subject;
    }
    public String getSubject() {
        return Notice_Subject;
    }

    public void setSubject(String Notice_subject) {
        this.Notice_Subject = Notice_subject;
    }
}
