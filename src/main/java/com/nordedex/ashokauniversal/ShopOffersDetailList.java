package com.nordedex.ashokauniversal;

import android.app.Activity;

public class ShopOffersDetailList extends Activity {
}
