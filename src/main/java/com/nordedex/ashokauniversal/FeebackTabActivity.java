package com.nordedex.ashokauniversal;

public class FeebackTabActivity extends Act_TabBar {
}
