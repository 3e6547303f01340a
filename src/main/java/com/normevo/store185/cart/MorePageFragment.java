/*
 * Shows one sub-page of the more section in a WebView, built from a JSON string passed in the
 * fragment arguments. onCreateView inflates the layout, wires the views and listeners through
 * initViews, and then picks the content source. A url entry is loaded directly, a body entry is
 * wrapped as HTML, and a body_html entry is wrapped after its protocol-relative image sources are
 * rewritten. MorePageWebViewClient, MorePageRetryClickListener and WebViewBackKeyListener share
 * the package-visible fields to switch between the progress bar, the WebView and the error view.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.session.NetworkChecker;

/*
* Fragment to load the each sub section in the section page.
* 
*/
public class MorePageFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private JSONObject featureDetails;
	WebView webView;
	private TextView errorDescription;
	protected NetworkChecker connectionManager;
	View errorView;
	private Button retryButton;
	ProgressBar progressBar;
	/**
	 * The elements_json object of the feature details, kept so the retry button can repeat the
	 * same content choice.
	 */
	JSONObject elementsJson;
	/**
	 * Holds the last WebView error code set by MorePageWebViewClient. Retry resets it to 0, and
	 * onPageFinished reads it to decide whether the page is shown.
	 */
	int errorCode;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, because every view lookup goes through it.
        rootView = inflater.inflate(R.layout.more_sub_page, container, false);
        setHasOptionsMenu(true);
        initViews();
        Bundle data = getArguments();
        try {
            // A missing "feature_details" argument, or missing arguments, makes the parse throw,
            // so it ends in the catch below and an empty page is returned.
            String featureDetailStr = data.getString("feature_details");
			featureDetails = new JSONObject(featureDetailStr);
            Log.d("morepagewebview", featureDetails.toString());
            elementsJson = featureDetails.getJSONObject("elements_json");
			// The keys are tried in order url, body, body_html. The first one present wins, and if
			// none is present nothing is loaded and the progress bar keeps its layout state.
			if (elementsJson.has("url")) {
				String url = elementsJson.getString("url");
					if (connectionManager.isConnected()) {
						progressBar.setVisibility(View.VISIBLE);
						webView.loadUrl(url);
					} else {
						progressBar.setVisibility(View.GONE);
						webView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
			} else if (elementsJson.has("body")) {
				String body = elementsJson.getString("body");
				loadBodyHtml(body);
			} else if (elementsJson.has("body_html")) {
				String body = elementsJson.getString("body_html");
				String replacedBody = body.replace("src=\"//", "src=\"http://");
				// A body that mentions http anywhere is treated as needing the network and shows
				// the error view when offline; otherwise it is rendered offline.
				if (replacedBody.contains("http")) {
					if (connectionManager.isConnected()) {
						errorView.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						loadBodyHtml(replacedBody);
					} else {
						progressBar.setVisibility(View.GONE);
						webView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				} else {
					loadBodyHtml(replacedBody);
				}

			}

        } catch (Exception e) {
			new ExceptionReporter(getActivity(),e,getContext().getString(R.string.app_id),
					getContext().getString(R.string.api_key),getClass().getSimpleName()).execute(new String[0]);
        }
        return rootView;
    }

	/**
	 * Wraps a body fragment in a justified, black, 15-size Helvetica paragraph and renders it in
	 * the WebView.
	 */
	void loadBodyHtml(String body){
		String content;
		// The check is for the exact substring "<html><body>"; a body that already has it gets
		// only the paragraph wrapper, while any other spelling gets a full html and body shell.
		if (!body.contains("<html><body>")) {
			content = "<html><body>"
					+
					"<p align=\"justify\" >"
					+
					"<font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"
					+ body + "<br/></span></p></body></html>";
		} else {
			content = "<p align=\"justify\" >"
					+
					"<font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"
					+ body + "<br/></span></p>";
		}
		// Adds a device-width viewport and a rule that scales images to fit the screen width; it
		// is concatenated onto the end of the content string.
		String javaScript = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
				"<style type=\"text/css\">\n" +
				"img{display: block;\n" +
				"   max-width: 100%;\n" +
				"   height: auto;}\n</style>";
		content = content + javaScript;
		webView.setVisibility(View.VISIBLE);
		// The base URL is null, so relative links in the body do not resolve against any host.
		webView.loadDataWithBaseURL(null, content, "text/html",
				"utf-8", null);
		// The progress bar is hidden right after the load call rather than when the page finishes
		// rendering.
		progressBar.setVisibility(View.GONE);

	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the shared options menu while this page is shown.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@SuppressLint("NewApi")
	private void initViews() {
		progressBar = (ProgressBar)rootView.findViewById(R.id.more_sub_page_progressBar);
		webView = (WebView)rootView.findViewById(R.id.more_page_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		connectionManager = NetworkChecker.getInstance(getActivity());
		errorView = rootView.findViewById(R.id.error_more_page);
		retryButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
		errorDescription = (TextView) rootView.findViewById(R.id.error_screen_description);
		// The WebView client and retry listener both get this fragment so they can toggle its
		// progress bar, WebView and error view.
		webView.setWebViewClient(new MorePageWebViewClient(this));
        retryButton.setOnClickListener(new MorePageRetryClickListener(this));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		//for handling the back event in WebView
		webView.setOnKeyListener(new WebViewBackKeyListener(this));
	}


	@Override
	public void onClick(View view) {
	}

}
