package com.nordedex.ashokauniversal;

public class ExamSecGetandSet {
}
