/* Replacement for the DropDownMenu library's menu source (not served here): the menus' titles and views. */
package com.baiiu.filter.adapter;

import android.view.View;

public interface MenuAdapter {
	int getMenuCount();

	String getMenuTitle(int position);

	View getView(int position);
}
