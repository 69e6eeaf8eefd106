/*
 * Handles taps on the contact screen. The call row opens the dialer and the address row opens
 * MapLocationActivity, with no result expected back from either.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordenor.jcw.R;

final class ContactUsClickListener implements View.OnClickListener {
    final ContactUsActivity activity;

    ContactUsClickListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {

            case R.id.callLayout: {
                // ACTION_DIAL only fills the number into the dialer and leaves placing the call to
                // the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + activity.getResources().getString(R.string.phone_number)));
                activity.startActivity(intent);

                break;
            }
            case R.id.addressRL: {
                Intent intent = new Intent(activity, MapLocationActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
