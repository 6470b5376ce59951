package com.nordedex.ashokauniversal;

import android.app.Activity;

public class FullImageActivityDocs extends Activity {
}
