package com.nordedex.ashokauniversal;

public class GenralDocumentScreen extends Act_TabBar {
}
