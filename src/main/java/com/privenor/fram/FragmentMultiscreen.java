package com.privenor.fram;

import com.base.application.FragmentBase;

/** The multiscreen (set-top box) panel of the home page; the home page holds a reference, and nothing shows it yet. */
public class FragmentMultiscreen extends FragmentBase {
}
