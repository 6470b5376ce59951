package com.GetSet;

public class SpinRankGetSet {
}
