package com.nordedex.ashokauniversal;

public class ServerUtilities {
}
