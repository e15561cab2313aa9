package com.torvoto;

import android.view.View;

class AddDetailActionListener implements View.OnClickListener {

	final AddDetail detail;
	AddDetailActionListener(AddDetail adddetail){
		detail=adddetail;
	}
	@Override
	public void onClick(View v) {
		// Sends every click to AddDetail.shareApp with an empty text: the app's own invitation.
		detail.shareApp("");
		
	}

}
