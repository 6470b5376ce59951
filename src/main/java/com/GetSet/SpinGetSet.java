package com.GetSet;

public class SpinGetSet {
}
