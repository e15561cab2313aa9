/*
 * Click listener that hands the AddDetail's trackLink to its shareViaWhatsApp method.
 */
package com.torvoto;

import android.view.View;

class AddDetailClickListener2 implements View.OnClickListener{
	
	final AddDetail detail;

	AddDetailClickListener2(AddDetail detail){
		this.detail=detail;
	}

	@Override
	public void onClick(View arg0) {
		detail.shareViaWhatsApp(detail.trackLink);
	}
}
