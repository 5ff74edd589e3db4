package com.base.util;

/** Checks of what the user typed into the account forms. */
public class ParamCheck {
	public static final int PASSWORD_MIN = 6;
	public static final int PASSWORD_MAX = 16;

	/** An 11-digit mainland mobile number starting with 1. */
	public static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	public static boolean isPwdLengthValid(String text) {
		return text != null && text.length() >= PASSWORD_MIN && text.length() <= PASSWORD_MAX;
	}
}
