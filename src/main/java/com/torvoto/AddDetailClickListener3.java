/*
 * Forwards every click on the attached view to AddDetail.handleClick, passing that AddDetail's own
 * appContext field.
 */
package com.torvoto;

import android.view.View;

class AddDetailClickListener3 implements View.OnClickListener {

	final AddDetail detail;
	AddDetailClickListener3(AddDetail adddetail)
	{
		super();
		detail=adddetail;
	}
	@Override
	public void onClick(View v) {
		detail.handleClick(detail.appContext);
		
	}

}
