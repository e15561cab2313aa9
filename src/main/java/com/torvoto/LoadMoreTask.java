/*
 * Pages more offers into the home grid. onPreExecute tells the grid a load has started and shows
 * the footer bar, and the background step only sleeps for one second. onLoadComplete then runs on
 * the UI thread: it loads offers at the fragment's pageOffset, advances the offset by 25,
 * refreshes the adapter and hides the bar.
 */
package com.torvoto;

import android.os.AsyncTask;
import android.view.View;

//class which fetches more offers for the grid view
public class LoadMoreTask extends AsyncTask<Void, Void, Void>
{
	//reference to grid view fragment
	final HomeFeedFragment fragment;
	
	//LoadMoreTask constructor
	public LoadMoreTask(final HomeFeedFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(final Void... params)
	{
		return doDelay(params);
	}
	
	//wait one second before loading more offers
	protected Void doDelay(final Void... params)
	{ 
		try
		{
			// An interrupt cuts the wait short, and loading goes ahead at once.
			Thread.sleep(1000);
		} catch (InterruptedException e) 
		{
		}
		return null;
	}
	
	//perform GUI updates after waiting
	protected void onLoadComplete(final Void result)
	{
		fragment.adapter.loadOffers(fragment.pageOffset);
		// The offset advances after loading, so successive loads use 25, then 50, then 75.
		fragment.pageOffset = fragment.pageOffset + 25;
		fragment.adapter.notifyDataSetChanged();
		if (fragment.loadingBar.getVisibility() == View.VISIBLE)
			fragment.loadingBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	
	// onPostExecute displays the results of the AsyncTask.
	
	protected void onPostExecute(final Void result) 
	{
		onLoadComplete(result);
	}
	
	//show the loading footer before waiting
	@Override
	protected void onPreExecute() 
	{
	    super.onPreExecute();
	    fragment.gridView.startLoadMore();
	    
	    if(fragment.loadingBar.getVisibility() == View.GONE)
	    		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	
}
