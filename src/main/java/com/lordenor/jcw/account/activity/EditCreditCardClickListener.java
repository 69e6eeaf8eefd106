/*
 * Dispatches taps in an EditCreditCardActivity. Save runs validateAndSaveCard, the billing-address
 * row opens AddressBookAtivity for a result under REQUEST_BILLING_ADDRESS, and delete shows a
 * confirmation first. Other ids are ignored.
 */
package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;

final class EditCreditCardClickListener implements View.OnClickListener {
    final EditCreditCardActivity activity;

    EditCreditCardClickListener(EditCreditCardActivity editcreditcardactivity) {
        activity = editcreditcardactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSaveCreditCardBtn:
                activity.validateAndSaveCard();
                break;

            case R.id.mBillingAddressTL:

                Intent billingIntent = new Intent(activity, AddressBookAtivity.class);
                // This is the same flow value 5 that the add-card screen sends, so the address
                // book is opened the same way from both screens.
                billingIntent.putExtra("navigation_flow", 5);
                activity
                        .startActivityForResult(billingIntent, activity.REQUEST_BILLING_ADDRESS);

                break;

            case R.id.mDeleteButton: {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                // Back and outside taps cannot close this dialog. OK hands off to
                // EditCreditCardConfirmListener and Cancel to DismissDialogListener, both built
                // with the activity.
                builder.setCancelable(false)
                        .setPositiveButton(
                                activity.getResources().getString(R.string.ok),
                                new EditCreditCardConfirmListener(activity))
                        .setNegativeButton(
                                activity.getResources().getString(R.string.cancel),
                                new DismissDialogListener(activity))
                        .setMessage(
                                activity.getResources()
                                        .getString(
                                                R.string.delete_credit_card_confirmation_text));
                builder.create().show();
                break;
            }
        }
    }
}
