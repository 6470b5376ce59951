package com.GetSet;

public class CommunicationSubjectGetSet {
}
