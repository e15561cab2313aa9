/*
 * Click handler that dismisses Login's current dialog and then calls showFifthHint, so the hint
 * appears only after the dialog is gone.
 */
package com.torvoto;

import android.view.View;

/** Click listener that dismisses the Login dialog and shows the next hint. */
class LoginDismissClickListener implements View.OnClickListener {

    /** Call constructor of parent class. */
    LoginDismissClickListener( Login login ) {
        this.login    = login;
    }

    /** Close dialog and show the hint. */
    @Override
    public void onClick( View v ) {
        login.dialog.dismiss();
        login.showFifthHint();
    }

    /** The Login class. */
    final Login login;

}
