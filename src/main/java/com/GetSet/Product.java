package com.GetSet;

public class Product {
}
