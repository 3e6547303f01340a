/*
 * Shows one feature as a web page, reading the URL from the feature's elements_json object and
 * loading it into a JavaScript-enabled WebView.
 */
package privaza.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import privaza.android.feeds.FeatureListFragment;

/**
 * A web page feature: loads elements_json.webview_url of its feature, keeping links inside.
 */
public class WebViewFragment extends FeatureListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.loadUrl(feature().getJSONObject("elements_json").getString("webview_url"));
        } catch (JSONException e) {
            // A missing field leaves the WebView blank, with the exception reported.
            report(e);
        }
        return webView;
    }
}
