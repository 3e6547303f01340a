/*
 * Shows a web page under a title bar. initViews reads url and title extras from the intent, loads
 * the url in a JavaScript-enabled, zoomable WebView, shows the title, and wires a close icon. Page
 * events go to WebViewPageClient and the close tap to WebViewCloseClickListener. A setup failure
 * is reported and leaves the screen partly built.
 */
package com.normevo.store185.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

public class WebViewTitleActivity extends android.support.v7.app.AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;

    private ImageView closeImageView ;
    private TextView titleTextView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_title);

        initViews();

    }

    private void initViews() {
        try {
            closeImageView = (ImageView) findViewById(R.id.webview_close_iv) ;
            // Tints the close icon solid black whatever the colour of its drawable.
            closeImageView.setColorFilter(Color.parseColor("#000000"));
            closeImageView.setOnClickListener(new WebViewCloseClickListener(this));

            titleTextView = (TextView) findViewById(R.id.webview_title_name_tv);

            progressBar = (ProgressBar) this.findViewById(R.id.webview_progressBar);

            webView = (WebView) this.findViewById(R.id.webview_webview);
            webView.getSettings().setJavaScriptEnabled(true); // enable javascript

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // An initial scale of 1 together with a wide view port starts the page zoomed out to
            // fit its width, and the zoom settings let the user enlarge it.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);

            // setDisplayZoomControls exists only from API 11, so this check protects older
            // devices; pinch zoom still works without the on-screen buttons.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

                webView.getSettings().setDisplayZoomControls(false);

            }

            webView.setWebViewClient(new WebViewPageClient(this));
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);

            // A missing title extra gives null, which the TextView shows as empty text.
            String title = getIntent().getStringExtra("title");
            titleTextView.setText(title);

        } catch (Exception e) {
            // Setup stops at the first failing step, so the steps after it are skipped, but the
            // failure is reported instead of crashing.
            new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview_title, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not acted on; every item, including those from
        // menu_webview_title, falls through to the default handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

}
