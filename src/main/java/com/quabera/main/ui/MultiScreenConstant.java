package com.quabera.main.ui;

/** Whether a play is being cast to the set-top box (IsMulting) and whether cast mode is on. */
public class MultiScreenConstant {
	public static boolean IsMulting = false;
	public static boolean InMutiMode = false;
}
