package com.quabera.ui.util;

/** How a picture carousel shows its page: graph draws one dot per page. */
public enum IndicatorType {
	graph
}
