package com.nordedex.ashokauniversal;

public class NoticeTabActivity extends Act_TabBar {
}
