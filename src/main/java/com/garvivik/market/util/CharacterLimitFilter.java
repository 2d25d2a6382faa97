package com.garvivik.market.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a comment to plain characters: emoji and other symbols outside the basic plane are dropped.
 */
public class CharacterLimitFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (!Character.isSurrogate(c)) {
				kept.append(c);
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
