/*
 * Input filter that accepts an edit only when every inserted character is a digit from 0 to 9.
 */
package com.torvoto;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class RedeemDigitsFilter implements InputFilter {
	final RedeemActivity activity;

	RedeemDigitsFilter(RedeemActivity activity) {
		this.activity = activity;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// One rejected character drops the whole insertion. Pasting "12a" returns "" and inserts
		// nothing, while a deletion (empty source range) passes with null.
		for (int i = start; i < end; i++) {
			if (!Pattern.compile("[1234567890]*")
					.matcher(String.valueOf(source.charAt(i))).matches()) {
				return "";
			}
		}

		return null;
	}
}
