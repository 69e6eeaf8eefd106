/*
 * An InputFilter that drops the whole inserted text when any character in it is a double quote,
 * and otherwise keeps the edit as typed.
 */
package com.lordenor.jcw.activity.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 *  Rejects input that contains a double quote.
 * 
 */
final class QuoteInputFilter implements InputFilter {

	@Override
    public final CharSequence filter(final CharSequence source, int start, final int end, final Spanned dest, final int dstart, final int dend) {
		char[] acceptedChars = new char[1];
		acceptedChars[0] = '"';

        // Returning "" replaces the full inserted range, so pasting ab"c drops all four
        // characters, while null accepts the insert.
        for (; start < end; start++) {
            if (new String(acceptedChars).contains(String.valueOf(source.charAt(start)))) {
                return "";
            }            
        }
        return null;
    }
}
