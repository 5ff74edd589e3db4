package com.quabera.ui.me;

/** Posted on EventBus when a user logged in by hand. */
public class LoginSuccessEvent {
}
