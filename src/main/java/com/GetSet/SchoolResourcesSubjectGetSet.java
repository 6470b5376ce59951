package com.GetSet;

public class SchoolResourcesSubjectGetSet {
}
