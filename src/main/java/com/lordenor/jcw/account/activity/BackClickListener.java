/*
 * Lets the left header button of a CreditCardListingActivity open the add-card screen through the
 * activity's static openAddCreditCard. Despite the class name, no back navigation happens here.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class BackClickListener implements View.OnClickListener {
    final CreditCardListingActivity activity;

    BackClickListener(CreditCardListingActivity creditcardlistingactivity) {
        activity = creditcardlistingactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Only leftImageButton is handled, and it delegates to openAddCreditCard.
            case R.id.leftImageButton:
                CreditCardListingActivity.openAddCreditCard(activity);
                break;
        }
    }
}
