package com.quabera.main.ui;

/** The funny-clips column (extra "columnbean"): its VOD page. */
public class FunnyActivity extends VodActivity {
}
