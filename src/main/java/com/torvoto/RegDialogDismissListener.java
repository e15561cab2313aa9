/*
 * Click handler that dismisses the reg_pg screen's messageDialog, which must be set before any
 * click.
 */
package com.torvoto;

import android.view.View;

 class RegDialogDismissListener implements View.OnClickListener {
	 
	final reg_pg registration;
	
	RegDialogDismissListener(reg_pg reg_pg_mobile){
		super();
		registration=reg_pg_mobile;
	}
	@Override
	public void onClick(View v) {
		 registration.messageDialog.dismiss();
	}
	 
}
