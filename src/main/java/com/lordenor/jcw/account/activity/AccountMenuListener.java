/*
 * Routes taps on the account menu list to a screen by row position: 0 opens the address book, 1
 * the account settings, 2 the saved card list and 3 the order history.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AccountMenuListener
        implements AdapterView.OnItemClickListener
{
    final AccountActivity activity;

    AccountMenuListener( AccountActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Only the position is used. Any position outside 0 to 3 starts nothing. Each target activity
     * is started with a bare intent that carries no extras.
     */
    public final void onItemClick( AdapterView parent, View view, int position, long id )
    {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(activity, AddressBookAtivity.class);
                activity.startActivity(intent);
                break;

            case 1:
                intent = new Intent(activity, AccountSettingActivity.class);
                activity.startActivity(intent);
                break;

            case 2:
                intent = new Intent(activity, CreditCardListingActivity.class);
                activity.startActivity(intent);
                break;

            case 3:
                intent = new Intent(activity, OrderHistoryActivity.class);
                activity.startActivity(intent);
                return;

        }
    }
}
