/* Stand-in for the RCS SDK's contact phone record (vendor SDK, not served here). */
package com.huawei.rcs.contact;

import java.io.Serializable;

public class Phone implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String number;
	private final String displayname;
	private final String sortkey;
	private final boolean rcsUser;

	public Phone(String number, String displayname, String sortkey, boolean rcsUser) {
		this.number = number;
		this.displayname = displayname;
		this.sortkey = sortkey;
		this.rcsUser = rcsUser;
	}

	public boolean isRcsUser() {
		return rcsUser;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getNumber() {
		return number;
	}

	public String getSortkey() {
		return sortkey;
	}
}
