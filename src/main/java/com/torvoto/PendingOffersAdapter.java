/*
 * Binds pending offers to grid rows. It takes two lists that must match in length and order,
 * OfferRecord items and AppDetail items, and getView reads both at the same position. It also
 * holds user values (label, MAC address and credit fields) that PendingOfferClickListener and
 * RedeemDownloadTask read and write. Both of those classes also use isPackageInstalled.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.torvoto.util.ImageLoader;

public class PendingOffersAdapter extends ArrayAdapter {
	Context context;
	int layoutResourceId;
	List offers;
	List offerDetails;
	private ImageLoader imageLoader;
	String androidId;
	final SharedPreferences prefs;
	/**
	 * User ID, copied from preferences on each row tap and then sent by RedeemDownloadTask.
	 */
	String label;
	/**
	 * Filled from a successful redeem response before being written to preferences.
	 */
	String userTotalCredit, userEarnedCredits, userRedeemCredits,
			userAvailableCredits;
	String baseUrl = "https://api.points.example/index.php/Api";
	String macAddress;
	private LinearLayout listLayout, parentLayout;

	public PendingOffersAdapter(Context context, int layoutResourceId,
			List offers, List offerDetails) {
		super(context, layoutResourceId, offers);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.offers = offers;
		this.offerDetails = offerDetails;
		imageLoader = new ImageLoader(context);
		androidId = Settings.Secure.getString(this.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		macAddress = prefs.getString("user_mac_addr", "");
	}

	/**
	 * Counts any package the package manager can resolve as installed. NameNotFoundException means
	 * the package is absent.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PendingViewHolder holder;
		// Views are inflated and looked up only for new rows. Recycled rows reuse the holder
		// stored in their tag.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.row_staggered_demo, null);

			holder = new PendingViewHolder();
			holder.image = (ScaleImageView) row.findViewById(R.id.imageView1);
			holder.title = (TextView) row.findViewById(R.id.title);
			holder.credit = (TextView) row.findViewById(R.id.credit);
			holder.creditPoints = (TextView) row.findViewById(R.id.creditpoints);
			holder.creditPoints = (TextView) row.findViewById(R.id.creditpoints);
			holder.statusLabel = (TextView) row.findViewById(R.id.textViewtes);
			holder.companyName = (TextView) row.findViewById(R.id.company);
			row.setTag(holder);

		} else {
			holder = (PendingViewHolder) row.getTag();
		}

		OfferRecord offer = (OfferRecord) offers.get(position);
		AppDetail offerDetail = (AppDetail) offerDetails.get(position);
		// offer.getOfferId() carries the image URL (app_image) as set by PendingOffersTask.
		imageLoader.displayImage(offer.getOfferId(), holder.image);
		holder.title.setText(offer.getName());

		// getImageUrl holds app_credit_info, which must parse as a float or getView throws
		// NumberFormatException. For "250", the row shows 250 and " Points / " plus the rupee sign
		// and 25.0.
		float creditsToUSD = Float.parseFloat(offer.getImageUrl()) / 10;

		holder.credit.setText(offer.getImageUrl());
		holder.creditPoints.setText(" Points / \u20B9 "
				+ creditsToUSD);
		holder.statusLabel.setText("Pending");
		holder.companyName.setText(offer.getUrl());

		listLayout = (LinearLayout) row.findViewById(R.id.listLayout);
		parentLayout = (LinearLayout) row.findViewById(R.id.parent);
		// Listeners are created fresh on every bind, so a recycled row always carries its current
		// position and offer.
		parentLayout.setOnClickListener(new PendingNoOpListener(this));
		listLayout.setOnClickListener(new PendingOfferClickListener(this, offer, offerDetail, position));

		return row;
	}

}
