package com.GetSet;

public class InBoxThreadGetSet {
}
