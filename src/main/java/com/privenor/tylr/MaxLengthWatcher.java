package com.privenor.tylr;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps an input at most maxLen characters long: what is typed beyond that is cut off. */
public class MaxLengthWatcher implements TextWatcher {
	private final int maxLen;
	private final EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			s.delete(maxLen, s.length());
			editText.setSelection(maxLen);
		}
	}
}
