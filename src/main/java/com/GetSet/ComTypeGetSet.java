package com.GetSet;

public class ComTypeGetSet {
}
