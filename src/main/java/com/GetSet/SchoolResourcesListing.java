package com.GetSet;

public class SchoolResourcesListing {
}
