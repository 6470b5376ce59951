package com.nordedex.ashokauniversal;

public class ExamTabActivity extends Act_TabBar {
}
