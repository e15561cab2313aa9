/*
 * Grid callback that starts one LoadMoreTask per call. If the footer progress bar is showing, it
 * first records "Appnotfound" as "false" and hides the bar, and the task's onPreExecute shows the
 * bar again.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

//callback class used for detecting when the grid has been scrolled to the bottom
class LoadMoreListener implements LayoutCallback 
{
	//reference to grid view fragment
    final HomeFeedFragment layout;
    
    LoadMoreListener(final HomeFeedFragment homeFragment)
    {
    	this.layout = homeFragment;
    }

    //run when the grid asks for more items
    @Override
    public void onLayoutChanged()
    {
		//if the loading footer is visible at the bottom of the grid
    	if(layout.loadingBar.getVisibility() == View.VISIBLE)
    	{
    		SharedPreferences.Editor editor = layout.getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    			editor.putString("Appnotfound", "false");
    			editor.commit();
    			layout.loadingBar.setVisibility(View.GONE);
    	}
    		
    		// A task starts on every callback, whether or not a load is already running.
    		new LoadMoreTask(layout).execute();
    	
    	return;
    }
}
