/*
 * Records each checkbox toggle in the adapter's checkedStates, keyed by the Integer position the
 * adapter stored as the button's tag.
 */
package com.torvoto;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PhotoAdapter adapter;

	CheckedChangeListener(PhotoAdapter photoAdapter) {
		adapter = photoAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        adapter.checkedStates.put((Integer) buttonView.getTag(), isChecked);
    }
}
