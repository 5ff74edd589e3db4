package com.quabera.ui.me;

import java.io.Serializable;

/**
 * The platform account of an eSurfing (ctwap) sign-in, as the SMPL register call returns it; the
 * Wi-Fi flow keeps the user's eSurfing password beside it.
 */
public class EccountUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String password;
	private String mobile;
	private String thirdpartId;
	private String thirdpartChannel;
	private String thirdpartFlag;
	private String ctPassword;

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getThirdpartId() {
		return thirdpartId;
	}

	public String getThirdpartChannel() {
		return thirdpartChannel;
	}

	/** "reg" when the sign-in created the account. */
	public String getThirdpartFlag() {
		return thirdpartFlag;
	}

	public String getCtPassword() {
		return ctPassword;
	}

	public void setCtPassword(String ctPassword) {
		this.ctPassword = ctPassword;
	}
}
