package com.privenor.children;

import com.privenor.temp.TempleEventActivity;

/** A children's event column (types J, JB, JC; extra "columnbean"): its entries, as a template event lists them. */
public class ChildrenEventActivity extends TempleEventActivity {
}
