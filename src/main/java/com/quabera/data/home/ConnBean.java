package com.quabera.data.home;

/** A set-top box the phone could cast to: its id and control address. */
public class ConnBean {
	public String stbId;
	public String ip;
	public int port;
}
