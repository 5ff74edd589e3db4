package com.base.upgrade;

import java.io.Serializable;

/** A newer release on the upgrade server: its version name and code, package address and notes. */
public class UpgradeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String version;
	public int versionCode;
	public String url;
	public String description;
	public boolean force;
}
