package com.quabera.me.ui;

/** A web page of the eSurfing (天翼) services: a WebViewActivity for pages outside the platform. */
public class WebViewActivityForTianYuan extends WebViewActivity {
}
