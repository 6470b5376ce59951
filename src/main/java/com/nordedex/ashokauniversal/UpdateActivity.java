package com.nordedex.ashokauniversal;

import android.app.Activity;

public class UpdateActivity extends Activity {
}
