package com.nordedex.ashokauniversal;

public class EdunetTabActivity extends Act_TabBar {
}
