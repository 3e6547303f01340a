/*
 * Retry button handler for MorePageFragment's error view that repeats the fragment's content
 * choice from its stored elementsJson. The url, body and body_html keys are tried in the same
 * order and with the same connectivity checks as in onCreateView, so the two paths should be
 * changed together. JSON read failures are reported through ExceptionReporter.
 */
package com.normevo.store185.cart;

import android.view.View;

import com.normevo.store185.R;

import org.json.JSONException;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * implementation of {@link android.view.View.OnClickListener} for Retry button click
 */
class MorePageRetryClickListener implements View.OnClickListener{

    final MorePageFragment fragment;


    MorePageRetryClickListener(MorePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        try {
        if (fragment.elementsJson.has("url")) {
            String url = fragment.elementsJson.getString("url");
            if (fragment.connectionManager.isConnected()) {
                // Clears the earlier WebView error so that onPageFinished shows the reloaded page
                // instead of keeping the WebView hidden.
                fragment.errorCode = 0;
                // Here the error view is made INVISIBLE, so it keeps its layout space, whereas the
                // other branches use GONE.
                fragment.errorView.setVisibility(View.INVISIBLE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.webView.loadUrl(url);
            } else {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.webView.setVisibility(View.GONE);
                fragment.errorView.setVisibility(View.VISIBLE);
            }
        } else if (fragment.elementsJson.has("body")) {
            String body = fragment.elementsJson.getString("body");
            fragment.loadBodyHtml(body);
        } else if (fragment.elementsJson.has("body_html")) {
            String body = fragment.elementsJson.getString("body_html");
            String replacedBody = body.replace("src=\"//", "src=\"http://");
            if (replacedBody.contains("http")) {
                if (fragment.connectionManager.isConnected()) {
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.webView.setVisibility(View.VISIBLE);
                    fragment.loadBodyHtml(replacedBody);
                } else {
                    // Offline with a body that needs the network: the error view stays up so the
                    // user can retry again.
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.webView.setVisibility(View.GONE);
                    fragment.errorView.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.loadBodyHtml(replacedBody);
            }
        }
    }catch (JSONException e){
        new ExceptionReporter(fragment.getActivity(),e,fragment.getContext().getString(R.string.app_id),
                fragment.getContext().getString(R.string.api_key),getClass().getSimpleName()).execute(new String[0]);
    }

    }
}
