/*
 * Fills a fragment with a WebView that loads the privacy page, and hides a progress bar once the
 * page has finished loading.
 */
package com.torvoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;
import com.torvoto.R;

/**
 * Shows the privacy policy in a WebView, with a progress bar that hides when the page finishes.
 */
public class PrivacyFragment extends SherlockFragment {
    String privacyUrl = "http://www.app.example/privacy";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the pro-membership screen and must contain webView1 and
        // progressBar1.
        View rootView = inflater.inflate(R.layout.pro_membership_layout, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView1);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // Setting a WebViewClient keeps link navigation inside this WebView and supplies the
        // finish callback. It must be set before `loadUrl` or that callback could be missed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This also runs for later pages reached by links; the bar stays hidden because it
                // is never shown again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(privacyUrl);
        return rootView;
    }
}
