/* Stand-in for the iFlytek speech SDK (a speech service, not served here): set-up only. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility mUtility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (mUtility == null) {
			mUtility = new SpeechUtility();
		}
		return mUtility;
	}
}
