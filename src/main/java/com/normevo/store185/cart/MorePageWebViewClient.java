/*
 * WebViewClient for MorePageFragment that drives the fragment's progress bar, WebView and error
 * view from load events. A load error records its code in the fragment and shows the error view.
 * onPageFinished, which still arrives after such an error, keeps the WebView hidden for the listed
 * error codes. SSL errors are handed to a dialog whose listeners resolve the SslErrorHandler.
 */
package com.normevo.store185.cart;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevo.store185.R;

/**
 * Implementation awebViewClient for MorePageFragment
 */
class MorePageWebViewClient extends WebViewClient{

    final MorePageFragment fragment;

    MorePageWebViewClient(MorePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The load is paused on the SSL error, so the spinner is hidden while the user answers the
        // dialog.
        fragment.progressBar.setVisibility(View.GONE);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(fragment.getString(R.string.ssl_error))
                .setPositiveButton(fragment.getString(R.string.proceed), new SslProceedClickListener(this,handler))
                .setNegativeButton(fragment.getContext().getString(R.string.back_to_safety), new SslCancelClickListener(this,handler))
                .setOnKeyListener(new SslCancelKeyListener(this,handler));
        builder.create().show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The code stays stored until retry resets it, so onPageFinished can still see it.
        fragment.errorCode = errorCode;
        fragment.webView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
        // Only the listed codes keep the WebView hidden. Other error codes, such as
        // ERROR_AUTHENTICATION, fall into the else branch, which hides the error view and shows
        // the page.
        if (fragment.errorCode == ERROR_HOST_LOOKUP || fragment.errorCode == ERROR_TIMEOUT || fragment.errorCode == ERROR_UNKNOWN || fragment.errorCode == ERROR_FILE || fragment.errorCode == ERROR_FILE_NOT_FOUND
                || fragment.errorCode == ERROR_CONNECT || fragment.errorCode == ERROR_BAD_URL) {
            fragment.webView.setVisibility(View.GONE);
        } else {
            fragment.errorView.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
