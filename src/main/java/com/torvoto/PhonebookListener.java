/*
 * Click handler that opens the system picker over phone-number contacts and waits for a result.
 */
package com.torvoto;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

/** The phone-book button: the user picks a contact's number (request 99). */
class PhonebookListener implements View.OnClickListener {
    final RedeemActivity activity;

    PhonebookListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picked entry comes back to RedeemActivity's onActivityResult under request code 99.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), 99);
    }
}
