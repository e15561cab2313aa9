/*
 * Click handler that only dismisses the dialog held in Login's dialog field, unlike
 * LoginDismissClickListener, which also advances the hints.
 */
package com.torvoto;

import android.view.View;

/** Click listener that dismisses the Login dialog. */
class LoginCancelClickListener implements View.OnClickListener {

    /** Call constructor of parent class. */
    LoginCancelClickListener( Login login ) {
        this.login    = login;
    }

    /** Just dismiss dialog. */
    @Override
    public void onClick( View v ) {
        login.dialog.dismiss();
    }

    /** The Login class. */
    final Login login;

}
