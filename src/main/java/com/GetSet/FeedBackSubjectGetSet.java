package com.GetSet;

public class FeedBackSubjectGetSet {
}
