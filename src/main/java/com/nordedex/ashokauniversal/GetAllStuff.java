package com.nordedex.ashokauniversal;

public class GetAllStuff {
}
