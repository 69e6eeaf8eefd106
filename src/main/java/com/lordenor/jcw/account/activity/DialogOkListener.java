package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class DialogOkListener implements android.content.DialogInterface.OnClickListener {
    final CreateAccountActivity activity;

    DialogOkListener(CreateAccountActivity createaccountactivity) {
        activity = createaccountactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The wait indicator is hidden before the dialog closes and the activity navigates back.
        activity.hideProgress();
        dialoginterface.dismiss();
        activity.navigateBack();
    }
}
