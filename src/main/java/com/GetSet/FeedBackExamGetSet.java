package com.GetSet;

public class FeedBackExamGetSet {
}
