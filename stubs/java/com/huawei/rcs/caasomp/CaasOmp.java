/* Stand-in for the RCS SDK's CaaS OMP plug-in loader (vendor SDK, not served here). */
package com.huawei.rcs.caasomp;

import java.util.HashSet;
import java.util.Set;

public class CaasOmp {
	private static final Set<Integer> mPlugins = new HashSet<Integer>();

	public static void init() {
		mPlugins.clear();
	}

	public static void addPlugin(int plugin) {
		mPlugins.add(plugin);
	}
}
