package com.quabera.ui.home;

import android.os.Bundle;

import com.base.application.ActivityBase;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.navigation.FragmentNavigation;

/** The navigation page (all column groups) on its own screen, as the home page's button opens it. */
public class NavActivity extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentNavigation()).commit();
		}
	}
}
