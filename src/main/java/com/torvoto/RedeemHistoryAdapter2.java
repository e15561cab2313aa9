/*
 * Renders each OfferRecord of the history list into a row_redhistory_demo view, reusing recycled
 * rows through a ViewHolder2 tag. Because items is the fragment's own list, records that
 * RedeemHistoryTask adds appear after notifyDataSetChanged.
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

public class RedeemHistoryAdapter2 extends ArrayAdapter{
	
	Context context;
	List items;
	int resourceId;
	private ImageLoader imageLoader; 

	public RedeemHistoryAdapter2(Context context, int resourceId, List items){
		super(context, resourceId, items);
		this.context=context;
		this.resourceId=resourceId;
		this.items=items;
		this.imageLoader=new ImageLoader(context); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		if(view==null){

			LayoutInflater inflater = LayoutInflater.from(getContext());
			// The row layout is fixed here, so the resourceId passed to the constructor only
			// reaches ArrayAdapter.
			view = inflater.inflate(R.layout.row_redhistory_demo, null);

			ViewHolder2 viewHolder = new ViewHolder2();
			viewHolder.image=(ScaleImageView) view.findViewById(R.id.imageView1);
			viewHolder.title=(TextView) view.findViewById(R.id.title);
			viewHolder.subtitle=(TextView) view.findViewById(R.id.textView1);
			viewHolder.credit=(TextView)view.findViewById(R.id.credit);
			viewHolder.date=(TextView)view.findViewById(R.id.textView2);

			view.setTag(viewHolder);
		}
		ViewHolder2 viewHolder=(ViewHolder2) view.getTag();
		OfferRecord record=(OfferRecord) items.get(position);

		// Record fields carry history values under other names. imageUrl holds rdm_credit, so "50"
		// shows as "50 Points". offerId holds rdm_image for the loader, and trackUrl holds
		// rdm_type, which is shown in the date view.
		String credit=record.getImageUrl()+" Points";
		imageLoader.displayImage(record.getOfferId(),viewHolder.image);
		viewHolder.title.setText(record.getName());
		viewHolder.subtitle.setText(record.getDescription());
		viewHolder.credit.setText(credit);
		viewHolder.date.setText(record.getTrackUrl());

		return view;
	}

}
