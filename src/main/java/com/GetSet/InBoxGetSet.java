package com.GetSet;

public class InBoxGetSet {
}
