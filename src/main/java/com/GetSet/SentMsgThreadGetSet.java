package com.GetSet;

public class SentMsgThreadGetSet {
}
