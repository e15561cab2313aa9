/*
 * Hides the fragment's progress bar when the WebView reports that a page has finished; progressBar
 * must already be set, as onCreateView does.
 */
package com.torvoto;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
	final TermsFragment fragment;
	TermsWebViewClient(TermsFragment fragment2)
	{
		super();
		fragment=fragment2;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
