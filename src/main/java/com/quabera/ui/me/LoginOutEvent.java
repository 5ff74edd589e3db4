package com.quabera.ui.me;

/** Posted on EventBus when the user logged out. */
public class LoginOutEvent {
}
