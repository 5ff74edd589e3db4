package com.quabera.ui.me;

/** Where a user without a nickname sets one: the profile screen's nickname editor. */
public class ChangeNickNameActivity extends EditUserInfoActivity {
}
