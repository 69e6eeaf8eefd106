/*
 * Dispatches taps in an AddCreditCardActivity by view id. Save runs validateAndSubmit, and the
 * info icon opens the security dialog. The expiry-date view is matched but does nothing. The
 * billing-address row and the card-label row each start a child activity for a result, which comes
 * back to the activity under billingRequestCode or cardRequestCode.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;

final class AddCreditCardClickListener implements android.view.View.OnClickListener {
    final AddCreditCardActivity activity;

    AddCreditCardClickListener(AddCreditCardActivity addcreditcardactivity) {
        activity = addcreditcardactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSaveCreditCardBtn:
                activity.validateAndSubmit();
                break;

            case R.id.mBillingAddressTL:

                Intent billingIntent = new Intent(activity, AddressBookAtivity.class);
                billingIntent.putExtra("navigation_flow", 5);
                activity.startActivityForResult(billingIntent, activity.billingRequestCode);
                break;
            case R.id.infoIV:
                activity.showSecurityInfoDialog();
                break;

            case R.id.mExpiryDateTV:
                break;
            case R.id.cardLabelLayout:
                Intent intent = new Intent(activity, CreditCardWebActivity.class);
                intent.putExtra("navigation_flow", "ADDPAYMENTCARD");
                // The key of this second extra is the current value of the activity's
                // navigationFlow field, not a fixed string.
                intent.putExtra(activity.navigationFlow, "ADDWEBCARDACTIVITY");
                activity.startActivityForResult(intent, activity.cardRequestCode);
                break;
        }
    }

}
