/*
 * Click listener that finishes whichever activity currently hosts the given RedeemFragment.
 */
package com.torvoto;

import android.view.View;

class FinishActivityListener implements View.OnClickListener{
	
	final RedeemFragment fragment;
	
	FinishActivityListener(RedeemFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
