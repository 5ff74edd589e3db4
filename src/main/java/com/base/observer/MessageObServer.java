package com.base.observer;

/** Told by MessageSubjectImpl when the login moved the app to another EPG template. */
public interface MessageObServer {
	void notifyEpgChange(String epg);
}
