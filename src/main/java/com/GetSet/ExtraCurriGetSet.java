package com.GetSet;

public class ExtraCurriGetSet {
}
