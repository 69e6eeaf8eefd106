/*
 * Filters a card number field so that text inserted at the very start is refused unless its first
 * character is 3, 4, 5 or 6. Insertions at any other position pass unchanged.
 */
package com.lordenor.jcw.account.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class AddCreditCardInputFilter implements InputFilter {

    final AddCreditCardActivity activity;

    AddCreditCardInputFilter(AddCreditCardActivity addCreditCardActivity) {
        super();
        activity = addCreditCardActivity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest,
                               int dstart, int dend) {
        // An empty insertion (start equals end, as in a deletion) skips the loop and is accepted.
        for (int i = start; i < end; i++) {

            if (dstart == 0) {

                if (source.charAt(0) != '3' && source.charAt(0) != '4'
                        && source.charAt(0) != '5'
                        && source.charAt(0) != '6') {
                    // An empty string drops the inserted text, while the null below keeps it as
                    // typed. Example: typing "7" into an empty field is refused, and "4" is kept.
                    return "";
                }


            }
        }
        return null;
    }
}
