package com.GetSet;

public class SpinShowGetSet {
}
