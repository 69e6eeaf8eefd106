/*
 * Asks an EditCreditCardActivity to recompute its save button state after every edit to a watched
 * field. The before and during callbacks do nothing, so the state is only checked once the text
 * has settled.
 */
package com.lordenor.jcw.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class EditCreditCardTextWatcher implements TextWatcher {
    final EditCreditCardActivity activity;

    EditCreditCardTextWatcher(EditCreditCardActivity editcreditcardactivity) {
        activity = editcreditcardactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.updateSaveButtonState();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
