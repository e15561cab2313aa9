/*
 * Binds OfferRecord rows to recycled cells of row_redhistory_demo, loading each image through this
 * adapter's own ImageLoader instance.
 */
package com.torvoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvoto.util.ImageLoader;

import java.util.List;

/**
 * The Points History cells: each credited offer's image, name, date and points.
 */
public class DownloadedAppAdapter extends ArrayAdapter<OfferRecord> {
    private final ImageLoader imageLoader;

    public DownloadedAppAdapter(Context context, List<OfferRecord> items) {
        super(context, R.id.imageView1, items);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled view is reused as it is; inflating with a null parent ignores the row's
            // root layout params.
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_redhistory_demo, null);
        }
        OfferRecord record = getItem(position);
        // Each call looks the children up again; a credit of "12" shows as "12 Points", and the
        // status text is always "Credited".
        imageLoader.displayImage(record.getImageUrl(), (ScaleImageView) view.findViewById(R.id.imageView1));
        ((TextView) view.findViewById(R.id.title)).setText(record.getName());
        ((TextView) view.findViewById(R.id.textView1)).setText(record.getDescription());
        ((TextView) view.findViewById(R.id.credit)).setText(record.getCredit() + " Points");
        ((TextView) view.findViewById(R.id.textView2)).setText("Credited");
        return view;
    }
}
