package com.GetSet;

public class ResourcesAudioGetSet {
}
