/*
 * When the My Account page finishes loading, hides the fragment's progress bar and reveals the web
 * view; setupMyAccountWebView installs it before onMyAccountResponse loads the URL.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyAccountWebViewClient extends WebViewClient 
{
	final ProfilePageFragment fragment;
	
	MyAccountWebViewClient(final ProfilePageFragment fr)
	{
		this.fragment=fr;
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url)
	{
		fragment.myAccountProgress.setVisibility(View.GONE);
		fragment.myAccountWebView.setVisibility(View.VISIBLE);
	}

}
