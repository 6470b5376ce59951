package com.GetSet;

public class ComToTypeGetSet {
}
