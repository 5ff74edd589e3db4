/*
 * Stand-in for the RCS SDK's contact module (vendor SDK and the phone's address book, not served
 * here). The address book holds the entries that the run names (system property standin.contacts
 * or setAddressBook: "number:name" pairs, comma separated); after a login each of them is announced
 * as a calling user by the PHONEINFO_CHANGED local broadcast.
 */
package com.huawei.rcs.contact;

import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.RcsStandIn;

public class ContactApi {
	public static final String ACTION_PHONEINFO_CHANGED = "com.huawei.rcs.contact.PHONEINFO_CHANGED";
	private static String mAddressBook = null;

	public static void init(Context context) {
		RcsStandIn.setContext(context);
	}

	public static void setAddressBook(String entries) {
		mAddressBook = entries;
	}

	public static void announceAddressBook() {
		String book = mAddressBook != null ? mAddressBook : System.getProperty("standin.contacts", "");
		for (String entry : book.split(",")) {
			int colon = entry.indexOf(':');
			if (colon > 0) {
				Intent intent = new Intent(ACTION_PHONEINFO_CHANGED);
				String name = entry.substring(colon + 1).trim();
				intent.putExtra("phone", new Phone(entry.substring(0, colon).trim(), name, name, true));
				RcsStandIn.broadcast(intent, 200);
			}
		}
	}
}
