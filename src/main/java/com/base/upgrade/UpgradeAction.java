package com.base.upgrade;

import java.io.Serializable;

/**
 * What UpgradeService2 is asked to do: the action code (1001 checks for a new version), the
 * upgrade server's query address, whether to install without asking, whether to say so when
 * there is nothing new, and a delay in seconds before the check.
 */
public class UpgradeAction implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int action;
	public final String url;
	public final boolean silent;
	public final boolean tellNoUpdate;
	public final int delaySecond;

	public UpgradeAction(int action, String url, boolean silent, boolean tellNoUpdate, int delaySecond) {
		this.action = action;
		this.url = url;
		this.silent = silent;
		this.tellNoUpdate = tellNoUpdate;
		this.delaySecond = delaySecond;
	}
}
