/* Stand-in for the RCS SDK's friend recommendation record (vendor SDK, not served here). */
package com.huawei.rcs.contact;

public class Recommend {
	private final long id;
	private final String displayname;
	private final String number;

	public Recommend(long id, String displayname, String number) {
		this.id = id;
		this.displayname = displayname;
		this.number = number;
	}

	public long getId() {
		return id;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getNumber() {
		return number;
	}
}
