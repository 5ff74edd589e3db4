package com.quabera.data.home;

import java.util.List;

/** The voter details a user saved for an event; the one marked isDefault 1 is used for votes. */
public class VOterInfoListInfo {
	private List<TData> data;

	public List<TData> getData() {
		return data;
	}

	public static class TData {
		private int isDefault;

		public int getIsDefault() {
			return isDefault;
		}
	}
}
