package com.quabera.ui.me;

/** The eSurfing account as the sign-in SDK would describe it; the login screen holds none yet. */
public class EAccountUserInfoBO {
}
