package com.quabera.ui.search;

import android.util.Log;

import com.base.util.SWToast;
import com.google.gson.Gson;
import com.jalnotor.sdk.util.HttpHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The hot search words: the EPGS's list, and the default list shipped in the app's assets. */
public class SearchUtil {
	private static final String TAG = "SearchUtil";

	/** The EPGS's hot words, or null when it cannot be asked. A network call. */
	public static SearchHotkeysBean[] getSearchHot() {
		String json = HttpHelper.getFromEpgs("/search/hotkeys");
		return parse(json);
	}

	/** The names in an asset file of hot words ([{id, name}, ...]); empty when it cannot be read. */
	public static List<String> getTestData(String assetName) {
		List<String> names = new ArrayList<String>();
		try {
			InputStream in = SWToast.getToast().getAppContext().getAssets().open(assetName);
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			SearchHotkeysBean[] beans = parse(scanner.hasNext() ? scanner.next() : "");
			in.close();
			if (beans != null) {
				for (SearchHotkeysBean bean : beans) {
					names.add(bean.getName());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getTestData " + e);
		}
		return names;
	}

	private static SearchHotkeysBean[] parse(String json) {
		if (json == null || json.isEmpty() || json.startsWith("invalid")) {
			return null;
		}
		try {
			return new Gson().fromJson(json, SearchHotkeysBean[].class);
		} catch (Exception e) {
			Log.e(TAG, "parse " + e);
			return null;
		}
	}
}
