package com.quabera.ui.homesick;

import java.io.Serializable;

/** A 想家 contact: an RCS user, a friend (isFriend 1) or only seen (0). id is the number for RCS users. */
public class ContactBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String phone;
	private String sortKey;
	private int isFriend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The number to call; RCS users seen by number only use their id. */
	public String getPhone() {
		return phone != null ? phone : id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
}
