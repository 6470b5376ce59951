package com.nordedex.ashokauniversal;

import android.app.Activity;

public class FullImageActivity extends Activity {
}
