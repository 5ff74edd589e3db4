/*
 * Only passes the inflation constructor through to GridViewInScrollView, so layouts can declare
 * it.
 */
package com.quabera.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import com.base.widget.GridViewInScrollView;

/** The column page's grid: a GridViewInScrollView. */
public class MyGridView extends GridViewInScrollView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
