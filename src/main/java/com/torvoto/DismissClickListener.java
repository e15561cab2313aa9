/*
 * Click handler that dismisses whatever dialog the shared LaunchApp holds in its dialog field;
 * that field must be set before a click arrives.
 */
package com.torvoto;

import android.view.View;

/** Click listener that dismisses the LaunchApp dialog. */
class DismissClickListener implements View.OnClickListener {

    /** Call constructor of parent class. */
    DismissClickListener( LaunchApp launchApp ) {
        this.launchApp    = launchApp;
    }

    /** Dismiss dialog. */
    @Override
    public void onClick( View v ) {
    	 
    	launchApp.dialog.dismiss();
    }

    /** The LaunchApp class. */
    final LaunchApp launchApp;

}
