package com.quabera.ui.search;

/** A hot search word; id 1 is the one the home search bar shows. */
public class SearchHotkeysBean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
