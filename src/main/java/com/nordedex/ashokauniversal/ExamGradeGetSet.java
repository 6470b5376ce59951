package com.nordedex.ashokauniversal;

public class ExamGradeGetSet {
}
