package com.nordedex.ashokauniversal;

public class EventsScreen extends Act_TabBar {
}
