/*
 * A callback interface with one method for each login outcome or server command. All its methods
 * are abstract, so an implementer must give a body for every event, even ones it ignores.
 */
package com.jalnotor.sdk.soap;

/**
 * Receives the login outcome and the management commands that a login reply carries
 * (SoapClientJustLogin.parseNmpCommand).
 */
public interface SoapListener {
	void onLoginSuccess();

	/**
	 * code carries the failure status of the login.
	 */
	void onLoginFailed(int code);

	void onEpgsChange();

	void onGetParam(String paramName);

	void onGetAllParam();

	void onSetParam(String paramName, String paramValue);

	void onSaveParam();

	void onDelParam(String paramName);

	void onOpenUrl(String url);

	void onMarquee(String title, String content, int fontSize, String fontColor, int speed, int loop, int duration);

	void onAlertmsg(String title, String content);

	void onMessage(String title, String content);

	void onAssignUser(String user, String password);

	void onMediaPlay(String url);

	void onMediaStop();

	void onUpgrade(String url);

	void onRestart();

	void onStandby();

	void onWakeup();

	void onShutDown();
}
