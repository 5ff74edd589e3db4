/* Replacement for the DropDownMenu library's choice callback (not served here). */
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
	void onFilterDone(int position, String positionTitle, String urlValue);
}
