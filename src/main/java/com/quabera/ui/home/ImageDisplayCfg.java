package com.quabera.ui.home;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.privenor.niceplay.MediaDisplayConfig;

/** The picture options of the home page and its carousels: MediaDisplayConfig's poster options. */
public class ImageDisplayCfg {
	public static DisplayImageOptions get() {
		return MediaDisplayConfig.getVodConfig();
	}
}
