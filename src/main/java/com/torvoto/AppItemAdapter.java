/*
 * Presents AppListItem entries in the platform's one-line dialog row, putting each app's icon to
 * the left of its label.
 */
package com.torvoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The apps that can crop a photo: each row its icon and name. */
public class AppItemAdapter extends ArrayAdapter<AppListItem> {
    public AppItemAdapter(Context context, List<AppListItem> items) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on that row layout being a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        AppListItem item = getItem(position);
        row.setText(item.title);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set first: 48
        // by 48 pixels, not scaled for density.
        item.icon.setBounds(0, 0, 48, 48);
        row.setCompoundDrawables(item.icon, null, null, null);
        row.setCompoundDrawablePadding(16);
        return row;
    }
}
