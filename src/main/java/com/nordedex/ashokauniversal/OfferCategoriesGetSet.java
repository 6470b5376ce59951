package com.nordedex.ashokauniversal;

public class OfferCategoriesGetSet {
}
