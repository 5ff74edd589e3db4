package com.jalnotor.sdk.sync;

public interface OnColumnSyncListener {
	/** A column's content changed on the server: its sync number went from oldSync to newSync. */
	void onColumnSyncChange(int columnId, int oldSync, int newSync);
}
