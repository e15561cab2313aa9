/*
 * Sets up the home feed tab's staggered grid of offer cards and its paging. Each new view clears
 * the shared OfferStore.dashboardOffers list, installs a fresh OfferAdapter and a loading footer,
 * and registers the load-more callback. LoadMoreListener and LoadMoreTask toggle the footer's
 * progress bar. pageOffset is paging state shared with LoadMoreTask, which loads offers at the
 * current offset and then advances it by 25.
 */
package com.torvoto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoto.util.OfferStore;

import org.json.JSONObject;

//class for grid view fragment on homefeed tab
public class HomeFeedFragment extends com.actionbarsherlock.app.SherlockFragment {
	//staggered grid view
	StaggeredGridView gridView;
	//relative layout for background
	RelativeLayout placeholderLayout;
	//progressbar for loading footer
	ProgressBar loadingBar;
	//textview for background
	private TextView statusText;
	//custom adapter for grid view offer cards
	OfferAdapter adapter;
	/**
	 * Start offset for the next page. onActivityCreated resets it to 25, so a recreated view pages
	 * from the start again, matching the cleared offer list.
	 */
	public int pageOffset = 25;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("OnActivity createdd");
		pageOffset = 25;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("Oncreate Fragmentone");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View result = inflater.inflate(R.layout.fragment_one, container, false);
		
		JSONObject obj = new JSONObject();
		
		this.getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(true);
		//clear offer storage array for new instantiation of grid
		OfferStore.dashboardOffers.clear();
		//get references to the layout UI components
		gridView = (StaggeredGridView) result.findViewById(R.id.staggeredGridView1);
		// The same pixel margin goes to item spacing and to the left and right padding.
		int margin = getResources().getDimensionPixelSize(R.dimen.margin);
		
		// set margins for grid
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		
		//load progressbar for loading footer
		View footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		gridView.setFooterView(footerView);
		
		// inflate header view
		View header = inflater.inflate(R.layout.layout_loading_header, null);
		placeholderLayout = (RelativeLayout) result.findViewById(R.id.relativeLayout1);
		
		// The progress bar lives in the footer, not in the fragment layout, and all loading state
		// is shown and hidden through it.
		loadingBar = (ProgressBar) footerView.findViewById(R.id.progress);
		//load textview for grid background
		statusText = (TextView) result.findViewById(R.id.textView1);
		
		//hide background layout
		placeholderLayout.setVisibility(View.INVISIBLE);
		
	        adapter = new OfferAdapter(this.getSherlockActivity(), this.getSherlockActivity().getApplication(), this.getSherlockActivity().getSupportFragmentManager(), gridView);
                //set grid view adapter
		gridView.setAdapter(adapter);
		
		//set Sharedpreference value identifying if the app is not found in the phone 
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
		// Reset to "true" whenever the view is built. LoadMoreListener sets it to "false" when it
		// finds the footer bar visible.
		editor.putString("Appnotfound", "true");
		editor.commit();
		//notify grid adapter to load new offer data
		adapter.notifyDataSetChanged();
		
		//set listener for loading more items into the grid
		gridView.setOnLoadmoreListener(new LoadMoreListener(this));
		
		//handle the case when the app is used for first time after install
		editor.putBoolean("FirstInstall", true);
		editor.commit();
		
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	
	


}
