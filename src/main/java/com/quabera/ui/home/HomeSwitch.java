package com.quabera.ui.home;

/** Switches the main screen's bottom tab: 0 home, 1 navigation, 2 event page, 3 想家, 4 me. */
public interface HomeSwitch {
	void switchTo(int index);
}
