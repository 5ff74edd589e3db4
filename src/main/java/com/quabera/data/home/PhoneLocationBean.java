package com.quabera.data.home;

/** The EPX's answer to an area-code lookup: code 100 with data.areaCode. */
public class PhoneLocationBean {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String areaCode;

		public String getAreaCode() {
			return areaCode;
		}
	}
}
