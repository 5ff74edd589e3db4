package com.privenor.children.data;

import java.io.Serializable;

/**
 * An event made from a template (mould): its column, title and poster, the sign-up picture shown
 * behind an entry, and whether voting is open (votedsState 1) or over (0).
 */
public class UGCTempBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mouldId;
	private int columnId;
	private String title;
	private String image;
	private String signupImage;
	private int votedsState;

	public int getMouldId() {
		return mouldId;
	}

	public int getColumnId() {
		return columnId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSignupImage() {
		return signupImage;
	}

	public int getVotedsState() {
		return votedsState;
	}
}
