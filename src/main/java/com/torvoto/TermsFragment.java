/*
 * Fragment that inflates a layout holding a WebView and a progress bar, loads the terms page from
 * termsUrl, and gives the WebView a TermsWebViewClient that hides the bar when the page finishes.
 */
package com.torvoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;

public  class TermsFragment extends SherlockFragment {
 

	String termsUrl = "http://www.app.example/termsandcondition";
	ProgressBar progressBar;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pro_membership_layout,
				container, false);
		
		WebView webView = (WebView) rootView.findViewById(R.id.webView1);
		
		// progressBar must be set before any page finishes, because TermsWebViewClient reads it
		// then.
		progressBar=(ProgressBar) rootView.findViewById(R.id.progressBar1);
		
		try {
			webView.loadUrl(termsUrl);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webView.setWebViewClient(new TermsWebViewClient(TermsFragment.this));
		
		return rootView;
	}

}
