/*
 * Click handler that starts RedeemActivity from the given EditProfileActivity with an explicit
 * intent and no extras.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

/** Opens the redeem screen. */
class RedeemButtonListener implements View.OnClickListener {
    final EditProfileActivity activity;

    RedeemButtonListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RedeemActivity.class));
    }
}
