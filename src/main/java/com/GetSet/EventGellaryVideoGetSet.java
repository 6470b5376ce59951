package com.GetSet;

public class EventGellaryVideoGetSet {
}
