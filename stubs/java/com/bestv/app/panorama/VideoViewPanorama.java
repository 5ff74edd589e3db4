/*
 * Stand-in for the BesTV panorama (VR) player's view (a renderer, not served here): the caller
 * puts the stream address in videoUrl before opening the panorama PlayerActivity.
 */
package com.bestv.app.panorama;

public class VideoViewPanorama {
	public static String videoUrl;
}
