/* Stand-in for the load-more list widget (com.costum.android.widget), which cannot be had. */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
