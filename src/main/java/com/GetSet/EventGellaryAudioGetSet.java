package com.GetSet;

public class EventGellaryAudioGetSet {
}
