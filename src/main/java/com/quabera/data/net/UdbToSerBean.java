package com.quabera.data.net;

/** An account that a third-party sign-in created on the platform. */
public class UdbToSerBean {
	private Account data;

	public Account getData() {
		return data;
	}

	public static class Account {
		private String userId;
		private String password;

		public String getUserId() {
			return userId;
		}

		public String getPassword() {
			return password;
		}
	}
}
