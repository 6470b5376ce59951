package com.GetSet;

public class EventGellaryGetSet {
}
