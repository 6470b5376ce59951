/*
 * Holds one message text, set in the constructor or with setSubject, which GoodNewsScreen's
 * adapter reads through getSubject for each row.
 */
package com.nordedex.ashokauniversal;

public class GoodNewsSetGet
{
    public String Notice_Subject;
    public GoodNewsSetGet(String Notice_Subject)
    {
        this.Notice_Subject=Notice_Subject;
    }
    public String getSubject()
    {
        return Notice_Subject;
    }
    public void setSubject(String Notice_subject)
    {
        this.Notice_Subject=Notice_subject;
    }
}
