/*
 * On each selection, copies the text of subjectSpinner's selected item into
 * SupportActivity.deviceId; it ignores the parent argument, and a cleared selection changes
 * nothing.
 */
package com.torvoto;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final SupportActivity activity;

	SpinnerSelectionListener(SupportActivity supportactivity)
	{
		activity=supportactivity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.deviceId = activity.subjectSpinner.getSelectedItem().toString();	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
