/*
 * Keeps the save button of an AddCreditCardActivity in step with its inputs after every text
 * change. The button is disabled and greyed only while both the billing-address text and the
 * selected-card label are empty. Otherwise it is enabled with white text.
 */
package com.lordenor.jcw.account.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lordenor.jcw.R;

final class AddCreditCardFieldWatcher implements TextWatcher {
    final AddCreditCardActivity activity;

    AddCreditCardFieldWatcher(AddCreditCardActivity addcreditcardactivity) {
        activity = addcreditcardactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The card label is trimmed but the billing address is not, so an address of only spaces
        // counts as filled. Example: an empty address with the label "Visa" enables the button.
        if (activity.billingAddressText.getText().toString().isEmpty() &&
                ((TextView) activity.findViewById(R.id.SelectCardValueTV)).getText().toString().trim().isEmpty()) {
            activity.saveButton.setClickable(false);
            activity.saveButton.setTextColor(Color.GRAY);
            activity.saveButton.setBackgroundResource(R.drawable.btn_new_splashscreen_disabled);
        } else {
            activity.saveButton.setClickable(true);
            activity.saveButton.setTextColor(Color.WHITE);
            activity.saveButton.setBackgroundResource(R.drawable.splash_screen_button_selector);
            // The mandatory-fields notice is changed to GONE only when enabling. Disabling
            // the button does not bring it back.
            activity.mandatoryFieldsText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
